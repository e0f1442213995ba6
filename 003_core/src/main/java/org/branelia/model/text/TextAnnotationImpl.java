/*
 * Keeps type, offset and length as EMF attributes. The named features live in a plain Java map
 * held by the object, outside EMF.
 */
package org.branelia.model.text;

import java.util.LinkedHashMap;
import java.util.Map;

import org.branelia.model.ModelPackage;
import org.branelia.model.annotation.AnnotationImpl;
import org.eclipse.emf.ecore.EClass;

public class TextAnnotationImpl extends AnnotationImpl implements TextAnnotation {
	/**
	 * A LinkedHashMap keeps features in insertion order. getFeatures returns this map itself, so
	 * changes made through it are seen by getFeature.
	 */
	private final Map<String, Object> features = new LinkedHashMap<String, Object>();

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.TEXT_ANNOTATION;
	}

	@Override
	public String getType() {
		return (String) get("type");
	}

	@Override
	public void setType(String value) {
		set("type", value);
	}

	@Override
	public int getOffset() {
		return (Integer) get("offset");
	}

	@Override
	public void setOffset(int value) {
		set("offset", value);
	}

	@Override
	public int getLength() {
		return (Integer) get("length");
	}

	@Override
	public void setLength(int value) {
		set("length", value);
	}

	@Override
	public int getEndOffset() {
		// The end is exclusive: offset 3 with length 4 gives 7, the first character after the
		// span.
		return getOffset() + getLength();
	}

	@Override
	public Map<String, Object> getFeatures() {
		return features;
	}

	@Override
	public Object getFeature(String name) {
		return features.get(name);
	}

	@Override
	public String getFeatureAsString(String name) {
		Object value = features.get(name);
		return value == null ? null : value.toString();
	}
}
