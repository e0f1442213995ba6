/*
 * Base for scopes that accept an object when its class is a subtype of one of the registered
 * types, or when it can be adapted to one of them. Subclasses fill the type set once, during
 * construction.
 */
package org.branelia.nlp.core.scope;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.core.runtime.IAdaptable;

/**
 * Implement some basic functions needed for scopes.
 * 
 */
public abstract class AbstractScope implements IScope {
	/**
	 * Classes supported by the scope.
	 */
	protected Set<Class<?>> supportedTypes = new HashSet<Class<?>>();

	/**
	 * Register supported classes inside supportedTypes.
	 */
	public AbstractScope() {
		// This runs while the subclass is still being constructed, so registerSupportedTypes may
		// use supportedTypes but not fields declared in the subclass, which are not yet
		// initialized.
		registerSupportedTypes();
	}

	/**
	 * Register supported classes inside supportedTypes.
	 */
	protected abstract void registerSupportedTypes();

	@Override
	public Set<Class<?>> getSupportedTypes() {
		// Read-only view, so callers cannot change the types after construction.
		return Collections.unmodifiableSet(supportedTypes);
	}

	public abstract String getId();

	@Override
	public final boolean isScopeFor(Object element) {
		// Returns on the first type matched directly or through getAdapter. An empty set gives
		// false, and a null element throws NullPointerException at getClass.
		for (Class<?> class1 : supportedTypes) {
			if (class1.isAssignableFrom(element.getClass())) {
				return true;
			}
			if (element instanceof IAdaptable) {
				Object adapter = ((IAdaptable) element).getAdapter(class1);
				if (adapter != null) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public String toString() {
		return getId();
	}
}
