/*
 * Runs on the fragment's Timer every 2000 ms, pre-incrementing currentPage and querying that page,
 * so each run requests the next page.
 */
package com.quarilia.mit_atrade.trapattern.xsjy.trade;

import java.util.TimerTask;

// 刷新定时任务
final class RefreshTask extends TimerTask {
	final PreOrdersFragment fragment;

	RefreshTask(PreOrdersFragment preorderfragment) {
		fragment = preorderfragment;
	}

	@Override
	public final void run() {
		fragment.tradeRequest.queryPage(++fragment.currentPage);
	}
}
