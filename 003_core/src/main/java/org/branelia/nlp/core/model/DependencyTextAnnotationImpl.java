/*
 * Overrides only eStaticClass, naming ModelPackage.DEPENDENCY_TEXT_ANNOTATION as its EMF class;
 * all other behaviour comes from TextAnnotationImpl.
 */
package org.branelia.nlp.core.model;

import org.branelia.model.ModelPackage;
import org.branelia.model.text.TextAnnotationImpl;
import org.eclipse.emf.ecore.EClass;

public class DependencyTextAnnotationImpl extends TextAnnotationImpl implements DependencyTextAnnotation {
	@Override
	protected EClass eStaticClass() {
		return ModelPackage.DEPENDENCY_TEXT_ANNOTATION;
	}
}
