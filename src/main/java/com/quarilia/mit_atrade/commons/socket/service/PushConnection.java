/*
 * Runs a background thread that connects to the push_host and push_port resources, reads UTF-8
 * lines and sends each line's JSON array of quotes as a local broadcast holding a list of
 * MapEntity. After an I/O or JSON error, or when the stream ends, it closes the socket, waits
 * three seconds and reconnects until stop clears running. The same object is the Binder that
 * BackGoService returns.
 */
package com.quarilia.mit_atrade.commons.socket.service;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.support.v4.content.LocalBroadcastManager;

import com.quarilia.mit_atrade.E429.R;
import com.quarilia.mit_atrade.commons.base.log.LogUtil;
import com.quarilia.mit_atrade.commons.net.HttpService;
import com.quarilia.mit_atrade.trapattern.common.entity.MapEntity;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

/**
 * 行情推送的socket连接：每行是一次推送（行情的JSON数组），作为SOCKET_PUSH_DATA_ACTION广播，
 * 条目在message中（List<MapEntity>）。断开后3秒重连。
 */
public final class PushConnection extends Binder implements Runnable {
	private static final String TAG = LogUtil.getTag(PushConnection.class);
	private static final long RECONNECT_DELAY = 3000;
	private final Context context;
	/**
	 * Volatile because stop runs on the service's thread while run reads these fields on the push
	 * thread.
	 */
	private volatile boolean running = true;
	private volatile Socket socket;

	PushConnection(Context context) {
		this.context = context;
	}

	void start() {
		new Thread(this, "quote-push").start();
	}

	@Override
	public void run() {
		while (running) {
			try {
				socket = new Socket(context.getString(R.string.push_host), context.getResources().getInteger(R.integer.push_port));
				BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
				// A line that fails to parse throws JSONException, which ends the whole connection
				// and not just that line.
				for (String line; (line = reader.readLine()) != null; ) {
					broadcast(line);
				}
			} catch (IOException | JSONException e) {
				LogUtil.error(TAG, "行情推送连接出错：" + e);
			}
			close(socket);
			try {
				// An interrupt during the wait ends the thread for good; otherwise the loop checks
				// running again before it reconnects.
				Thread.sleep(RECONNECT_DELAY);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private void broadcast(String line) throws JSONException {
		JSONArray quotes = new JSONArray(line);
		ArrayList<MapEntity> entities = new ArrayList<MapEntity>();
		for (int i = 0; i < quotes.length(); i++) {
			// Each quote goes through HttpService.toMap, so all of its values are strings.
			entities.add(new MapEntity((Map) HttpService.toMap(quotes.getJSONObject(i))));
		}
		Intent intent = new Intent("SOCKET_PUSH_DATA_ACTION");
		intent.putExtra("message", entities);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	void stop() {
		running = false;
		// Closing the socket makes the blocked readLine throw, so the thread leaves the loop after
		// its current wait.
		close(socket);
	}

	private static void close(Socket socket) {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			LogUtil.error(TAG, "关闭行情推送连接出错：" + e);
		}
	}
}
