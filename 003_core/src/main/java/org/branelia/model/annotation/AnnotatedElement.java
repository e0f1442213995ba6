package org.branelia.model.annotation;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * An element that contains annotations, in the order they were added.
 */
public interface AnnotatedElement extends EObject {
	EList<Annotation> getAnnotations();
}
