/*
 * Parses integers, giving 0 for null or bad text, and rounds a row count up to whole 20-row pages;
 * for example 41 rows give 3 pages.
 */
package com.quarilia.mit_atrade.commons.util.number;

public final class NumberHelper {
	public static final int PAGE_SIZE = 20;

	/**
	 * 不是整数时为0
	 */
	public static Integer toInteger(String value) {
		try {
			return Integer.valueOf(value.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/**
	 * 总条数折合的页数，每页20条
	 */
	public static int toPageCount(int count) {
		return (count + PAGE_SIZE - 1) / PAGE_SIZE;
	}
}
