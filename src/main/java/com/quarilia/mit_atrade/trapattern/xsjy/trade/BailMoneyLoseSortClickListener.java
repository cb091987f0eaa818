/*
 * Sorts the detail list by margin/loss when its header is tapped: it flips the shared
 * contPriceSortState, passes key "HOLDLOSS", the detail adapter and the detail progress bar to
 * TradeRequest.setSortParams, and runs a new QueryTask.
 */
package com.quarilia.mit_atrade.trapattern.xsjy.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.bean.RequestParams;
import com.quarilia.mit_atrade.trapattern.common.task.QueryTask;
import com.quarilia.mit_atrade.trapattern.jq.trade.TradeRequest;

// 保证金/损排序
final class BailMoneyLoseSortClickListener implements
        View.OnClickListener {
	final PreOrdersFragment fragment;

	BailMoneyLoseSortClickListener(PreOrdersFragment preorderfragment) {
		fragment = preorderfragment;
	}

	@Override
	public final void onClick(View v) {
		QueryTask.resetSortIcons(fragment.contPriceImageViews);
		RequestParams params = new RequestParams();
		// NumSortClickListener toggles this same state, so the first tap after onResume turns its
		// 1 into 0.
		if (fragment.contPriceSortState == 0) {
			fragment.contPriceSortState = 1;
		} else {
			fragment.contPriceSortState = 0;
		}
		TradeRequest.setSortParams(params, fragment.bailMoneyLoseImage,
				fragment.contPriceSortState,
				fragment.detailProgressBar, "HOLDLOSS",
				fragment.detailAdapter);
		new QueryTask().execute(params);
	}
}
