/*
 * Sorts the summary list by sell holding count ("SHOLDNUM") when its header is tapped, sending the
 * request through a new QueryTask with the summary progress bar and adapter.
 */
package com.quarilia.mit_atrade.trapattern.xsjy.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.bean.RequestParams;
import com.quarilia.mit_atrade.trapattern.common.task.QueryTask;
import com.quarilia.mit_atrade.trapattern.jq.trade.TradeRequest;

// 卖持数/均价排序
final class SellHoldNumSortClickListener implements View.OnClickListener {
	final PreOrdersFragment fragment;
	SellHoldNumSortClickListener(PreOrdersFragment preorderfragment) {
		fragment = preorderfragment;
	}
	@Override
	public final void onClick(View v) {
		QueryTask.resetSortIcons(fragment.summaryImageViews);
		RequestParams params = new RequestParams();
		// This toggles the state shared by all four summary headers: 0 becomes 1 and any other
		// value becomes 0.
		if (fragment.summarySortState == 0) {
			fragment.summarySortState = 1;
		} else {
			fragment.summarySortState = 0;
		}
		TradeRequest.setSortParams(params, fragment.sHoldNumAvgPriceImage,
				fragment.summarySortState,
				fragment.summaryProgressBar, "SHOLDNUM",
				fragment.summaryAdapter);
		new QueryTask().execute(params);
	}
}
