/*
 * Binds each row of a per-ware summary list, reading string values such as WAREID, BAVGPRICE,
 * SHOLDNUM and HOLDLOSE from each item's Map. getView inflates a row once per position and keeps
 * it in viewCache with its ViewHolder as tag, then rewrites the text views on every call. Average
 * prices and hold numbers are formatted to two decimals. The bail cell shows the sum of the buy
 * and sell bail values, and the profit cell is coloured by the sign of HOLDLOSE through
 * TradeTextStyle.
 */
package com.quarilia.mit_atrade.trapattern.jq.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.E429.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.commons.util.TradeTextStyle;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.number.DecimalCalcUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberFormatUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 汇总数据适配器
 */
public final class OrderSummaryAdapter<T> extends BaseListAdapter<T> {
	/**
	 * Holds one row view per list position. Each is filled on first request and kept for the
	 * adapter's lifetime; nothing here clears it.
	 */
	private SparseArray<View> viewCache;

	public OrderSummaryAdapter(Context context, ArrayList<T> list) {
		super(context, list);
		this.viewCache = new SparseArray<>();
	}

	@SuppressLint("InflateParams")
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (this.viewCache.get(position) == null) {
			viewHolder = new ViewHolder();
			// The cast requires the context given to the constructor to be an Activity.
			convertView = ((Activity) this.context).getLayoutInflater().inflate(
					R.layout.jq_trade_order_summary_list_item, null);
			viewHolder.wareId = ((TextView) convertView
					.findViewById(R.id.tv_ware_id));
			viewHolder.wareName = ((TextView) convertView
					.findViewById(R.id.tv_ware_name));
			viewHolder.buyAvgPrice = ((TextView) convertView
					.findViewById(R.id.tv_buy_avg_price));
			viewHolder.bHoldNum = ((TextView) convertView
					.findViewById(R.id.tv_b_hold_num));
			viewHolder.saleAvgPrice = ((TextView) convertView
					.findViewById(R.id.tv_sale_avg_price));
			viewHolder.sHoldNum = ((TextView) convertView
					.findViewById(R.id.tv_s_hold_num));
			viewHolder.bailMoney = ((TextView) convertView
					.findViewById(R.id.tv_bail_money));
			viewHolder.holdLose = ((TextView) convertView
					.findViewById(R.id.tv_hold_lose));

			convertView.setTag(viewHolder);
			this.viewCache.put(position, convertView);
		} else {

			convertView = this.viewCache.get(position);
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Items must be Map<String, String>; a non-Map item fails at this cast.
		@SuppressWarnings("unchecked")
		Map<String, String> map = (Map<String, String>) this.getItem(position);
		if (map != null) {

			// An absent key leaves the cell holding text from an earlier bind of the same cached
			// view.
			if (MapUtil.hasKey(map, "WAREID"))
				viewHolder.wareId.setText(map.get("WAREID"));

			// The ware name cell is always blanked, whatever the item contains.
			viewHolder.wareName.setText("");

			if (MapUtil.hasKey(map, "BAVGPRICE"))
				viewHolder.buyAvgPrice.setText(NumberFormatUtil.format(
						map.get("BAVGPRICE"), 2));

			if (MapUtil.hasKey(map, "BHOLDNUM"))
				viewHolder.bHoldNum.setText(NumberFormatUtil.format(
						map.get("BHOLDNUM"), 2));

			if (MapUtil.hasKey(map, "SAVGPRICE"))
				viewHolder.saleAvgPrice.setText(NumberFormatUtil.format(
						map.get("SAVGPRICE"), 2));

			if (MapUtil.hasKey(map, "SHOLDNUM"))
				viewHolder.sHoldNum.setText(NumberFormatUtil.format(
						map.get("SHOLDNUM"), 2));

			// Shown only when both bail keys are present. For example, BBAILMONEY "100.5" and
			// SBAILMONEY "200" are parsed and added with DecimalCalcUtil, giving 300.5. The sum is
			// turned back into a string by concatenation and formatted to two decimals.
			if (MapUtil.hasKey(map, "BBAILMONEY") && MapUtil.hasKey(map, "SBAILMONEY")) {
				viewHolder.bailMoney.setText(NumberFormatUtil.format(""
						+ DecimalCalcUtil.add(
								NumberFormatUtil.parse(map.get("BBAILMONEY")),
								NumberFormatUtil.parse(map.get("SBAILMONEY"))), 2));
			}

			if (MapUtil.hasKey(map, "HOLDLOSE")) {
				// The sign decides the colour: negative uses COLOR_NEGATIVE, exactly zero uses
				// COLOR_ZERO, and anything above zero uses COLOR_POSITIVE.
				if (NumberFormatUtil.parse(map.get("HOLDLOSE")) < 0) {

					viewHolder.holdLose.setTextColor(TradeTextStyle.COLOR_NEGATIVE);
				} else if (NumberFormatUtil.parse(map.get("HOLDLOSE")) == 0) {

					viewHolder.holdLose.setTextColor(TradeTextStyle.COLOR_ZERO);
				} else {

					viewHolder.holdLose
							.setTextColor(TradeTextStyle.COLOR_POSITIVE);
				}

				// The displayed text comes from the raw HOLDLOSE string, formatted separately from
				// the parse used for the colour.
				viewHolder.holdLose.setText(NumberFormatUtil.format(map.get("HOLDLOSE"), 2));
			}
		}

		return convertView;
	}

	/**
	 * Static holder for the row's eight text views, built once per cached row.
	 */
	private final static class ViewHolder {
		TextView wareId;
		TextView wareName;
		TextView buyAvgPrice;
		TextView bHoldNum;
		TextView saleAvgPrice;
		TextView sHoldNum;
		TextView bailMoney;
		TextView holdLose;
	}

}
