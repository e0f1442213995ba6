package org.branelia.model.annotation;

import org.eclipse.emf.ecore.EObject;

/**
 * Setting the element puts the annotation into that element's annotations.
 */
public interface Annotation extends EObject {
	InOutEnum getIn_outType();

	void setIn_outType(InOutEnum value);

	AnnotatedElement getElement();

	void setElement(AnnotatedElement value);
}
