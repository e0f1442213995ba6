/*
 * Singleton factory; each call returns a new, separate DependencyTextAnnotationImpl.
 */
package org.branelia.nlp.core.model;

public class CoreModelFactory {
	public static final CoreModelFactory eINSTANCE = new CoreModelFactory();

	public DependencyTextAnnotation createDependencyTextAnnotation() {
		return new DependencyTextAnnotationImpl();
	}
}
