package org.branelia.model.text;

import java.util.Map;

import org.branelia.model.annotation.Annotation;

/**
 * Marks the span [offset, offset + length) of its text with a type and named features.
 */
public interface TextAnnotation extends Annotation {
	String getType();

	void setType(String value);

	int getOffset();

	void setOffset(int value);

	int getLength();

	void setLength(int value);

	int getEndOffset();

	Map<String, Object> getFeatures();

	Object getFeature(String name);

	/**
	 * The feature's value as a string, or null when it is not set.
	 */
	String getFeatureAsString(String name);
}
