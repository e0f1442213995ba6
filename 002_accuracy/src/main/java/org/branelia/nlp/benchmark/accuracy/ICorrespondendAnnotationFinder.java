package org.branelia.nlp.benchmark.accuracy;

import org.branelia.model.annotation.AnnotatedElement;
import org.branelia.model.annotation.Annotation;

/**
 * Finds, in a target element, the annotation that corresponds to a given pattern annotation, so
 * that accuracy checks can compare a tool's annotations with reference ones.
 */
public interface ICorrespondendAnnotationFinder {
	/**
	 * The corresponding annotation, or null when the target has none.
	 */
	Annotation findCorrespondendAnnotation(Annotation pattern, AnnotatedElement target, CorrespondendFinderParams p);
}
