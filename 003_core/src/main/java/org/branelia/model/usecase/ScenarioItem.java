package org.branelia.model.usecase;

import org.branelia.model.annotation.AnnotatedElement;
import org.branelia.model.text.AnnotatedText;

/**
 * A step or an extension of a use case; its text is kept in the "description" feature.
 */
public interface ScenarioItem extends AnnotatedElement {
	AnnotatedText getDescription();

	void setDescription(AnnotatedText value);
}
