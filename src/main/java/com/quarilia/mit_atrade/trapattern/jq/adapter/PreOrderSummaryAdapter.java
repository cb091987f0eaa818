/*
 * Binds pre-order summary rows from Maps of string values keyed WAREID, HOLDLOSE, BHOLDNUM,
 * BAVGPRICE, SHOLDNUM and SAVGPRICE. getView builds one view per position, keeps it in viewCache
 * with a ViewHolder tag and rewrites the texts on each call. Besides the raw fields it derives two
 * cells: the total hold as buy plus sell, and the net hold as buy minus sell. Both derived cells
 * are set only when both counts are present.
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
 * 预订单汇总数据适配器
 */
public final class PreOrderSummaryAdapter<T> extends BaseListAdapter<T> {
	/**
	 * Cache of row views indexed by position; entries are added but never removed here.
	 */
	private SparseArray<View> viewCache;

	public PreOrderSummaryAdapter(Context context, ArrayList<T> list) {
		super(context, list);
		this.viewCache = new SparseArray<>();
	}

	@SuppressLint("InflateParams")
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (this.viewCache.get(position) == null) {
			viewHolder = new ViewHolder();
			// The context must be an Activity for this cast to succeed.
			convertView = ((Activity) this.context).getLayoutInflater().inflate(
					R.layout.jq_trade_pre_order_summary_list_item, null);
			viewHolder.wareId = ((TextView) convertView
					.findViewById(R.id.tv_ware_id));
			viewHolder.holdLose = ((TextView) convertView
					.findViewById(R.id.tv_hold_lose));
			viewHolder.bHoldNum = ((TextView) convertView
					.findViewById(R.id.tv_b_hold_num));
			viewHolder.bAvgPrice = ((TextView) convertView
					.findViewById(R.id.tv_b_avg_price));
			viewHolder.sHoldNum = ((TextView) convertView
					.findViewById(R.id.tv_s_hold_num));
			viewHolder.sAvgPrice = ((TextView) convertView
					.findViewById(R.id.tv_s_avg_price));
			viewHolder.holdNum = ((TextView) convertView
					.findViewById(R.id.tv_hold_num));
			viewHolder.netNum = ((TextView) convertView
					.findViewById(R.id.tv_net_num));

			convertView.setTag(viewHolder);
			this.viewCache.put(position, convertView);
		} else {

			convertView = this.viewCache.get(position);
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Each item must be a Map<String, String>; other types fail here or where a value is read.
		@SuppressWarnings("unchecked")
		Map<String, String> map = (Map<String, String>) this.getItem(position);
		if (map != null) {

			// Each cell is written only when its key is present; otherwise the cached view keeps
			// its earlier text.
			if (MapUtil.hasKey(map, "WAREID"))
				viewHolder.wareId.setText(map.get("WAREID"));

			if (MapUtil.hasKey(map, "HOLDLOSE")) {
				// The HOLDLOSE sign chooses the colour, with exactly zero getting its own
				// COLOR_ZERO rather than the positive colour.
				if (NumberFormatUtil.parse( map.get("HOLDLOSE")) < 0) {

					viewHolder.holdLose.setTextColor(TradeTextStyle.COLOR_NEGATIVE);
				} else if (NumberFormatUtil.parse( map.get("HOLDLOSE")) == 0) {

					viewHolder.holdLose.setTextColor(TradeTextStyle.COLOR_ZERO);
				} else {

					viewHolder.holdLose.setTextColor(TradeTextStyle.COLOR_POSITIVE);
				}

				viewHolder.holdLose.setText(NumberFormatUtil.format(map
						.get("HOLDLOSE"), 2));
			}

			if (MapUtil.hasKey(map, "BHOLDNUM"))
				viewHolder.bHoldNum.setText(NumberFormatUtil.format(map
						.get("BHOLDNUM"), 2));

			if (MapUtil.hasKey(map, "BAVGPRICE"))
				viewHolder.bAvgPrice.setText(NumberFormatUtil.format(map
						.get("BAVGPRICE"), 2));

			if (MapUtil.hasKey(map, "SHOLDNUM"))
				viewHolder.sHoldNum.setText(NumberFormatUtil.format(map
						.get("SHOLDNUM"), 2));

			if (MapUtil.hasKey(map, "SAVGPRICE"))
				viewHolder.sAvgPrice.setText(NumberFormatUtil.format(map
						.get("SAVGPRICE"), 2));

			// Total hold: with BHOLDNUM "5" and SHOLDNUM "3", the parsed numbers are added to 8,
			// converted to a string by concatenation and formatted to two decimals.
			if (MapUtil.hasKey(map, "BHOLDNUM")
					&& MapUtil.hasKey(map, "SHOLDNUM")) {
				viewHolder.holdNum.setText(NumberFormatUtil.format(""
						+ DecimalCalcUtil.add(
								NumberFormatUtil.parse( map.get("BHOLDNUM")),
								NumberFormatUtil.parse( map.get("SHOLDNUM"))), 2));
			}

			// The net hold subtracts the same inputs, so the example above gives 5 - 3 = 2, and a
			// larger sell count yields a negative net.
			if (MapUtil.hasKey(map, "BHOLDNUM")
					&& MapUtil.hasKey(map, "SHOLDNUM")) {
				viewHolder.netNum.setText(NumberFormatUtil.format(""
						+ DecimalCalcUtil.subtract(
								NumberFormatUtil.parse( map.get("BHOLDNUM")),
								NumberFormatUtil.parse( map.get("SHOLDNUM"))), 2));
			}
		}

		return convertView;
	}

	/**
	 * Holds the eight text views found once when the row is inflated.
	 */
	private final static class ViewHolder {
		TextView wareId;
		TextView holdLose;
		TextView bHoldNum;
		TextView bAvgPrice;
		TextView sHoldNum;
		TextView sAvgPrice;
		TextView holdNum;
		TextView netNum;
	}

}
