/*
 * Keeps the in/out kind and the owning element in EMF features. Setting the element also adds the
 * annotation to that element's annotations list through the opposite reference.
 */
package org.branelia.model.annotation;

import org.branelia.model.ModelObjectImpl;

public abstract class AnnotationImpl extends ModelObjectImpl implements Annotation {
	@Override
	public InOutEnum getIn_outType() {
		return (InOutEnum) get("in_outType");
	}

	@Override
	public void setIn_outType(InOutEnum value) {
		set("in_outType", value);
	}

	@Override
	public AnnotatedElement getElement() {
		return (AnnotatedElement) get("element");
	}

	@Override
	public void setElement(AnnotatedElement value) {
		set("element", value);
	}
}
