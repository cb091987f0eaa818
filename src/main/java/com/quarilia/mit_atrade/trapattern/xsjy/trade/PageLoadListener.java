/*
 * Turns pull gestures on the detail list into page requests and uses the fragment's loading flag
 * to block overlapping ones. When a request is not allowed it sends message 20001, which
 * handleTradeMessage turns into a finished refresh and a toast.
 */
package com.quarilia.mit_atrade.trapattern.xsjy.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefresh;

// 页面加载监听事件
final class PageLoadListener
        implements PullToRefresh.OnRefreshListener {
	final PreOrdersFragment fragment;

	PageLoadListener(PreOrdersFragment preorderfragment) {
		fragment = preorderfragment;
	}

	@Override
	public final void onPullDownToRefresh() {
		// Pulling down from currentPage 5 queries page 2 and leaves currentPage at 4;
		// loadDirection -1 makes the reply prepend.
		if (!fragment.loading && fragment.currentPage > 3) {
			fragment.loadDirection = -1;
			fragment.loading = true;
			fragment.tradeRequest.queryPage(
					fragment.currentPage - 3);
			fragment.currentPage -= 1;
		} else {
			fragment.handler.obtainMessage(20001)
					.sendToTarget();
		}
	}

	@Override
	public final void onPullUpToRefresh() {
		if (!fragment.loading
				&& fragment.currentPage < fragment.maxPage) {
			// loadDirection 1 makes the reply append; the pre-increment means that at page 2 of 5,
			// page 3 is queried.
			fragment.loadDirection = 1;
			fragment.loading = true;
			fragment.tradeRequest.queryPage(
					++fragment.currentPage);
		} else {
			fragment.handler.obtainMessage(20001)
					.sendToTarget();
		}
	}
}
