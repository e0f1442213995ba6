/*
 * An annotation that records a language identifier for its element.
 */
package org.branelia.model.annotation;

public interface LanguageAnnotation extends Annotation {
	String getLanguageId();

	void setLanguageId(String value);
}
