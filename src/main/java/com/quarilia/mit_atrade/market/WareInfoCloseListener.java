/*
 * Click listener that dismisses the PopupWindow it was built with.
 */
package com.quarilia.mit_atrade.market;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 关闭品种详情弹出框
 */
final class WareInfoCloseListener implements View.OnClickListener {
	final AtyMarket market;
	final PopupWindow window;

	WareInfoCloseListener(AtyMarket market, PopupWindow window) {
		this.market = market;
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		window.dismiss();
	}
}
