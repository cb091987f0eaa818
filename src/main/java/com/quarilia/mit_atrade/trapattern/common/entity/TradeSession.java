/*
 * Mutable holder for one trade mode's trader id and password, which AtyLogin sets, and for the
 * ware id and name chosen for an order. SessionManager shares one instance per mode, so all
 * readers of a mode see the same values.
 */
package com.quarilia.mit_atrade.trapattern.common.entity;

/**
 * 交易会话：登录的交易员和当前下单的品种
 */
public final class TradeSession {
	private String traderId;
	private String tradePwd;
	private String wareId;
	private String wareName;

	public String getTraderId() {
		return traderId;
	}

	public void setTraderId(String traderId) {
		this.traderId = traderId;
	}

	public String getTradePwd() {
		return tradePwd;
	}

	public void setTradePwd(String tradePwd) {
		this.tradePwd = tradePwd;
	}

	public String getWareId() {
		return wareId;
	}

	public void setWareId(String wareId) {
		this.wareId = wareId;
	}

	public String getWareName() {
		return wareName;
	}

	public void setWareName(String wareName) {
		this.wareName = wareName;
	}
}
