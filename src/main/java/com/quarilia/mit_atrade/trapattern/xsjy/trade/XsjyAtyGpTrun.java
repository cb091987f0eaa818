package com.quarilia.mit_atrade.trapattern.xsjy.trade;

/**
 * 挂牌转让：显示要转让的订单，标题见清单
 */
public final class XsjyAtyGpTrun extends XsyjAtyZhaipaiTrun {
}
