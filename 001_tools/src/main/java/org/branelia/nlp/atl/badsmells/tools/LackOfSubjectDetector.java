/*
 * Marks the whole sentence when no Subject annotation lies within it or shares a character with
 * it. The overlapping flag makes a Subject that crosses the sentence boundary count as present.
 */
package org.branelia.nlp.atl.badsmells.tools;

import java.util.ArrayList;
import java.util.List;

import org.branelia.model.text.AnnotatedText;
import org.branelia.model.text.TextAnnotation;

/**
 * A sentence that no Subject annotation touches has no subject.
 */
public class LackOfSubjectDetector extends AbstractBadSmellDetector {
	public LackOfSubjectDetector() {
		super("LackOfSubjectBadSmell");
	}

	@Override
	protected List<TextAnnotation> findBadSmells(AnnotatedText text, TextAnnotation sentence) {
		List<TextAnnotation> found = new ArrayList<TextAnnotation>();
		// size() is used here because asList() would copy the list.
		if (text.getTextAnnotations("Subject", sentence.getOffset(), sentence.getEndOffset(), true).size() == 0) {
			found.add(sentence);
		}
		return found;
	}
}
