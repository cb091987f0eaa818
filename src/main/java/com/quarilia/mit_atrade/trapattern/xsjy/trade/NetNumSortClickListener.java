/*
 * Sorts the summary list by buy/sell net count ("NETNUM") when its header is tapped, building the
 * request through TradeRequest.setSortParams and running it in a new QueryTask.
 */
package com.quarilia.mit_atrade.trapattern.xsjy.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.bean.RequestParams;
import com.quarilia.mit_atrade.trapattern.common.task.QueryTask;
import com.quarilia.mit_atrade.trapattern.jq.trade.TradeRequest;

// 买卖净数排序
final class NetNumSortClickListener implements View.OnClickListener {
	final PreOrdersFragment fragment;

	NetNumSortClickListener(PreOrdersFragment preorderfragment) {
		fragment = preorderfragment;
	}
	@Override
	public final void onClick(View v) {
		QueryTask.resetSortIcons(fragment.summaryImageViews);
		RequestParams params = new RequestParams();
		// The toggle maps 0 to 1 and every other value to 0, and it acts on the state shared by
		// all summary headers.
		if (fragment.summarySortState == 0) {
			fragment.summarySortState = 1;
		} else {
			fragment.summarySortState = 0;
		}
		TradeRequest.setSortParams(params, fragment.buySalNetNumImage,
				fragment.summarySortState,
				fragment.summaryProgressBar, "NETNUM",
				fragment.summaryAdapter);
		new QueryTask().execute(params);
	}
}
