/*
 * Marks the whole sentence when a Subject annotation touching it has no Actor annotation over
 * exactly the same span. A sentence with no Subject at all is not marked here.
 */
package org.branelia.nlp.atl.badsmells.tools;

import java.util.ArrayList;
import java.util.List;

import org.branelia.model.text.AnnotatedText;
import org.branelia.model.text.TextAnnotation;

/**
 * A sentence whose subject is not an actor: no Actor annotation has the Subject's span.
 */
public class LackOfActorDetector extends AbstractBadSmellDetector {
	public LackOfActorDetector() {
		super("LackOfActorBadSmell");
	}

	@Override
	protected List<TextAnnotation> findBadSmells(AnnotatedText text, TextAnnotation sentence) {
		List<TextAnnotation> found = new ArrayList<TextAnnotation>();
		for (TextAnnotation subject : text.getTextAnnotations("Subject", sentence.getOffset(), sentence.getEndOffset(), true).asList()) {
			boolean isActor = false;
			for (TextAnnotation actor : text.getTextAnnotations("Actor", subject.getOffset(), subject.getEndOffset(), false).asList()) {
				// An Actor that lies inside the subject but is shorter does not count: offset 0
				// with length 3 against a subject of length 7 leaves isActor false.
				isActor |= actor.getOffset() == subject.getOffset() && actor.getLength() == subject.getLength();
			}
			if (!isActor) {
				found.add(sentence);
				// One unmatched subject is enough, and break keeps the sentence from being added
				// more than once.
				break;
			}
		}
		return found;
	}
}
