/*
 * Scope accepting BusinessObject instances or subtypes, and any adaptable object returning a
 * BusinessObject adapter; its id is a fixed string.
 */
package org.branelia.nlp.core.scope;

import org.branelia.model.businessobject.BusinessObject;

/**
 * Scope which handles Business Objects only.
 * 
 */
public class BusinessObjectScope extends AbstractScope {
	@Override
	public String getId() {
		return "org.branelia.nlp.core.businessObjectScope";
	}

	@Override
	protected void registerSupportedTypes() {
		this.supportedTypes.add(BusinessObject.class);
	}
}
