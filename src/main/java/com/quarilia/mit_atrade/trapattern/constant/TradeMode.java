/*
 * String key for the JQ trade mode, used to fetch its session.
 */
package com.quarilia.mit_atrade.trapattern.constant;

/**
 * 交易模式
 */
public final class TradeMode {
	public static final String JQ = "JQ";
}
