/*
 * Scope accepting AnnotatedText objects, their subtypes, and adaptables returning an AnnotatedText
 * adapter, under a fixed id string.
 */
package org.branelia.nlp.core.scope;

import org.branelia.model.text.AnnotatedText;

/**
 * Scope which handles AnnotatedText only.
 * 
 */
public class TextScope extends AbstractScope {
	@Override
	public String getId() {
		return "org.branelia.nlp.core.textScope";
	}

	@Override
	protected void registerSupportedTypes() {
		this.supportedTypes.add(AnnotatedText.class);
	}
}
