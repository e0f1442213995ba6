/*
 * Scope accepting ScenarioItem objects, their subtypes, and adaptables returning a ScenarioItem
 * adapter, under a fixed id string.
 */
package org.branelia.nlp.core.scope;

import org.branelia.model.usecase.ScenarioItem;

/**
 * Scope which handles ScenarioItems only.
 * 
 */
public class ScenarioItemScope extends AbstractScope {
	@Override
	public String getId() {
		return "org.branelia.nlp.core.scenarioItemScope";
	}

	@Override
	protected void registerSupportedTypes() {
		this.supportedTypes.add(ScenarioItem.class);
	}
}
