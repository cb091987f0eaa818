/*
 * Thin wrappers over android.util.Log; getTag uses the simple class name, so HttpService logs
 * under the tag HttpService.
 */
package com.quarilia.mit_atrade.commons.base.log;

import android.util.Log;

/**
 * 日志工具
 */
public final class LogUtil {

	public static String getTag(Class<?> clazz) {
		return clazz.getSimpleName();
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}
}
