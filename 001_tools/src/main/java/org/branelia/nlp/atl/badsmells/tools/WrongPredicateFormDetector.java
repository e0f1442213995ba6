package org.branelia.nlp.atl.badsmells.tools;

import java.util.ArrayList;
import java.util.List;

import org.branelia.model.text.AnnotatedText;
import org.branelia.model.text.TextAnnotation;

/**
 * A step's predicate should be a verb in the present simple, third person (category VBZ); a
 * predicate without such a verb is marked.
 */
public class WrongPredicateFormDetector extends AbstractBadSmellDetector {
	public WrongPredicateFormDetector() {
		super("WrongPredicateFormBadSmell");
	}

	@Override
	protected List<TextAnnotation> findBadSmells(AnnotatedText text, TextAnnotation sentence) {
		List<TextAnnotation> found = new ArrayList<TextAnnotation>();
		for (TextAnnotation predicate : text.getSortedAnnotationsWithinAnnotation("Predicate", sentence)) {
			if (!categories(text, predicate).contains("VBZ ")) {
				found.add(predicate);
			}
		}
		return found;
	}
}
