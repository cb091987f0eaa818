/*
 * Asks UpdateService whether a newer version exists on whatever thread runs it (AtyMarket queues
 * it on its single-thread executor) and hands the result to AtyMarket's handler as message 11003.
 */
package com.quarilia.mit_atrade.market;

import android.os.Message;

import com.quarilia.mit_atrade.E429.R;
import com.quarilia.mit_atrade.service.UpdateService;

import java.util.HashMap;
import java.util.Map;

/**
 * 检测版本更新，把结果发给行情页的Handler
 */
final class UpdateCheckRunnable implements Runnable {
	final AtyMarket market;
	
	UpdateCheckRunnable(AtyMarket market) {
		this.market = market;
	}

	@Override
	public final void run() {
		Message msg = market.handler
				.obtainMessage(11003);
		UpdateService updateService = new UpdateService();
		Map<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("TYPE",  market.getResources().getString(R.string.update_market));
		requestMap.put("VERSION", market.getResources().getString(R.string.versionName));
		// The returned map becomes msg.obj, which case 11003 reads.
		msg.obj = updateService.checkUpdate(requestMap);
		msg.sendToTarget();
	}
}
