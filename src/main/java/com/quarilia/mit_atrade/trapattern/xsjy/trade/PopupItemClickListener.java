/*
 * Handles a choice in the transfer-type popup: it dismisses the popup, then opens
 * XsyjAtyZhaipaiTrun for position 0 or XsjyAtyGpTrun for position 1, passing the tapped detail row
 * as the "map" extra. Any other position only closes the popup.
 */
package com.quarilia.mit_atrade.trapattern.xsjy.trade;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import java.io.Serializable;
import java.util.Map;

final class PopupItemClickListener implements AdapterView.OnItemClickListener {
	final PreOrdersFragment fragment;
	final PopupWindow popup;
	final Map map;

	PopupItemClickListener(PreOrdersFragment preorderfragment, PopupWindow popupwindow,Map map) {
		fragment = preorderfragment;
		this.popup = popupwindow;
		this.map = map;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		popup.dismiss();
		Intent intent = new Intent();  
		if (position == 0) {
                intent.setClass(fragment.getActivity(), XsyjAtyZhaipaiTrun.class);
                // Because of this cast, the row map must be Serializable to be carried in the
                // Intent.
                intent.putExtra("map", (Serializable) map);
                fragment.startActivity(intent);
            } else if (1 == position) {
            intent.setClass(fragment.getActivity(), XsjyAtyGpTrun.class);
            intent.putExtra("map", (Serializable) map);
            fragment.startActivity(intent);
        }
    }
}
