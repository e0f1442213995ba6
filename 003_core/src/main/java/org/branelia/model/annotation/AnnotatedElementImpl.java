/*
 * Returns the live annotations list; adding to it sets each annotation's element through the
 * opposite reference.
 */
package org.branelia.model.annotation;

import org.branelia.model.ModelObjectImpl;
import org.eclipse.emf.common.util.EList;

public abstract class AnnotatedElementImpl extends ModelObjectImpl implements AnnotatedElement {
	@Override
	public EList<Annotation> getAnnotations() {
		return list("annotations");
	}
}
