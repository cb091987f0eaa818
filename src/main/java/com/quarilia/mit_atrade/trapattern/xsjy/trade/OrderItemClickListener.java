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
		// The click position is one above the row index in detailItems. For example, position 3
		// reads row 2.
		final Map map = (Map) fragment.detailItems
				.get(position - 1);
		fragment.selectedIndex = position - 1;
        // The order of these labels decides which screen PopupItemClickListener opens: index 0 or
        // index 1.
        final String potItem[] = new String[]{"摘牌转让", "挂牌转让"};
        View popview = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.popup_choose_type, null);
        // An alpha of 100 out of 255 makes the full-screen popup background partly transparent.
        popview.getBackground().setAlpha(100);
        final PopupWindow mPop = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // popupItems is reused across clicks, so it is emptied before the two labels are added
        // again.
        if (fragment.popupItems.size() > 0) {
            fragment.popupItems.clear(); // 清空刷新列表数据
        }
        for (String str : potItem) {
            Map<String, String> workItem = new HashMap<String, String>();
            workItem.put("type", str);
            fragment.popupItems.add(workItem);
        }
        SimpleAdapter lista = new SimpleAdapter(fragment.getActivity(), fragment.popupItems, R.layout.popup_choose_typelist_item, new String[]{"type"}, new int[]{R.id.tw_problem_id});
        ListView listview = (ListView) popview.findViewById(R.id.lview_problem_list);
        LinearLayout llssLayout = (LinearLayout) popview.findViewById(R.id.ll_list);
        llssLayout.setOnClickListener(new PopupDismissListener(fragment, mPop));
        listview.setAdapter(lista);
        //监听item中的事件
        listview.setOnItemClickListener(new PopupItemClickListener( fragment, mPop,map));
        // With a background set and outside touch enabled, touches outside the popup dismiss it.
        mPop.setBackgroundDrawable(new BitmapDrawable());
        mPop.setOutsideTouchable(true);
        mPop.setFocusable(true);
		// The popup fills the screen and is centered.
		mPop.showAtLocation(((LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.jq_trade_pre_orders, null),
				Gravity.CENTER, 0, 0);
        mPop.update();

	}
}
