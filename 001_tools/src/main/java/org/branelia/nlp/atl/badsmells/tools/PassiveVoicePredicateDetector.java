/*
 * For each Predicate lying within a sentence whose tokens include the category VBN, marks every VP
 * annotation that covers the whole predicate.
 */
package org.branelia.nlp.atl.badsmells.tools;

import java.util.ArrayList;
import java.util.List;

import org.branelia.model.text.AnnotatedText;
import org.branelia.model.text.TextAnnotation;

/**
 * A predicate in the passive voice (a past participle, category VBN): the VP holding it is marked.
 */
public class PassiveVoicePredicateDetector extends AbstractBadSmellDetector {
	public PassiveVoicePredicateDetector() {
		super("PassiveVoicePredicateBadSmell");
	}

	@Override
	protected List<TextAnnotation> findBadSmells(AnnotatedText text, TextAnnotation sentence) {
		List<TextAnnotation> found = new ArrayList<TextAnnotation>();
		for (TextAnnotation predicate : text.getSortedAnnotationsWithinAnnotation("Predicate", sentence)) {
			// The trailing space matches the separator that categories() appends, so a category
			// that only starts with VBN is not matched.
			if (categories(text, predicate).contains("VBN ")) {
				for (TextAnnotation verbPhrase : text.getTextAnnotations("VP", predicate.getOffset(), predicate.getEndOffset(), true).asList()) {
					// Overlapping VPs are fetched, then only those reaching from the predicate's
					// start to its end or beyond are kept. Several nested VPs can all be marked.
					if (verbPhrase.getOffset() <= predicate.getOffset() && verbPhrase.getEndOffset() >= predicate.getEndOffset()) {
						found.add(verbPhrase);
					}
				}
			}
		}
		return found;
	}
}
