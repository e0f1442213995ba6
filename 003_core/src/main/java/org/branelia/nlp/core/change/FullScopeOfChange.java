/*
 * Treats a whole requirements specification as changed: every object it can reach counts as both
 * affected and modified, and each add and remove method returns false without doing anything. On
 * the first query it gathers the specification, its artifacts, the names and descriptions of use
 * cases, actors and business objects, and the steps and extensions of use cases into one cached
 * set. Later queries reuse that set. Scope queries filter it through IScope.isScopeFor, and
 * language grouping sorts it by what LanguagesManager reports.
 */
package org.branelia.nlp.core.change;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.branelia.model.Artifact;
import org.branelia.model.RequirementSpecification;
import org.branelia.model.actor.Actor;
import org.branelia.model.businessobject.BusinessObject;
import org.branelia.model.usecase.Extension;
import org.branelia.model.usecase.Scenario;
import org.branelia.model.usecase.Step;
import org.branelia.model.usecase.UseCase;
import org.branelia.nlp.core.languages.Language;
import org.branelia.nlp.core.languages.LanguagesManager;
import org.branelia.nlp.core.scope.IScope;

/**
 * This scope of change comprises all affected objects of the whole requirements specification
 * 
 *
 */
public class FullScopeOfChange implements IScopeOfChange {
	
	private final RequirementSpecification reqsSpec;
	
	/**
	 * Stays null until the first query and is then built once by collectAllObjects; no method here
	 * resets it.
	 */
	private Set<Object> reqsSpecObjects = null;
	
	public FullScopeOfChange(RequirementSpecification reqsSpec) {
		this.reqsSpec = reqsSpec;
	}

	@Override
	public boolean addAffectedObject(Object obj) {
		// Membership comes only from the specification, so every mutator reports false to show
		// that nothing changed.
		return false;
	}

	@Override
	public boolean addAllAffectedObject(Collection<Object> objects) {
		return false;
	}

	@Override
	public boolean addAllModifiedObject(Collection<Object> objects) {
		return false;
	}

	@Override
	public boolean addModifiedObject(Object obj) {
		return false;
	}

	@Override
	public Set<Object> getAffectedObjects() {
		
		//objects are collected lazily on first access
		if (this.reqsSpecObjects == null) collectAllObjects();
		
		return Collections.unmodifiableSet(this.reqsSpecObjects);
	}
	
	private void collectAllObjects() {
		this.reqsSpecObjects = new HashSet<Object>();
		
		// The specification itself is a member, so a scope that accepts it sees it alongside its
		// parts.
		this.reqsSpecObjects.add(this.reqsSpec);
		
		List<Artifact> artifacts = this.reqsSpec.getAllArtifacts();
		for (Artifact artifact : artifacts) {
			this.reqsSpecObjects.add(artifact);
			
			if (artifact instanceof UseCase) {
				UseCase uc = (UseCase)artifact;
				
				this.reqsSpecObjects.add(uc.getName());
				this.reqsSpecObjects.add(uc.getDescription());
				
				// Only the main scenario is walked directly; the scenarios of the extensions are
				// reached on the next line.
				addTextsFromUseCaseScenario(uc.getMainScenario());
				addTextsFromUseCaseExtension(uc.getExtensions());
			}
			
			if (artifact instanceof Actor) {
				Actor actor = (Actor)artifact;
				this.reqsSpecObjects.add(actor.getName());
				this.reqsSpecObjects.add(actor.getDescription());
			}
			
			if (artifact instanceof BusinessObject) {
				BusinessObject businessObj = (BusinessObject) artifact;
				this.reqsSpecObjects.add(businessObj.getName());
				this.reqsSpecObjects.add(businessObj.getDescription());
			}
		}
	}
	
	/**
	 * Adds each step and its description, then recurses into the step's own scenario when that has
	 * at least one step, so nested sub-scenarios of any depth are collected.
	 */
	private void addTextsFromUseCaseScenario(Scenario scenario) {
		for (Step step : scenario.getSteps()) {
			this.reqsSpecObjects.add(step);
			this.reqsSpecObjects.add(step.getDescription());
			
			if (step.getScenario().getSteps().size() > 0) {
				addTextsFromUseCaseScenario(step.getScenario());
			}
		}
	}
	
	private void addTextsFromUseCaseExtension(List<Extension> extensions) {
		for (Extension extension : extensions) {
			// An extension whose description text is empty is itself left out, yet the steps of
			// its scenario below are still collected.
			if (extension.getDescription().getContents().length() > 0) {
				this.reqsSpecObjects.add(extension);
				this.reqsSpecObjects.add(extension.getDescription());
			}
			
			if (extension.getScenario().getSteps().size() > 0) {
				addTextsFromUseCaseScenario(extension.getScenario());
			}
		}
	}

	@Override
	public Set<Object> getAffectedObjectsWithinScope(IScope scope) {
		
		//objects are collected lazily on first access
		if (this.reqsSpecObjects == null) collectAllObjects();
		
		// Reads reqsSpecObjects directly, so the lazy collection just above has to run first.
		Set<Object> filteredObjects = filterScope(scope);
		
		return Collections.unmodifiableSet(filteredObjects);
	}
	
	private Set<Object> filterScope(IScope scope) {
		Set<Object> result = new HashSet<Object>();
		
		for (Object object : this.reqsSpecObjects) {
			if (scope.isScopeFor(object)) {
				result.add(object);
			}
		}
		
		return result;
	}

	@Override
	public Set<Object> getModifiedObjects() {
		// Modified and affected are the same set in this scope.
		return getAffectedObjects();
	}

	@Override
	public Set<Object> getModifiedObjectsWithinScope(IScope scope) {
		return getAffectedObjectsWithinScope(scope);
	}

	@Override
	public boolean removeAffectedObject(Object obj) {
		return false;
	}

	@Override
	public boolean removeAllAffectedObject(Collection<Object> objects) {
		return false;
	}

	@Override
	public boolean removeAllModifiedObject(Collection<Object> objects) {
		return false;
	}

	@Override
	public boolean removeModifiedObject(Object obj) {
		return false;
	}

	@Override
	public RequirementSpecification getRequirementSpecification() {
		return this.reqsSpec;
	}

	@Override
	public Map<Language, Set<Object>> getAffectedGroupedByLanguage() {
		// Groups the same way as the compound scope: NONE_LANGUAGE is put first so objects without
		// a language have a bucket, and the key is there even when empty. For example, x with
		// language L and y with none give {NONE_LANGUAGE: {y}, L: {x}}.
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
				result.get(Language.NONE_LANGUAGE).add(object);
			}
		}
		
		return result;
	}

}
