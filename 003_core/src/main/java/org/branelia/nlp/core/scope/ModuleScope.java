/*
 * Scope accepting Module objects, their subtypes, and adaptables returning a Module adapter, under
 * a fixed id.
 */
package org.branelia.nlp.core.scope;

import org.branelia.model.module.Module;

/**
 * Scope which handles Modules only.
 * 
 */
public class ModuleScope extends AbstractScope {
	@Override
	public String getId() {
		return "org.branelia.nlp.core.moduleScope";
	}

	@Override
	protected void registerSupportedTypes() {
		this.supportedTypes.add(Module.class);
	}
}
