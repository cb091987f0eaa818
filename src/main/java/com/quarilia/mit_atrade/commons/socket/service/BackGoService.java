/*
 * Service that starts the quote push thread when it is created and stops it when it is destroyed.
 * It returns the PushConnection itself to clients that bind, and MarketServiceConnection casts it
 * back to PushConnection.
 */
package com.quarilia.mit_atrade.commons.socket.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 后台接收行情推送的服务，绑定时返回推送连接
 */
public class BackGoService extends Service {
	private final PushConnection connection = new PushConnection(this);

	@Override
	public void onCreate() {
		super.onCreate();
		connection.start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return connection;
	}

	@Override
	public void onDestroy() {
		connection.stop();
		super.onDestroy();
	}
}
