/*
 * Creates an empty description text and an empty nested scenario at construction for every step
 * and extension. Both are held by containment.
 */
package org.branelia.model.usecase;

import org.branelia.model.annotation.AnnotatedElementImpl;
import org.branelia.model.text.AnnotatedText;
import org.branelia.model.text.TextFactory;

public abstract class ScenarioItemImpl extends AnnotatedElementImpl implements ScenarioItem {
	protected ScenarioItemImpl() {
		setDescription(TextFactory.eINSTANCE.createAnnotatedText());
		set("scenario", new ScenarioImpl());
	}

	@Override
	public AnnotatedText getDescription() {
		return (AnnotatedText) get("description");
	}

	@Override
	public void setDescription(AnnotatedText value) {
		set("description", value);
	}

	/**
	 * The item's own nested scenario, empty when it has none.
	 */
	public Scenario getScenario() {
		// Public here, so Step and Extension only redeclare getScenario in their interfaces and
		// their Impls inherit it.
		return (Scenario) get("scenario");
	}
}
