package org.branelia.model;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * Base of the model's Impl classes: no static features, so every value is kept by EMF under the
 * features that ModelPackage declares and is read and written through eGet and eSet.
 */
public abstract class ModelObjectImpl extends MinimalEObjectImpl.Container {
	@Override
	protected int eStaticFeatureCount() {
		return 0;
	}

	protected Object get(String featureName) {
		return eGet(eClass().getEStructuralFeature(featureName));
	}

	protected void set(String featureName, Object value) {
		eSet(eClass().getEStructuralFeature(featureName), value);
	}

	@SuppressWarnings("unchecked")
	protected <T> EList<T> list(String featureName) {
		return (EList<T>) get(featureName);
	}
}
