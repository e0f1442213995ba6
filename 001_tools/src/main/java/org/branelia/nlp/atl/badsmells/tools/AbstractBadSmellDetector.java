package org.branelia.nlp.atl.badsmells.tools;

import java.util.List;

import org.branelia.model.annotation.InOutEnum;
import org.branelia.model.text.AnnotatedText;
import org.branelia.model.text.TextAnnotation;
import org.branelia.model.text.TextFactory;
import org.branelia.model.usecase.ScenarioItem;
import org.branelia.nlp.core.change.IScopeOfChange;
import org.branelia.nlp.core.tools.AbstractProcessingTool;

/**
 * Base of the bad-smell detectors. Each sentence of a scenario item's description is searched,
 * and every span found gets an OUT annotation of the detector's type, unless an annotation of that
 * type, IN or OUT, already has the same offset and length.
 */
public abstract class AbstractBadSmellDetector extends AbstractProcessingTool {
	private final String badSmellType;

	protected AbstractBadSmellDetector(String badSmellType) {
		this.badSmellType = badSmellType;
	}

	@Override
	protected void processInThisTool(Object target, IScopeOfChange changedObjects) {
		AnnotatedText text = ((ScenarioItem) target).getDescription();
		for (TextAnnotation sentence : text.getTextAnnotations("Sentence").asList()) {
			for (TextAnnotation span : findBadSmells(text, sentence)) {
				mark(text, span);
			}
		}
	}

	/**
	 * The annotations (the sentence itself, a VP or a predicate) whose spans show the smell.
	 */
	protected abstract List<TextAnnotation> findBadSmells(AnnotatedText text, TextAnnotation sentence);

	/**
	 * The categories of the tokens within the annotation, in text order.
	 */
	protected static String categories(AnnotatedText text, TextAnnotation annotation) {
		StringBuilder categories = new StringBuilder();
		for (TextAnnotation token : text.getSortedAnnotationsWithinAnnotation("Token", annotation)) {
			categories.append(token.getFeatureAsString("category")).append(' ');
		}
		return categories.toString();
	}

	private void mark(AnnotatedText text, TextAnnotation span) {
		for (TextAnnotation existing : text.getTextAnnotations(badSmellType).asList()) {
			if (existing.getOffset() == span.getOffset() && existing.getLength() == span.getLength()) {
				return;
			}
		}
		TextAnnotation badSmell = TextFactory.eINSTANCE.createTextAnnotation();
		badSmell.setType(badSmellType);
		badSmell.setIn_outType(InOutEnum.OUT);
		badSmell.setOffset(span.getOffset());
		badSmell.setLength(span.getLength());
		badSmell.setElement(text);
	}
}
