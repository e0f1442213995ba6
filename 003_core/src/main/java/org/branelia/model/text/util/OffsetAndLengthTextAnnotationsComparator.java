/*
 * Sorts by offset, then by length: at offset 3, length 2 precedes length 5. Equal pairs keep their
 * order under a stable sort.
 */
package org.branelia.model.text.util;

import java.util.Comparator;

import org.branelia.model.text.TextAnnotation;

/**
 * Orders text annotations by offset, then by length.
 */
public class OffsetAndLengthTextAnnotationsComparator implements Comparator<TextAnnotation> {
	@Override
	public int compare(TextAnnotation first, TextAnnotation second) {
		if (first.getOffset() != second.getOffset()) {
			return Integer.compare(first.getOffset(), second.getOffset());
		}
		return Integer.compare(first.getLength(), second.getLength());
	}
}
