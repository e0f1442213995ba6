/*
 * Gives every artifact its own empty name and description texts at construction, so both getters
 * return a text from the start.
 */
package org.branelia.model;

import org.branelia.model.annotation.AnnotatedElementImpl;
import org.branelia.model.text.AnnotatedText;
import org.branelia.model.text.TextFactory;

public abstract class ArtifactImpl extends AnnotatedElementImpl implements Artifact {
	/**
	 * The features are found through eClass(), which comes from the subclass's eStaticClass, so
	 * this works before the subclass constructor runs.
	 */
	protected ArtifactImpl() {
		set("name", TextFactory.eINSTANCE.createAnnotatedText());
		set("description", TextFactory.eINSTANCE.createAnnotatedText());
	}

	@Override
	public AnnotatedText getName() {
		return (AnnotatedText) get("name");
	}

	@Override
	public AnnotatedText getDescription() {
		return (AnnotatedText) get("description");
	}
}
