/*
 * Closes the popup it was built with when its view is tapped; OrderItemClickListener attaches it
 * to the popup's outer layout.
 */
package com.quarilia.mit_atrade.trapattern.xsjy.trade;

import android.view.View;
import android.widget.PopupWindow;

// 弹出框关闭监听事件
final class PopupDismissListener implements View.OnClickListener {

	final PreOrdersFragment fragment;
	final PopupWindow popup;

	PopupDismissListener(PreOrdersFragment preorderfragment, PopupWindow popupwindow) {
		fragment = preorderfragment;
		popup = popupwindow;
	}
	@Override
	public final void onClick(View v) {
		popup.dismiss();
	}
}
