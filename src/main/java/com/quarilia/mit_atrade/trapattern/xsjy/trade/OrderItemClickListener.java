/*
 * Opens a full-screen chooser popup when a row of the detail list is tapped. The tapped row's map
 * is captured and passed, together with the popup, to PopupItemClickListener, which opens a
 * transfer screen chosen by the index of the picked label. PopupDismissListener on the outer
 * layout closes the popup without a choice. The two labels are written into the fragment's
 * popupItems list, so their order decides which screen each position opens.
 */
package com.quarilia.mit_atrade.trapattern.xsjy.trade;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.graphics.drawable.BitmapDrawable;

import com.quarilia.mit_atrade.E429.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 委托单点击事件
 */

final class OrderItemClickListener implements AdapterView.OnItemClickListener {
	final PreOrdersFragment fragment;
	OrderItemClickListener(PreOrdersFragment preorderfragment) {
		fragment = preorderfragment;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent,  View view, int position,
			long id) {
		// The list position is one above the row index: position 1 reads detailItems[0], and
		// selectedIndex stores the same shifted value.
		final Map map = (Map) fragment.detailItems
				.get(position - 1);
		fragment.selectedIndex = position - 1;
        final String[] typeLabels = new String[]{"摘牌转让", "挂牌转让"};
        View popupView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.popup_choose_type, null);
        // Drawable alpha runs from 0 to 255, so 100 leaves the popup background about 39% opaque
        // over the list.
        popupView.getBackground().setAlpha(100);
        final PopupWindow popup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // popupItems is cleared before it is refilled, so repeated taps always leave exactly the
        // two labels, at positions 0 and 1.
        if (fragment.popupItems.size() > 0) {
            fragment.popupItems.clear(); // 清空刷新列表数据
        }
        for (String label : typeLabels) {
            Map<String, String> typeItem = new HashMap<String, String>();
            typeItem.put("type", label);
            fragment.popupItems.add(typeItem);
        }
        SimpleAdapter typeAdapter = new SimpleAdapter(fragment.getActivity(), fragment.popupItems, R.layout.popup_choose_typelist_item, new String[]{"type"}, new int[]{R.id.tw_problem_id});
        ListView typeListView = (ListView) popupView.findViewById(R.id.lview_problem_list);
        LinearLayout outerLayout = (LinearLayout) popupView.findViewById(R.id.ll_list);
        outerLayout.setOnClickListener(new PopupDismissListener(fragment, popup));
        typeListView.setAdapter(typeAdapter);
        //监听item中的事件
        typeListView.setOnItemClickListener(new PopupItemClickListener( fragment, popup,map));
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
		popup.showAtLocation(((LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.jq_trade_pre_orders, null),
				Gravity.CENTER, 0, 0);
        popup.update();

	}
}
