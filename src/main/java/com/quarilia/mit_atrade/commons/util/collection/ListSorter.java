/*
 * Sorts quote maps in place by WAREID, and by KEY when the WAREIDs are equal.
 */
package com.quarilia.mit_atrade.commons.util.collection;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 行情排序：按品种代码，同一品种按KEY
 */
public final class ListSorter {
	private static final Comparator<Map<String, String>> QUOTE_ORDER = new Comparator<Map<String, String>>() {
		@Override
		public int compare(Map<String, String> left, Map<String, String> right) {
			// Both keys compare as plain strings, so "10" sorts before "9", and a missing value
			// compares as the text "null" instead of failing.
			int result = String.valueOf(left.get("WAREID")).compareTo(String.valueOf(right.get("WAREID")));
			return result != 0 ? result : String.valueOf(left.get("KEY")).compareTo(String.valueOf(right.get("KEY")));
		}
	};

	public static void sort(List<Map<String, String>> quotes) {
		Collections.sort(quotes, QUOTE_ORDER);
	}
}
