/*
 * Stores the bound PushConnection in market.connection when the service connects and sets it back
 * to null on disconnect. market.connection is therefore null until binding completes and again
 * after the service is lost.
 */
package com.quarilia.mit_atrade.market;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quarilia.mit_atrade.commons.socket.service.PushConnection;

/**
 * 行情推送服务的绑定
 */
final class MarketServiceConnection implements ServiceConnection {
	final AtyMarket market;

	MarketServiceConnection(AtyMarket market) {
		this.market = market;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		market.connection = (PushConnection) service;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		market.connection = null;
	}
}
