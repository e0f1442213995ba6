/*
 * Static conversions in both directions between one preference string and an item array.
 */
package org.branelia.nlp.core.preferences;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Converts the list preferences, stored as one string of items separated by "|".
 */
public class BaseListEditor {
	private static final String SEPARATOR = "|";

	public static String[] parseValueToArray(String value) {
		List<String> items = new ArrayList<String>();
		// Runs of '|' count as one separator and empty items vanish, so "a||b|" gives [a, b]; a
		// null value throws.
		StringTokenizer tokenizer = new StringTokenizer(value, SEPARATOR);
		while (tokenizer.hasMoreTokens()) {
			items.add(tokenizer.nextToken());
		}
		return items.toArray(new String[items.size()]);
	}

	public static String createListFromArray(String[] items) {
		return String.join(SEPARATOR, items);
	}
}
