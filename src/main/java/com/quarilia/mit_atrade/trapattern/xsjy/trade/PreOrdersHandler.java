/*
 * Passes every message it receives to the fragment's handleTradeMessage. It is bound to the main
 * looper, so handling stays on the main thread whichever thread posts.
 */
package com.quarilia.mit_atrade.trapattern.xsjy.trade;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

// 预约订单的请求应答和加载消息，交给PreOrdersFragment.handleTradeMessage
final class PreOrdersHandler extends Handler {
	final PreOrdersFragment fragment;

	PreOrdersHandler(PreOrdersFragment preorderfragment) {
		super(Looper.getMainLooper());
		fragment = preorderfragment;
	}

	@Override
	public void handleMessage(Message msg) {
		fragment.handleTradeMessage(msg);
	}
}
