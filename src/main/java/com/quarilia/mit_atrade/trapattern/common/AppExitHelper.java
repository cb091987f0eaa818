/*
 * Finishes the activity on a second back press within 2000 ms of the first, measured in elapsed
 * realtime; otherwise it records the press and shows a hint. The time is static, so presses in any
 * activity count together.
 */
package com.quarilia.mit_atrade.trapattern.common;

import android.app.Activity;
import android.os.SystemClock;

import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;

/**
 * 两秒内连按两次返回键退出
 */
public final class AppExitHelper {
	private static final long EXIT_INTERVAL = 2000;
	private static long lastBackTime;

	public static void handleBack(Activity activity) {
		long now = SystemClock.elapsedRealtime();
		if (lastBackTime > 0 && now - lastBackTime < EXIT_INTERVAL) {
			lastBackTime = 0;
			activity.finish();
		} else {
			lastBackTime = now;
			ToastUtil.show(activity, "再按一次退出程序");
		}
	}
}
