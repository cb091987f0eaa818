/*
 * Sorts the summary list by buy holding count when its header is tapped: it flips summarySortState
 * and runs a new QueryTask with key "BHOLDNUM", built by TradeRequest.setSortParams.
 */
package com.quarilia.mit_atrade.trapattern.xsjy.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.bean.RequestParams;
import com.quarilia.mit_atrade.trapattern.common.task.QueryTask;
import com.quarilia.mit_atrade.trapattern.jq.trade.TradeRequest;

// 买持数/均价排序
final class BuyHoldNumSortClickListener implements
        View.OnClickListener {
	final PreOrdersFragment fragment;
	BuyHoldNumSortClickListener(PreOrdersFragment preorderfragment) {
		fragment = preorderfragment;
	}
	@Override
	public final void onClick(View v) {
		QueryTask.resetSortIcons(fragment.summaryImageViews);
		RequestParams params = new RequestParams();
		// All four summary headers toggle this one state, so the direction alternates across
		// headers; any nonzero value becomes 0.
		if (fragment.summarySortState == 0) {
			fragment.summarySortState = 1;
		} else {
			fragment.summarySortState = 0;
		}
		TradeRequest.setSortParams(params, fragment.bHoldNumAvgPriceImage,
				fragment.summarySortState,
				fragment.summaryProgressBar, "BHOLDNUM",
				fragment.summaryAdapter);
		new QueryTask().execute(params);
	}
}
