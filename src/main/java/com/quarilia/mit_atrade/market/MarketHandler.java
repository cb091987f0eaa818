/*
 * Handler bound to the main looper that forwards every message to AtyMarket.handleMarketMessage,
 * so messages sent from any thread are handled on the UI thread.
 */
package com.quarilia.mit_atrade.market;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 行情页的消息处理，交给AtyMarket.handleMarketMessage
 */
final class MarketHandler extends Handler {
	final AtyMarket market;

	MarketHandler(AtyMarket market) {
		super(Looper.getMainLooper());
		this.market = market;
	}

	@Override
	public void handleMessage(Message msg) {
		AtyMarket.handleMarketMessage(market, msg);
	}
}
