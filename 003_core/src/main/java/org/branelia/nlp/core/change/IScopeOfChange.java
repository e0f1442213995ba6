package org.branelia.nlp.core.change;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.branelia.model.RequirementSpecification;
import org.branelia.nlp.core.languages.Language;
import org.branelia.nlp.core.scope.IScope;

/**
 * Represents an object, which informs of the objects, that
 * have been modified. These objects may be all kinds of objects:
 * text fields, use case steps, etc.
 * 
 *
 */
public interface IScopeOfChange {
	
	/**
	 * Gets all affected objects
	 * @return all affected objects
	 */
	public Set<Object> getAffectedObjects();
	
	/**
	 * Gets all affected objects within specific scope
	 * @param scope
	 * @return affected objects within scope
	 */
	public Set<Object> getAffectedObjectsWithinScope(IScope scope);
	
	/**
	 * Gets all modified objects
	 * @return all modified objects
	 */
	public Set<Object> getModifiedObjects();
	
	/**
	 * Gets all modified objects within specific scope
	 * @param scope
	 * @return modified objects within scope
	 */
	public Set<Object> getModifiedObjectsWithinScope(IScope scope);
	
	/**
	 * Adds affected object
	 * @param obj
	 * @return true if the object has been added;
	 */
	public boolean addAffectedObject(Object obj);
	
	/**
	 * Adds all affected objects in collection
	 * @param objects - collection of all affected objects
	 * @return true if collection has been changed as a result of adding items in it;
	 */
	public boolean addAllAffectedObject(Collection<Object> objects);
	
	/**
	 * Remove affected object
	 * @param obj
	 * @return true if the object has been removed
	 */
	public boolean removeAffectedObject(Object obj);
	
	/**
	 * Remove all affected objects in collection
	 * @param objects
	 * @return true if collection has changed as a result of removal
	 */
	public boolean removeAllAffectedObject(Collection<Object> objects);
	
	/**
	 * Adds modified object
	 * @param obj
	 * @return true if the object has been added;
	 */
	public boolean addModifiedObject(Object obj);
	
	/**
	 * Adds all modified object
	 * @param objects
	 * @return true if collection has changed as a result of addition
	 */
	public boolean addAllModifiedObject(Collection<Object> objects);
	
	/**
	 * Remove modified object
	 * @param obj
	 * @return true if the object has been removed
	 */
	public boolean removeModifiedObject(Object obj);
	
	/**
	 * Remove all modified objects in collection
	 * @param objects
	 * @return true if collection has changed as a result of removal
	 */
	public boolean removeAllModifiedObject(Collection<Object> objects);
	
	/**
	 * Returns relevant requirements specification for this scope of change
	 * @return the requirements specification
	 */
	public RequirementSpecification getRequirementSpecification();
	
	/**
	 * Returns map of Language:AffectedObjects
	 * @return affected objects grouped by their language
	 */
	public Map<Language, Set<Object>> getAffectedGroupedByLanguage();
}
