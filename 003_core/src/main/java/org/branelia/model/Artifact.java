package org.branelia.model;

import org.branelia.model.annotation.AnnotatedElement;
import org.branelia.model.text.AnnotatedText;

/**
 * An element of a requirement specification, with a name and a description text.
 */
public interface Artifact extends AnnotatedElement {
	AnnotatedText getName();

	AnnotatedText getDescription();
}
