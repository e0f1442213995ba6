/*
 * Keeps two mutable sets, one of objects marked only as affected and one of objects marked as
 * modified, and treats every modified object as affected too. The affected view is rebuilt as a
 * union on each call. Scope queries filter that union, or the modified set, through
 * IScope.isScopeFor, and language grouping walks the union once. Results are wrapped read-only, so
 * membership changes only through the add and remove methods.
 */
package org.branelia.nlp.core.change;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.branelia.model.RequirementSpecification;
import org.branelia.nlp.core.languages.Language;
import org.branelia.nlp.core.languages.LanguagesManager;
import org.branelia.nlp.core.scope.IScope;

/**
 * Class for marking any set of objects as changed
 * 
 *
 */
public class CompoundScopeOfChange implements IScopeOfChange {
	
	// Requirements specification
	private RequirementSpecification reqsSpec;
	
	// Objects that are affected, but not marked as modified
	private Set<Object> affectedOnlyObjects = new HashSet<Object>();
	//Objects that are modified (they also count as affected)
	private Set<Object> modifiedObjects = new HashSet<Object>();
	
	/**
	 * The specification is only kept to be handed back by getRequirementSpecification; both sets
	 * start empty.
	 */
	public CompoundScopeOfChange(RequirementSpecification reqsSpec) {
		this.reqsSpec = reqsSpec;
	}

	@Override
	public boolean addAffectedObject(Object obj) {
		// This never touches modifiedObjects, so one object may sit in both sets; the union in
		// getAffectedObjects holds it once.
		return this.affectedOnlyObjects.add(obj);
	}

	@Override
	public boolean addAllAffectedObject(Collection<Object> objects) {
		return this.affectedOnlyObjects.addAll(objects);
	}

	@Override
	public boolean addAllModifiedObject(Collection<Object> objects) {
		return this.modifiedObjects.addAll(objects);
	}

	@Override
	public boolean addModifiedObject(Object obj) {
		return this.modifiedObjects.add(obj);
	}

	@Override
	public Set<Object> getAffectedObjects() {
		// Built fresh on each call: with affected-only {a} and modified {a, b} the result is {a,
		// b}, and later additions do not appear in a set already returned.
		Set<Object> result = new HashSet<Object>();
		result.addAll(this.affectedOnlyObjects);
		result.addAll(this.modifiedObjects);
		return Collections.unmodifiableSet(result);
	}
	
	/**
	 * Copies into a new set each object the scope accepts; empty input or a scope that rejects
	 * everything gives an empty set.
	 */
	private Set<Object> filterScope(IScope scope, Set<Object> objects) {
		Set<Object> result = new HashSet<Object>();
		for (Object object : objects) {
			if (scope.isScopeFor(object)) {
				result.add(object);
			}
		}
		return result;
	}

	@Override
	public Set<Object> getAffectedObjectsWithinScope(IScope scope) {
		Set<Object> objects = getAffectedObjects();
		return Collections.unmodifiableSet(filterScope(scope, objects));
	}

	@Override
	public Set<Object> getModifiedObjects() {
		// Unlike getAffectedObjects, this wraps the live set, so later additions show through a
		// view returned earlier.
		return Collections.unmodifiableSet(this.modifiedObjects);
	}

	@Override
	public Set<Object> getModifiedObjectsWithinScope(IScope scope) {
		return Collections.unmodifiableSet(filterScope(scope, this.modifiedObjects));
	}

	@Override
	public boolean removeAffectedObject(Object obj) {
		// Only the affected-only set is changed, so an object that is also modified still appears
		// in getAffectedObjects.
		return this.affectedOnlyObjects.remove(obj);
	}

	@Override
	public boolean removeAllAffectedObject(Collection<Object> objects) {
		return this.affectedOnlyObjects.removeAll(objects);
	}

	@Override
	public boolean removeAllModifiedObject(Collection<Object> objects) {
		return this.modifiedObjects.removeAll(objects);
	}

	@Override
	public boolean removeModifiedObject(Object obj) {
		return this.modifiedObjects.remove(obj);
	}

	@Override
	public RequirementSpecification getRequirementSpecification() {
		return this.reqsSpec;
	}

	@Override
	public Map<Language, Set<Object>> getAffectedGroupedByLanguage() {
		Map<Language, Set<Object>> result = new HashMap<Language, Set<Object>>();
		
		Set<Object> affectedObjects = getAffectedObjects();
		
		//first of all we add NONE language and empty set to it (to make sure that it's not null pointer exception)
		result.put(Language.NONE_LANGUAGE, new HashSet<Object>());
		
		for (Object object : affectedObjects) {
			Language lang = LanguagesManager.getInstance().getLanguage(object);
			
			if (lang != null) {
				if (!result.containsKey(lang)) {
					result.put(lang, new HashSet<Object>());
				}
				
				result.get(lang).add(object);
			} else {
				// This relies on the NONE_LANGUAGE entry put before the loop, so the map always
				// holds that key, even with an empty set.
				result.get(Language.NONE_LANGUAGE).add(object);
			}
		}
		
		return result;
	}

}
