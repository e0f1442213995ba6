package org.branelia.model.text;

import java.util.ArrayList;
import java.util.List;

/**
 * The text annotations a query found, in the text's order.
 */
public class TextAnnotationContainer {
	private final List<TextAnnotation> annotations;

	public TextAnnotationContainer(List<TextAnnotation> annotations) {
		this.annotations = annotations;
	}

	public int size() {
		return annotations.size();
	}

	/**
	 * A copy, so callers may sort or change it.
	 */
	public List<TextAnnotation> asList() {
		return new ArrayList<TextAnnotation>(annotations);
	}
}
