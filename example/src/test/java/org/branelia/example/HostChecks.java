/*
 * Exercises the English language tools from inside a running framework. It fetches the tool queue
 * and builds a new workspace project holding one use-case step whose description carries hand-made
 * IN annotations. It runs the tokenizer, tagger and lookup in queue order and compares the
 * annotations, as rendered by spans, with fixed strings. It then rewrites the project's
 * confirmation list, clears the OUT annotations and reruns the tools to see the edit take effect.
 * Last, it clears everything, disposes the tagger and disables the lookup. Each expectation goes
 * through check, so the first failed one ends the run with its message.
 */
package org.branelia.example;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.branelia.model.ModelFactory;
import org.branelia.model.RequirementSpecification;
import org.branelia.model.annotation.InOutEnum;
import org.branelia.model.project.ProjectFactory;
import org.branelia.model.project.UCProject;
import org.branelia.model.text.AnnotatedText;
import org.branelia.model.text.TextAnnotation;
import org.branelia.model.text.TextFactory;
import org.branelia.model.text.util.OffsetAndLengthTextAnnotationsComparator;
import org.branelia.model.usecase.Step;
import org.branelia.model.usecase.UseCase;
import org.branelia.model.usecase.UsecaseFactory;
import org.branelia.nlp.core.Activator;
import org.branelia.nlp.core.change.AnnotationsClearer;
import org.branelia.nlp.core.change.CompoundScopeOfChange;
import org.branelia.nlp.core.languages.Language;
import org.branelia.nlp.core.languages.LanguagesManager;
import org.branelia.nlp.core.preferences.BaseListEditor;
import org.branelia.nlp.core.preferences.PreferenceConstants;
import org.branelia.nlp.core.tools.IProcessingTool;
import org.branelia.nlp.core.tools.ProcessingToolsManager;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;

/**
 * Checks that StartTest runs inside the framework, on the tools as ProcessingToolsManager loads
 * them from the plug-ins; it ends by disabling the lookup tool for the next start.
 */
public class HostChecks {
	/**
	 * Expected tool names at positions 0, 1 and 2 of the English queue.
	 */
	private static final String TOKENIZER = "org.branelia.nlp.english.tokenizerStanford";
	private static final String TAGGER = "org.branelia.nlp.english.posStanford";
	private static final String LOOKUP = "org.branelia.nlp.english.validationAndConfirmationLookup";

	public static void run() throws Exception {
		LanguagesManager languages = LanguagesManager.getInstance();
		Language english = languages.getLanguage(Example.ENGLISH);
		check(new Locale("en").equals(english.getLocale()) && english.getImageDescriptor() != null, "English language");
		ProcessingToolsManager manager = ProcessingToolsManager.getInstance();
		List<IProcessingTool> tools = manager.getTools(ProcessingToolsManager.LTL_LAYER_NAME, english);
		// The positions assume the queue order that the next check confirms; with fewer than three
		// tools, get(2) throws before any check runs.
		IProcessingTool tokenizer = tools.get(0), tagger = tools.get(1), lookup = tools.get(2);
		check(tokenizer.getName().equals(TOKENIZER) && tagger.getName().equals(TAGGER) && lookup.getName().equals(LOOKUP), "queue " + tools);
		// Compared with ==, so the uniform language must return the very tokenizer instance from
		// the English queue, and nothing else.
		List<IProcessingTool> reused = manager.getTools(ProcessingToolsManager.LTL_LAYER_NAME, languages.getLanguage(Language.UNIFORM_LANGUAGE_ID));
		check(reused != null && reused.size() == 1 && reused.get(0) == tokenizer, "tokenizer reused for the uniform language: " + reused);

		// The lookup tool is later expected to copy its word lists into this project's Data
		// folder, so both must exist before the tools run.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("checks");
		project.create(null);
		project.open(null);
		IFolder data = project.getFolder("Data");
		data.create(true, true, null);
		UCProject ucProject = ProjectFactory.eINSTANCE.createUCProject();
		ucProject.setIProject(project);
		RequirementSpecification specification = ModelFactory.eINSTANCE.createRequirementSpecification();
		ucProject.setRequirementSpecification(specification);
		UseCase useCase = UsecaseFactory.eINSTANCE.createUseCase();
		specification.getAllArtifacts().add(useCase);
		Step step = UsecaseFactory.eINSTANCE.createStep();
		useCase.getMainScenario().getSteps().add(step);
		// The language is set only on the specification; the next check shows that the step text,
		// nested below it, resolves to the same language.
		languages.setElementLanguage(specification, english);
		AnnotatedText text = step.getDescription();
		text.setContents("The clerk verifies and approves the form.");
		check(languages.getLanguage(text) == english, "language from the specification's annotation");
		// The sentence covers all 41 characters, offsets 0 to 41.
		TextAnnotation sentence = annotate(text, "Sentence", 0, text.getContents().length());
		// Offset 4, length 5 is "clerk". This IN token with category NNP is expected to survive
		// both tagging and the later OUT clear unchanged.
		TextAnnotation clerk = annotate(text, "Token", 4, 5);
		clerk.getFeatures().put("string", "clerk");
		clerk.getFeatures().put("category", "NNP");
		// over "and": it must not block "approves", which lies there in the lemma text
		annotate(text, "NonConfirmationVerb", 19, 3);

		// Collects every tool whose state changes, so the later check can see that initialising
		// the tagger fired the listener.
		List<IProcessingTool> changed = new ArrayList<IProcessingTool>();
		manager.addToolStateChangeListener(changed::add);
		for (IProcessingTool tool : tools) {
			manager.initTool(tool);
		}
		check(changed.contains(tagger) && manager.getToolInitTime(tagger) != null && manager.getToolInitHeapMemoryUsage(tagger) != null, "init figures");
		// The text is only affected here, which makes the first clear remove OUT annotations
		// alone.
		CompoundScopeOfChange scope = new CompoundScopeOfChange(specification);
		scope.addAffectedObject(text);
		tokenizer.process(text, null);
		tagger.process(text, null);
		// Unlike the other two tools, the lookup is given the step rather than its text.
		lookup.process(step, null);
		// The expected tokens are the tagger's OUT results plus the kept IN "clerk", which the
		// tagger did not retag.
		check(spans(text, "Token").equals("[The OUT DT, clerk IN NNP, verifies OUT VBZ, and OUT CC, approves OUT VBZ, the OUT DT, form OUT NN, . OUT .]"), "tags " + spans(text, "Token"));
		check(sentence.getFeatureAsString("parseTree").startsWith("(ROOT (S"), "parse tree");
		check(data.getFile("english_validations_verbs.txt").exists(), "validation verbs copied to the project");
		// "approves" is still found even though a NonConfirmationVerb annotation covers "and".
		check(spans(text, "ConfirmationVerb").equals("[approves OUT null]"), "confirmation verbs " + spans(text, "ConfirmationVerb"));
		check(spans(text, "ValidationVerb").equals("[verifies OUT null]"), "validation verbs by lemma " + spans(text, "ValidationVerb"));

		// the user edits the project's list; the next run uses it
		IFile confirmations = data.getFile("english_confirmations_verbs.txt");
		// Replaces the list with the single word "verify" (force true, no local history); the
		// rerun then expects "verifies" as a confirmation verb.
		confirmations.setContents(new ByteArrayInputStream("verify\n".getBytes()), true, false, null);
		AnnotationsClearer.clearAnnotations(scope);
		// The Sentence shows null because it has no category feature.
		check(spans(text, "Token").equals("[clerk IN NNP]") && spans(text, "Sentence").equals("[The clerk verifies and approves the form. IN null]"), "OUT annotations cleared");
		tokenizer.process(text, null);
		tagger.process(text, null);
		lookup.process(step, null);
		check(spans(text, "ConfirmationVerb").equals("[verifies OUT null]"), "edited confirmation verbs " + spans(text, "ConfirmationVerb"));
		// Once the text is also marked modified, the next clear is expected to drop the IN
		// annotations too.
		scope.addModifiedObject(text);
		AnnotationsClearer.clearAnnotations(scope);
		check(text.getAnnotations().isEmpty(), "IN annotations cleared");

		manager.disposeTool(tagger);
		// Disposing is expected to erase the recorded init time as well.
		check(tagger.isDisposed() && manager.getToolInitTime(tagger) == null, "tagger disposed");
		// Reads the default value, not the current one, so the user's own settings do not affect
		// this check.
		String disabledByDefault = Activator.getDefault().getPreferenceStore().getDefaultString(PreferenceConstants.P_TOOLS_DISABLED);
		check(Arrays.asList(BaseListEditor.parseValueToArray(disabledByDefault)).contains("org.branelia.nlp.english.posOpenNLP"), "disabled by default: " + disabledByDefault);
		// StartTest's second run expects this disabling to still hold.
		manager.setToolEnabled(lookup, false);
		check(!lookup.isEnabled(), "lookup disabled");
	}

	/**
	 * Setting the element attaches the annotation to the text, so getTextAnnotations finds it
	 * without any add call. Offset and length count characters.
	 */
	private static TextAnnotation annotate(AnnotatedText text, String type, int offset, int length) {
		TextAnnotation annotation = TextFactory.eINSTANCE.createTextAnnotation();
		annotation.setType(type);
		annotation.setIn_outType(InOutEnum.IN);
		annotation.setOffset(offset);
		annotation.setLength(length);
		annotation.setElement(text);
		return annotation;
	}

	/**
	 * Sorts by offset, then length, and renders each annotation as "covered text, IN/OUT,
	 * category", with null when there is no category. The list's toString wraps the entries, as in
	 * "[clerk IN NNP]".
	 */
	private static String spans(AnnotatedText text, String type) {
		List<String> spans = new ArrayList<String>();
		List<TextAnnotation> annotations = text.getTextAnnotations(type).asList();
		Collections.sort(annotations, new OffsetAndLengthTextAnnotationsComparator());
		for (TextAnnotation annotation : annotations) {
			spans.add(text.getContents().substring(annotation.getOffset(), annotation.getEndOffset()) + " "
					+ annotation.getIn_outType() + " " + annotation.getFeatureAsString("category"));
		}
		return spans.toString();
	}

	private static void check(boolean condition, String what) {
		if (!condition) {
			throw new AssertionError(what);
		}
	}
}
