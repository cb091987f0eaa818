/*
 * Sorts the summary list by floating profit/loss ("HOLDLOSE") when its header is tapped, using the
 * summary progress bar and adapter for the new QueryTask.
 */
package com.quarilia.mit_atrade.trapattern.xsjy.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.bean.RequestParams;
import com.quarilia.mit_atrade.trapattern.common.task.QueryTask;
import com.quarilia.mit_atrade.trapattern.jq.trade.TradeRequest;

// 浮动盈/亏排序
final class HoldLoseSortClickListener implements View.OnClickListener {
	final PreOrdersFragment fragment;

	HoldLoseSortClickListener(PreOrdersFragment preorderfragment) {
		fragment = preorderfragment;
	}
	@Override
	public final void onClick(View v) {
		QueryTask.resetSortIcons(fragment.summaryImageViews);
		RequestParams params = new RequestParams();
		// summarySortState is shared with the other summary header listeners; onResume sets it to
		// 1, so a first tap here requests state 0.
		if (fragment.summarySortState == 0) {
			fragment.summarySortState = 1;
		} else {
			fragment.summarySortState = 0;
		}
		TradeRequest.setSortParams(params, fragment.wareIdHoldLossImage,
				fragment.summarySortState,
				fragment.summaryProgressBar, "HOLDLOSE",
				fragment.summaryAdapter);
		new QueryTask().execute(params);
	}

}
