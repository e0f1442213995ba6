package org.branelia.model.text;

import java.util.List;

import org.branelia.model.annotation.AnnotatedElement;

/**
 * A text whose spans are marked by TextAnnotations. Annotations are returned in the order they
 * were added, unless a method says it sorts them.
 */
public interface AnnotatedText extends AnnotatedElement {
	String getContents();

	void setContents(String value);

	TextAnnotationContainer getTextAnnotations(String type);

	/**
	 * The annotations of the type lying within [start, end], and with overlapping also those that
	 * share at least one character with it.
	 */
	TextAnnotationContainer getTextAnnotations(String type, int start, int end, boolean overlapping);

	/**
	 * The annotations of the type lying within the given annotation's span, by offset and length.
	 */
	List<TextAnnotation> getSortedAnnotationsWithinAnnotation(String type, TextAnnotation annotation);

	void addTextAnnotation(TextAnnotation annotation);
}
