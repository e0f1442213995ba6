/*
 * Scope accepting UseCase objects, their subtypes, and adaptables returning a UseCase adapter,
 * under a fixed id string.
 */
package org.branelia.nlp.core.scope;

import org.branelia.model.usecase.UseCase;

/**
 * Scope which handles UseCases only.
 * 
 */
public class UseCaseScope extends AbstractScope {
	@Override
	public String getId() {
		return "org.branelia.nlp.core.useCaseScope";
	}

	@Override
	protected void registerSupportedTypes() {
		this.supportedTypes.add(UseCase.class);
	}
}
