/*
 * Parses numeric text with BigDecimal after trimming it. toDecimal returns null for null or
 * non-numeric input, and each public method then falls back to returning the input unchanged, or 0
 * in the case of parse.
 */
package com.quarilia.mit_atrade.commons.util.number;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字文本的解析和格式化；不是数字的文本原样返回
 */
public final class NumberFormatUtil {

	/**
	 * 保留scale位小数，如 ("1200.5", 2) 得 "1200.50"
	 */
	public static String format(String value, int scale) {
		BigDecimal number = toDecimal(value);
		// toPlainString avoids exponent notation, so "1E+3" with scale 2 gives "1000.00".
		return number == null ? value : number.setScale(scale, RoundingMode.HALF_UP).toPlainString();
	}

	public static String formatPrice(String value, int scale) {
		return format(value, scale);
	}

	/**
	 * 保留至多scale位小数并去掉末尾的0，如 "0.00" 得 "0"，"12.50" 得 "12.5"
	 */
	public static String formatValue(String value, int scale) {
		BigDecimal number = toDecimal(value);
		if (number == null) {
			return value;
		}
		number = number.setScale(scale, RoundingMode.HALF_UP);
		// Any value that rounds to zero, such as "-0.001" at scale 2, gives "0".
		return number.signum() == 0 ? "0" : number.stripTrailingZeros().toPlainString();
	}

	/**
	 * 不是数字时为0
	 */
	public static double parse(String value) {
		BigDecimal number = toDecimal(value);
		return number == null ? 0 : number.doubleValue();
	}

	private static BigDecimal toDecimal(String value) {
		try {
			return new BigDecimal(value.trim());
		} catch (RuntimeException e) {
			return null;
		}
	}
}
