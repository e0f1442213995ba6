/*
 * Shared factory; each call returns a new language annotation with nothing set.
 */
package org.branelia.model.annotation;

public class AnnotationFactory {
	public static final AnnotationFactory eINSTANCE = new AnnotationFactory();

	public LanguageAnnotation createLanguageAnnotation() {
		return new LanguageAnnotationImpl();
	}
}
