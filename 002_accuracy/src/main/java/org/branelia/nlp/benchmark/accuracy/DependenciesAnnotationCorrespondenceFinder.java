/*
 * Narrows the inherited text-annotation lookup to dependency annotations, returning the parent's
 * match only when both the pattern and that match are dependency annotations, and null otherwise.
 */
package org.branelia.nlp.benchmark.accuracy;

import org.branelia.model.annotation.AnnotatedElement;
import org.branelia.model.annotation.Annotation;
import org.branelia.nlp.core.model.DependencyTextAnnotation;

public class DependenciesAnnotationCorrespondenceFinder extends TextAnnotationCorrespondenceFinder implements
		ICorrespondendAnnotationFinder {

	@Override
	public Annotation findCorrespondendAnnotation(Annotation pattern,
			AnnotatedElement target,CorrespondendFinderParams p) {
		if (pattern instanceof DependencyTextAnnotation) {
			Annotation ann = super.findCorrespondendAnnotation(pattern, target,p);
			// A text match of any other annotation kind counts as no match.
			if (ann != null && ann instanceof DependencyTextAnnotation) {
				return ann;
			}
		}
		return null;
	}
}
