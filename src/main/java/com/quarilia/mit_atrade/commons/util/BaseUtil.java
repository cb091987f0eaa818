/*
 * Small helpers for checking replies, handling text and checking the network.
 */
package com.quarilia.mit_atrade.commons.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.util.Map;

/**
 * 通用工具：应答判断、文本处理、网络检查
 */
public final class BaseUtil {

	public static boolean isNotEmpty(Map<?, ?> map) {
		return map != null && !map.isEmpty();
	}

	/**
	 * 应答的RETCODE为"0"表示成功
	 */
	public static boolean isSuccess(Map<?, ?> response) {
		// RETCODE is compared as a string, so a JSON 0 that toMap turned into "0" counts as
		// success, while the -1 reply from post does not.
		return response != null && "0".equals(String.valueOf(response.get("RETCODE")));
	}

	/**
	 * 转义HTML字符，换行转为<br/>
	 */
	public static String toHtmlText(String text) {
		// Escaping runs before the replacement, so the added tags stay intact; for example
		// "a<b\nc" becomes "a&lt;b<br/>c".
		return TextUtils.htmlEncode(text).replace("\n", "<br/>");
	}

	/**
	 * 统一换行符为\n，去掉首尾空白
	 */
	public static String normalizeText(String text) {
		// \r\n is replaced first, so that line ending becomes one \n and not two.
		return text.replace("\r\n", "\n").replace('\r', '\n').trim();
	}

	public static boolean validateNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
