/*
 * Answers each query by scanning the text's annotations list again. The type query filters by type
 * in insertion order. The span query narrows that result. The sorted query narrows it again with
 * overlapping off, then sorts by offset and then length.
 */
package org.branelia.model.text;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.branelia.model.ModelPackage;
import org.branelia.model.annotation.AnnotatedElementImpl;
import org.branelia.model.annotation.Annotation;
import org.branelia.model.text.util.OffsetAndLengthTextAnnotationsComparator;
import org.eclipse.emf.ecore.EClass;

public class AnnotatedTextImpl extends AnnotatedElementImpl implements AnnotatedText {
	@Override
	protected EClass eStaticClass() {
		return ModelPackage.ANNOTATED_TEXT;
	}

	@Override
	public String getContents() {
		return (String) get("contents");
	}

	@Override
	public void setContents(String value) {
		set("contents", value);
	}

	@Override
	public TextAnnotationContainer getTextAnnotations(String type) {
		List<TextAnnotation> result = new ArrayList<TextAnnotation>();
		for (Annotation annotation : getAnnotations()) {
			// type must not be null, and annotations whose own type is null never match.
			if (annotation instanceof TextAnnotation && type.equals(((TextAnnotation) annotation).getType())) {
				result.add((TextAnnotation) annotation);
			}
		}
		return new TextAnnotationContainer(result);
	}

	@Override
	public TextAnnotationContainer getTextAnnotations(String type, int start, int end, boolean overlapping) {
		List<TextAnnotation> result = new ArrayList<TextAnnotation>();
		for (TextAnnotation annotation : getTextAnnotations(type).asList()) {
			boolean within = annotation.getOffset() >= start && annotation.getEndOffset() <= end;
			// Both bounds are exclusive for overlap. An annotation over [5, 8) with start 8
			// neither overlaps nor lies within. An empty one at [8, 8) counts as within.
			boolean overlaps = annotation.getOffset() < end && annotation.getEndOffset() > start;
			if (within || (overlapping && overlaps)) {
				result.add(annotation);
			}
		}
		return new TextAnnotationContainer(result);
	}

	@Override
	public List<TextAnnotation> getSortedAnnotationsWithinAnnotation(String type, TextAnnotation annotation) {
		List<TextAnnotation> result = getTextAnnotations(type, annotation.getOffset(), annotation.getEndOffset(), false)
				.asList();
		// asList gives a fresh copy, so sorting it leaves the container untouched.
		Collections.sort(result, new OffsetAndLengthTextAnnotationsComparator());
		return result;
	}

	@Override
	public void addTextAnnotation(TextAnnotation annotation) {
		getAnnotations().add(annotation);
	}
}
