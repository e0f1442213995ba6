/*
 * Scope accepting RequirementSpecification objects or subtypes, and adaptables returning a
 * RequirementSpecification adapter; its id is a fixed string.
 */
package org.branelia.nlp.core.scope;

import org.branelia.model.RequirementSpecification;

/**
 * Scope which handles requirement specification only.
 * 
 */
public class RequirementsSpecificationScope extends AbstractScope {
	@Override
	public String getId() {
		return "org.branelia.nlp.core.requirementsSpecificationScope";
	}

	@Override
	protected void registerSupportedTypes() {
		this.supportedTypes.add(RequirementSpecification.class);
	}

}
