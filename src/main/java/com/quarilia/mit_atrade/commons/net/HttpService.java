/*
 * Posts URL-encoded form fields to the trade server, whose URL is the trade_server_url string
 * resource plus the given path, and turns the JSON reply into nested HashMaps. On I/O or JSON
 * errors post returns a map with RETCODE -1 and a user message instead of throwing, so callers
 * check the result with BaseUtil.isSuccess. PushConnection also uses toMap to convert pushed
 * quotes.
 */
package com.quarilia.mit_atrade.commons.net;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E429.R;
import com.quarilia.mit_atrade.commons.base.log.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 向交易服务器发送表单请求，应答的JSON转为Map：RETCODE、MSG、DATAS（行的列表）
 */
public final class HttpService {
	private static final String TAG = LogUtil.getTag(HttpService.class);
	private static final int TIMEOUT = 10000;

	/**
	 * 请求失败时返回RETCODE为"-1"的应答
	 */
	public static HashMap<String, Object> post(String path, Map<String, String> params) {
		HttpURLConnection connection = null;
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// Entries with a null value are left out of the body; for example {A=1, B=null}
				// posts only A=1.
				if (entry.getValue() == null) {
					continue;
				}
				// The & separator goes before every pair except the first one written, based on
				// whether the body is still empty.
				body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
						.append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
			// Needs ATradeApp.app, so the Application's onCreate must already have run.
			connection = (HttpURLConnection) new URL(ATradeApp.app.getString(R.string.trade_server_url) + path)
					.openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			out.close();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) {
				reply.write(buffer, 0, n);
			}
			in.close();
			return toMap(new JSONObject(reply.toString("UTF-8")));
		} catch (IOException | JSONException e) {
			LogUtil.error(TAG, "请求" + path + "出错：" + e);
			HashMap<String, Object> error = new HashMap<String, Object>();
			error.put("RETCODE", "-1");
			error.put("MSG", "网络异常，请稍后重试");
			return error;
		} finally {
			// Runs on both the success path and the error path, releasing the connection.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * JSON对象转为Map：对象的数组转为ArrayList，其他值转为字符串
	 */
	public static HashMap<String, Object> toMap(JSONObject json) throws JSONException {
		HashMap<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = json.get(key);
			if (value instanceof JSONArray) {
				JSONArray array = (JSONArray) value;
				ArrayList<Object> list = new ArrayList<Object>();
				for (int i = 0; i < array.length(); i++) {
					// Each array element must be a JSON object; any other element makes
					// getJSONObject throw JSONException, which post turns into the RETCODE -1
					// reply. DATAS therefore becomes an ArrayList of maps.
					list.add(toMap(array.getJSONObject(i)));
				}
				map.put(key, list);
			} else {
				// Every value that is not an array, including numbers, booleans and nested
				// objects, is stored as its string form; for example 0 becomes "0", so RETCODE is
				// compared as text.
				map.put(key, String.valueOf(value));
			}
		}
		return map;
	}
}
