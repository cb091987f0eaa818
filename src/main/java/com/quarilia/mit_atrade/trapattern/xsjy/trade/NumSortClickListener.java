/*
 * Sorts the detail list by contract value ("NUM") when its header is tapped, running a new
 * QueryTask against the detail adapter and progress bar.
 */
package com.quarilia.mit_atrade.trapattern.xsjy.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.bean.RequestParams;
import com.quarilia.mit_atrade.trapattern.common.task.QueryTask;
import com.quarilia.mit_atrade.trapattern.jq.trade.TradeRequest;

// 合同价值排序
final class NumSortClickListener implements View.OnClickListener {
	final PreOrdersFragment fragment;

	NumSortClickListener(PreOrdersFragment preorderfragment) {
		fragment = preorderfragment;
	}
	@Override
	public final void onClick(View v) {
		QueryTask.resetSortIcons(fragment.contPriceImageViews);
		RequestParams params = new RequestParams();
		// contPriceSortState is shared with BailMoneyLoseSortClickListener, so tapping the two
		// headers in turn keeps flipping one state rather than holding a direction per column.
		if (fragment.contPriceSortState == 0) {
			fragment.contPriceSortState = 1;
		} else {
			fragment.contPriceSortState = 0;
		}
		TradeRequest.setSortParams(params, fragment.contPriceNumImage,
				fragment.contPriceSortState,
				fragment.detailProgressBar, "NUM",
				fragment.detailAdapter);
		new QueryTask().execute(params);
	}
}
