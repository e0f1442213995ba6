/*
 * Shared factory. New texts start with empty contents rather than null, while new annotations
 * start with nothing set.
 */
package org.branelia.model.text;

public class TextFactory {
	public static final TextFactory eINSTANCE = new TextFactory();

	public AnnotatedText createAnnotatedText() {
		AnnotatedText text = new AnnotatedTextImpl();
		text.setContents("");
		return text;
	}

	public TextAnnotation createTextAnnotation() {
		return new TextAnnotationImpl();
	}
}
