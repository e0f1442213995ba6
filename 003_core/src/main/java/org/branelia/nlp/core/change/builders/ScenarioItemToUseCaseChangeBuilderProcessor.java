/*
 * Widens a scope of change around scenario items. Items modified directly, or through their
 * description text, become modified objects, and their descriptions are added as modified too.
 * Their enclosing use cases are marked affected. Affected description texts make their scenario
 * items affected. The given scope is changed in place and the same object is returned.
 */
package org.branelia.nlp.core.change.builders;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.emf.ecore.EObject;
import org.branelia.model.text.AnnotatedText;
import org.branelia.model.usecase.ScenarioItem;
import org.branelia.model.usecase.UseCase;
import org.branelia.nlp.core.change.AbstractScopeOfChangeBuilderProcessor;
import org.branelia.nlp.core.change.IScopeOfChange;

public class ScenarioItemToUseCaseChangeBuilderProcessor extends AbstractScopeOfChangeBuilderProcessor {
	
	/**
	 * An AnnotatedText counts as a scenario item's description only when it is held in the
	 * containment feature with this name.
	 */
	private static final String DESCRIPTION_FEATURE_NAME = "description";

	/**
	 * Adds the modified Scenario Items (and their descriptions) to the scope of change
	 * and marks the Use Cases containing them as affected. Scenario Items whose
	 * descriptions are affected are added as affected objects too.
	 */
	@Override
	public IScopeOfChange extendScopeOfChange(IScopeOfChange currentScopeOfChange) {
		// extendedScope and currentScopeOfChange are the same object, so every addition below
		// changes the caller's scope.
		IScopeOfChange extendedScope = currentScopeOfChange;
		Set<ScenarioItem> modifiedScenarioItems = new HashSet<ScenarioItem>();
		for (Object object: extendedScope.getModifiedObjects()) {
			if (object instanceof AnnotatedText) {
				AnnotatedText text = (AnnotatedText) object;
				// Annotated texts that a scenario item holds in any other feature are ignored.
				if ((text.eContainer() != null) 
					&& (text.eContainer() instanceof ScenarioItem) 
					&& (text.eContainingFeature().getName().equals(DESCRIPTION_FEATURE_NAME))) {
						modifiedScenarioItems.add((ScenarioItem) text.eContainer());
				}
			}
			if (object instanceof ScenarioItem) {
				modifiedScenarioItems.add((ScenarioItem) object);
			}
		}
		Set<Object> modifiedScenarioItemsAsObjects = new HashSet<Object>();
		modifiedScenarioItemsAsObjects.addAll(modifiedScenarioItems);
		extendedScope.addAllModifiedObject(modifiedScenarioItemsAsObjects);
		
		for (ScenarioItem scenarioItem: modifiedScenarioItems) {
			// Adds the description only if it is not already among the modified objects.
			if (!currentScopeOfChange.getModifiedObjects().contains(scenarioItem.getDescription())) {
				currentScopeOfChange.addModifiedObject(scenarioItem.getDescription());
			}
			// If the item has no UseCase among its containers, no affected object is added for it.
			UseCase useCase = findUseCaseFor(scenarioItem);
			if (useCase != null) {
				currentScopeOfChange.addAffectedObject(useCase);
			}
		}
		
		// Only AnnotatedText descriptions among the affected objects lead to scenario items. Use
		// cases added just above do not.
		Set<ScenarioItem> affectedScenarioItems = new HashSet<ScenarioItem>();
		for (Object object: extendedScope.getAffectedObjects()) {
			if (object instanceof AnnotatedText) {
				AnnotatedText text = (AnnotatedText) object;
				if ((text.eContainer() != null) 
					&& (text.eContainer() instanceof ScenarioItem) 
					&& (text.eContainingFeature().getName().equals(DESCRIPTION_FEATURE_NAME))) {
						affectedScenarioItems.add((ScenarioItem) text.eContainer());
				}
			}
		}
		Set<Object> affectedScenarioItemsAsObjects = new HashSet<Object>();
		affectedScenarioItemsAsObjects.addAll(affectedScenarioItems);
		extendedScope.addAllAffectedObject(affectedScenarioItemsAsObjects);

		return extendedScope;
	}
	
	/**
	 * Walks up from the item's container and returns the nearest UseCase, or null when none
	 * exists.
	 */
	private UseCase findUseCaseFor(ScenarioItem scenarioItem) {
		EObject parent = scenarioItem.eContainer();
		while (parent != null) {
			if (parent instanceof UseCase) {
				return (UseCase) parent;
			}
			parent = parent.eContainer();
		}
		return null;
	}

}
