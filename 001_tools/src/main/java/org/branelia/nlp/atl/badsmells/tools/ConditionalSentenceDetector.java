package org.branelia.nlp.atl.badsmells.tools;

import java.util.ArrayList;
import java.util.List;

import org.branelia.model.text.AnnotatedText;
import org.branelia.model.text.TextAnnotation;

/**
 * A sentence that opens with a subordinating conjunction (category IN, as "If" or "When") states a
 * condition, which belongs in an extension rather than in a step.
 */
public class ConditionalSentenceDetector extends AbstractBadSmellDetector {
	public ConditionalSentenceDetector() {
		super("ConditionalSentenceBadSmell");
	}

	@Override
	protected List<TextAnnotation> findBadSmells(AnnotatedText text, TextAnnotation sentence) {
		List<TextAnnotation> found = new ArrayList<TextAnnotation>();
		if (categories(text, sentence).startsWith("IN ")) {
			found.add(sentence);
		}
		return found;
	}
}
