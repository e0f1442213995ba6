/*
 * Builds a use-case model in a workspace project, then runs the processing tools over it and
 * prints the outcome. The model chain goes UCProject, requirement specification, use case, steps,
 * with English set on the specification. The scope of change is built from the whole specification
 * and cleared before user IN Sentence annotations are added. Its affected objects, grouped by
 * language, then go through the enabled tools of each layer in LAYERS order, one initialised tool
 * at a time. Last, it prints each step's text annotations and saves the workspace.
 */
package org.branelia.example;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.branelia.model.ModelFactory;
import org.branelia.model.RequirementSpecification;
import org.branelia.model.annotation.Annotation;
import org.branelia.model.annotation.InOutEnum;
import org.branelia.model.project.ProjectFactory;
import org.branelia.model.project.UCProject;
import org.branelia.model.text.AnnotatedText;
import org.branelia.model.text.TextAnnotation;
import org.branelia.model.text.TextFactory;
import org.branelia.model.usecase.Step;
import org.branelia.model.usecase.UseCase;
import org.branelia.model.usecase.UsecaseFactory;
import org.branelia.nlp.core.change.AnnotationsClearer;
import org.branelia.nlp.core.change.IScopeOfChange;
import org.branelia.nlp.core.change.ScopeOfChangeBuildingManager;
import org.branelia.nlp.core.languages.Language;
import org.branelia.nlp.core.languages.LanguagesManager;
import org.branelia.nlp.core.tools.IProcessingTool;
import org.branelia.nlp.core.tools.ProcessingException;
import org.branelia.nlp.core.tools.ProcessingToolsManager;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;

/**
 * A quality check as the product's user interface would run it: a use case in a workspace
 * project, its scope of change cleared, then every enabled tool of each layer and language over
 * the affected objects; it prints what the tools produced for each step.
 */
public class Example {
	/**
	 * Layers run in this order for each language group.
	 */
	static final String[] LAYERS = { ProcessingToolsManager.LTL_LAYER_NAME, ProcessingToolsManager.UTL_LAYER_NAME,
			ProcessingToolsManager.ATL_LAYER_NAME };
	static final String ENGLISH = "org.branelia.nlp.english.ENGLISH_LANGUAGE";
	static final String[] STEPS = { "If the user confirms the order, the system validates the payment.",
			"The order is stored." };

	public static void run() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("demo");
		// Creation happens only when the project is absent, but open runs every time since an
		// existing project may be closed.
		if (!project.exists()) {
			project.create(null);
		}
		project.open(null);
		IFolder data = project.getFolder("Data");
		if (!data.exists()) {
			data.create(true, true, null);
		}

		// The UCProject links the workspace project to the specification that holds the use case.
		UCProject ucProject = ProjectFactory.eINSTANCE.createUCProject();
		ucProject.setIProject(project);
		RequirementSpecification specification = ModelFactory.eINSTANCE.createRequirementSpecification();
		ucProject.setRequirementSpecification(specification);
		UseCase useCase = UsecaseFactory.eINSTANCE.createUseCase();
		useCase.getName().setContents("Place an order");
		specification.getAllArtifacts().add(useCase);
		List<Step> steps = new ArrayList<Step>();
		for (String contents : STEPS) {
			Step step = UsecaseFactory.eINSTANCE.createStep();
			step.getDescription().setContents(contents);
			useCase.getMainScenario().getSteps().add(step);
			steps.add(step);
		}
		// Set once on the specification; the scope later groups the affected objects by language.
		LanguagesManager.getInstance().setElementLanguage(specification, LanguagesManager.getInstance().getLanguage(ENGLISH));

		ProcessingToolsManager manager = ProcessingToolsManager.getInstance();
		// Prints each log entry's level, its tool's name when the entry names one, and the
		// message.
		manager.getLogger().addLogHandler(entry -> System.out.println("log: " + entry.getLevel() + " "
				+ (entry.getTool() != null ? entry.getTool().getName() + " " : "") + entry.getMessage()));
		// Reports each tool state change with the tool's init time in milliseconds, or that it is
		// disposed.
		manager.addToolStateChangeListener(tool -> System.out.println("tool state: " + tool.getName()
				+ (tool.isDisposed() ? " disposed" : " initialised in " + manager.getToolInitTime(tool) + " ms")));

		IScopeOfChange scope = ScopeOfChangeBuildingManager.getInstance().buildScopeOfChange(specification);
		// Clearing comes before the Sentence annotations below are added, so it cannot remove
		// them.
		AnnotationsClearer.clearAnnotations(scope);
		for (Step step : steps) {
			// the user marks each step's sentence
			TextAnnotation sentence = TextFactory.eINSTANCE.createTextAnnotation();
			sentence.setType("Sentence");
			sentence.setIn_outType(InOutEnum.IN);
			// The offset stays at 0 and the length is the whole description, so the sentence spans
			// all of it.
			sentence.setLength(step.getDescription().getContents().length());
			sentence.setElement(step.getDescription());
		}

		Map<Language, Set<Object>> groups = scope.getAffectedGroupedByLanguage();
		for (Map.Entry<Language, Set<Object>> group : groups.entrySet()) {
			for (String layer : LAYERS) {
				// null where the layer and language have no queue
				List<IProcessingTool> tools = manager.getTools(layer, group.getKey());
				// A missing queue prints as an empty list instead of failing.
				if (tools == null) {
					tools = new ArrayList<IProcessingTool>();
				}
				System.out.println("queue " + layer + " " + group.getKey() + ": " + names(tools));
				for (IProcessingTool tool : tools) {
					// Disabled tools appear in the printed queue but are skipped here.
					if (!tool.isEnabled()) {
						continue;
					}
					manager.initTool(tool);
					for (Object object : group.getValue()) {
						try {
							// A ProcessingException is printed and processing moves on to the next
							// object; any other exception ends run.
							tool.process(object, scope);
						} catch (ProcessingException e) {
							System.out.println("failed: " + tool.getName() + ": " + e.getMessage());
						}
					}
				}
			}
		}

		for (Step step : steps) {
			AnnotatedText text = step.getDescription();
			System.out.println("step: " + text.getContents());
			for (Annotation annotation : text.getAnnotations()) {
				if (annotation instanceof TextAnnotation) {
					TextAnnotation textAnnotation = (TextAnnotation) annotation;
					// Each annotation prints with its type, span, covered text, IN or OUT kind and
					// features.
					System.out.println("  " + textAnnotation.getType() + " " + textAnnotation.getOffset() + "+"
							+ textAnnotation.getLength() + " \""
							+ text.getContents().substring(textAnnotation.getOffset(), textAnnotation.getEndOffset())
							+ "\" " + textAnnotation.getIn_outType() + " " + textAnnotation.getFeatures());
				}
			}
		}
		// as the product's application does on exit
		ResourcesPlugin.getWorkspace().save(true, null);
	}

	/**
	 * Tool names in queue order, with " (disabled)" after each disabled one.
	 */
	private static List<String> names(List<IProcessingTool> tools) {
		List<String> names = new ArrayList<String>();
		for (IProcessingTool tool : tools) {
			names.add(tool.getName() + (tool.isEnabled() ? "" : " (disabled)"));
		}
		return names;
	}
}
