/*
 * Scans the target's annotations in order and returns the first TextAnnotation whose type, offset
 * and length equal the pattern's. The params argument is not read.
 */
package org.branelia.nlp.benchmark.accuracy;

import org.branelia.model.annotation.AnnotatedElement;
import org.branelia.model.annotation.Annotation;
import org.branelia.model.text.TextAnnotation;

/**
 * A text annotation corresponds to the target's text annotation of the same type over the same
 * span.
 */
public class TextAnnotationCorrespondenceFinder implements ICorrespondendAnnotationFinder {
	@Override
	public Annotation findCorrespondendAnnotation(Annotation pattern, AnnotatedElement target, CorrespondendFinderParams p) {
		// A pattern that is not a TextAnnotation always gets null.
		if (pattern instanceof TextAnnotation) {
			TextAnnotation textPattern = (TextAnnotation) pattern;
			for (Annotation annotation : target.getAnnotations()) {
				if (annotation instanceof TextAnnotation) {
					TextAnnotation candidate = (TextAnnotation) annotation;
					// Features, in_outType and subclass are not compared, so a
					// DependencyTextAnnotation can match a plain TextAnnotation.
					if (textPattern.getType().equals(candidate.getType()) && textPattern.getOffset() == candidate.getOffset()
							&& textPattern.getLength() == candidate.getLength()) {
						return candidate;
					}
				}
			}
		}
		return null;
	}
}
