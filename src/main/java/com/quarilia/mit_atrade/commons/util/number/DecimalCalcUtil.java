/*
 * Does double arithmetic through BigDecimal.valueOf, which uses each double's shortest decimal
 * string, so adding 0.1 and 0.2 gives 0.3 rather than 0.30000000000000004.
 */
package com.quarilia.mit_atrade.commons.util.number;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 精确的十进制运算
 */
public final class DecimalCalcUtil {
	private static final int DIVIDE_SCALE = 10;
	private static final int ROUND_SCALE = 4;

	public static double add(double left, double right) {
		return BigDecimal.valueOf(left).add(BigDecimal.valueOf(right)).doubleValue();
	}

	public static double subtract(double left, double right) {
		return BigDecimal.valueOf(left).subtract(BigDecimal.valueOf(right)).doubleValue();
	}

	public static double divide(double left, double right) {
		// Quotients are rounded half-up to 10 places, so 1 divided by 3 gives 0.3333333333; a zero
		// divisor throws ArithmeticException.
		return BigDecimal.valueOf(left).divide(BigDecimal.valueOf(right), DIVIDE_SCALE, RoundingMode.HALF_UP).doubleValue();
	}

	public static double round(double value) {
		return BigDecimal.valueOf(value).setScale(ROUND_SCALE, RoundingMode.HALF_UP).doubleValue();
	}
}
