/*
 * Binds each row of a trade-detail list to a layout of eight text views, reading the row's values
 * from a Map of string keys such as CONNO, FDATE, PRICE and RLOSS. getView builds a row view once
 * per position and stores it in viewCache with its ViewHolder as tag. Later calls for the same
 * position reuse that view and only rewrite the texts. Values are written only for keys
 * MapUtil.hasKey reports. Numbers go through NumberFormatUtil with two decimals, and the side and
 * profit cells take their style or colour from TradeTextStyle.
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
import com.quarilia.mit_atrade.commons.util.number.NumberFormatUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 成交细明数据适配器
 */
public final class OrderDetailAdapter<T> extends BaseListAdapter<T> {
	/**
	 * Row views keyed by list position. An entry is added on the first getView for a position and
	 * is never removed here, so each position keeps its own view for the adapter's lifetime.
	 */
	private SparseArray<View> viewCache;

	public OrderDetailAdapter(Context context, ArrayList<T> list) {
		super(context, list);
		this.viewCache = new SparseArray<>();
	}

	/**
	 * The convertView passed in is not reused; the view for a position comes only from viewCache.
	 */
	@SuppressLint("InflateParams")
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (this.viewCache.get(position) == null) {
			viewHolder = new ViewHolder();
			// Requires the adapter's context to be an Activity, since its layout inflater is
			// reached through a cast.
			convertView = ((Activity) this.context).getLayoutInflater().inflate(
					R.layout.jq_trade_order_detail_list_item, null);
			viewHolder.contNo = ((TextView) convertView
					.findViewById(R.id.tv_cont_no));
			viewHolder.contDate = ((TextView) convertView
					.findViewById(R.id.tv_cont_date));
			viewHolder.wareId = ((TextView) convertView
					.findViewById(R.id.tv_ware_id));
			viewHolder.buyOrSal = ((TextView) convertView
					.findViewById(R.id.tv_buy_or_sal));
			viewHolder.price = ((TextView) convertView
					.findViewById(R.id.tv_price));
			viewHolder.num = ((TextView) convertView.findViewById(R.id.tv_num));
			viewHolder.bailMoney = ((TextView) convertView
					.findViewById(R.id.tv_bail_money));
			viewHolder.holdLoss = ((TextView) convertView
					.findViewById(R.id.tv_hold_loss));

			// The tag carries the holder, so the cached branch below can reach the text views
			// without calling findViewById again.
			convertView.setTag(viewHolder);
			this.viewCache.put(position, convertView);
		} else {

			convertView = this.viewCache.get(position);
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Items must be Map<String, String>. An item that is not a Map fails at this cast, while a
		// Map with non-string values fails only when those values are used.
		@SuppressWarnings("unchecked")
		Map<String, String> map = (Map<String, String>) this.getItem(position);
		if (map != null) {

			// An absent key leaves the cell with the text the cached view already had from an
			// earlier bind of this position, or the layout default on the first bind.
			if (MapUtil.hasKey(map, "CONNO"))
				viewHolder.contNo.setText(map.get("CONNO"));
			if (MapUtil.hasKey(map, "FDATE"))
				viewHolder.contDate.setText(map.get("FDATE"));
			if (MapUtil.hasKey(map, "WAREID"))
				viewHolder.wareId.setText(map.get("WAREID"));

			if (MapUtil.hasKey(map, "BS")) {

				// Only "B" and "S" are styled; any other BS value leaves the side cell as it was.
				if ("B".equals(map.get("BS"))) {
					TradeTextStyle.setStyledText(viewHolder.buyOrSal,
							TradeTextStyle.STYLE_BUY, "买",
							TradeTextStyle.MODE_SIDE);
				} else if ("S".equals(map.get("BS"))) {
					TradeTextStyle.setStyledText(viewHolder.buyOrSal,
							TradeTextStyle.STYLE_SELL, "卖",
							TradeTextStyle.MODE_SIDE);
				}
			}

			if (MapUtil.hasKey(map, "PRICE")) {
				viewHolder.price.setText(NumberFormatUtil.formatPrice(map.get("PRICE"), 2));
			}

			if (MapUtil.hasKey(map, "CONNUM"))
				viewHolder.num.setText(NumberFormatUtil.format(map.get("CONNUM"),
						2));

			if (MapUtil.hasKey(map, "TBAIL")) {
				viewHolder.bailMoney.setText(NumberFormatUtil.format(
						map.get("TBAIL"), 2));
			}

			if (MapUtil.hasKey(map, "RLOSS")) {
				// The sign of RLOSS picks the colour. For example, "-12.50" parses below zero and
				// gets COLOR_NEGATIVE, "0" gets COLOR_ZERO, and "3.2" falls through to
				// COLOR_POSITIVE.
				if (NumberFormatUtil.parse(map.get("RLOSS")) < 0) {
					viewHolder.holdLoss
							.setTextColor(TradeTextStyle.COLOR_NEGATIVE);
				} else if (NumberFormatUtil.parse(map.get("RLOSS")) == 0) {
					viewHolder.holdLoss.setTextColor(TradeTextStyle.COLOR_ZERO);
				} else {
					viewHolder.holdLoss
							.setTextColor(TradeTextStyle.COLOR_POSITIVE);
				}

				// The text is formatted from the raw string, separately from the parsed number
				// used for the colour.
				viewHolder.holdLoss.setText(NumberFormatUtil.format(map.get("RLOSS"), 2));
			}
		}

		return convertView;
	}

	/**
	 * Static holder for the eight text views of one row, filled once when the row is inflated.
	 */
	private final static class ViewHolder {
		TextView contNo;
		TextView contDate;
		TextView wareId;
		TextView buyOrSal;
		TextView price;
		TextView num;
		TextView bailMoney;
		TextView holdLoss;
	}

}
