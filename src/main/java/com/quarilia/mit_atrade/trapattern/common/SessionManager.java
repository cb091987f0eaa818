/*
 * Keeps one TradeSession per trade mode, created on first request and reused afterwards. It also
 * holds chart type, ware index, period type and the ware id and name lists for the chart, each set
 * directly by callers.
 */
package com.quarilia.mit_atrade.trapattern.common;

import com.quarilia.mit_atrade.trapattern.common.entity.TradeSession;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 各交易模式的会话和分时K线图的设置
 */
public final class SessionManager {
	private final Map<String, TradeSession> sessions = new HashMap<String, TradeSession>();
	private int chartType;
	private int wareIndex;
	private int periodType;
	private List<String> wareIds;
	private List<String> wareNames;

	/**
	 * Synchronized so that two callers asking for a new mode at the same time share one session;
	 * calling getSession(JQ) twice returns the same object.
	 */
	public synchronized TradeSession getSession(String mode) {
		TradeSession session = sessions.get(mode);
		if (session == null) {
			session = new TradeSession();
			sessions.put(mode, session);
		}
		return session;
	}

	public void setChartType(int chartType) {
		this.chartType = chartType;
	}

	public void setWareIndex(int wareIndex) {
		this.wareIndex = wareIndex;
	}

	public void setPeriodType(int periodType) {
		this.periodType = periodType;
	}

	public void setWareIds(List<String> wareIds) {
		this.wareIds = wareIds;
	}

	public void setWareNames(List<String> wareNames) {
		this.wareNames = wareNames;
	}
}
