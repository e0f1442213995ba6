package org.branelia.nlp.core.scope;

import java.util.Set;

/**
 * This interface represents an abstract scope in the domain model used to known
 * if a tool can process an object.
 * 
 */
public interface IScope {
	/**
	 * Do the scope handle the given object.
	 * 
	 * @param element
	 *            The object the scope should handle.
	 * @return True if the objects is in the scope. False otherwise.
	 */
	public boolean isScopeFor(Object element);

	/**
	 * This method his used in the &lt;levelOfScope&gt; extension point.
	 * 
	 * 
	 * @return a unique identifier of the IScope object.
	 */
	public String getId();

	/**
	 * Return a set of object types the scope is compatible with.
	 * 
	 * @return a set of object types the scope is compatible with.
	 */
	public Set<Class<?>> getSupportedTypes();

}
