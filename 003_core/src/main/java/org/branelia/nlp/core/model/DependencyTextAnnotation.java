package org.branelia.nlp.core.model;

import org.branelia.model.text.TextAnnotation;

/**
 * A text annotation that marks a dependency between words.
 */
public interface DependencyTextAnnotation extends TextAnnotation {
}
