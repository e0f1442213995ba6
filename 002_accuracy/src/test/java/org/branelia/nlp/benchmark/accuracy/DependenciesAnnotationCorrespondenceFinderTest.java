/*
 * Checks DependenciesAnnotationCorrespondenceFinder on two texts holding nsubj annotations of
 * length 4. A dependency pattern at offset 4 must yield the target's dependency annotation at
 * offset 4. A plain TextAnnotation pattern must yield null. So must a dependency pattern whose
 * only same-span counterpart in the target is a plain annotation.
 */
package org.branelia.nlp.benchmark.accuracy;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.branelia.model.text.AnnotatedText;
import org.branelia.model.text.TextAnnotation;
import org.branelia.model.text.TextFactory;
import org.branelia.nlp.core.model.CoreModelFactory;
import org.junit.Test;

public class DependenciesAnnotationCorrespondenceFinderTest {
	/**
	 * Gives every annotation the same type and length, so only offset, owning text and class
	 * differ between them.
	 */
	private static TextAnnotation annotate(TextAnnotation annotation, AnnotatedText text, int offset) {
		annotation.setType("nsubj");
		annotation.setOffset(offset);
		annotation.setLength(4);
		annotation.setElement(text);
		return annotation;
	}

	@Test
	public void findsOnlyDependencyCounterpartsOverTheSameSpan() {
		AnnotatedText reference = TextFactory.eINSTANCE.createAnnotatedText();
		AnnotatedText target = TextFactory.eINSTANCE.createAnnotatedText();
		TextAnnotation pattern = annotate(CoreModelFactory.eINSTANCE.createDependencyTextAnnotation(), reference, 4);
		TextAnnotation plainPattern = annotate(TextFactory.eINSTANCE.createTextAnnotation(), reference, 9);
		// A decoy dependency at offset 0 checks that the span is compared, and not only the class.
		annotate(CoreModelFactory.eINSTANCE.createDependencyTextAnnotation(), target, 0);
		TextAnnotation counterpart = annotate(CoreModelFactory.eINSTANCE.createDependencyTextAnnotation(), target, 4);
		annotate(TextFactory.eINSTANCE.createTextAnnotation(), target, 9);

		DependenciesAnnotationCorrespondenceFinder finder = new DependenciesAnnotationCorrespondenceFinder();
		assertSame(counterpart, finder.findCorrespondendAnnotation(pattern, target, new CorrespondendFinderParams()));
		// Null params are passed here, so the finder must handle them without failing.
		assertNull(finder.findCorrespondendAnnotation(plainPattern, target, null));
		TextAnnotation dependencyAt9 = annotate(CoreModelFactory.eINSTANCE.createDependencyTextAnnotation(), reference, 9);
		// The target's only annotation at offset 9 is a plain TextAnnotation, so a dependency
		// pattern there must find nothing.
		assertNull(finder.findCorrespondendAnnotation(dependencyAt9, target, null));
	}
}
