/*
 * Binds rows of the cancel-order list, each a Map of string values, and wires one checkbox per row
 * that reports selection through a Handler. getView builds one view per position and keeps it in
 * viewCache; clear empties that cache so the next calls build fresh views. Each bind sets the side
 * label and colour from BUYORSAL and OPENFLAT, and formats price, count and YKBAIL. It also tags
 * the checkbox with the order number and ware id joined by a comma. Finally it installs a
 * RevokeCheckListener, which reads this adapter's handler field.
 */
package com.quarilia.mit_atrade.trapattern.jq.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quarilia.mit_atrade.E429.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.commons.util.TradeTextStyle;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberFormatUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 撤单列表适配器
 */
public final class RevokeAdapter<T> extends BaseListAdapter<T> {
	/**
	 * Row views by position, filled by getView and emptied only by clear.
	 */
	private SparseArray<View> viewCache;
	/**
	 * Package-visible so RevokeCheckListener can post messages to it. It must be non-null before
	 * any checkbox changes state.
	 */
	Handler handler = null;

	public RevokeAdapter(Context context,
						 ArrayList<T> list, Handler handler) {
		super(context, list);
		this.viewCache = new SparseArray<>();
		this.handler = handler;
	}

	/**
	 * Drops every cached row so later getView calls inflate new ones; the item list itself is not
	 * touched here.
	 */
	public final void clear() {
		this.viewCache.clear();
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		//按位置缓存视图，缓存中没有时才创建
		if (this.viewCache.get(position) == null) {
			viewHolder = new ViewHolder();
			// The context must be an Activity, because its layout inflater is used.
			convertView = ((Activity) this.context).getLayoutInflater()
					.inflate(R.layout.jq_trade_revoke_list_item, null);
			viewHolder.orderNo = ((TextView) convertView.findViewById(R.id.tv_order_no));
			viewHolder.time = ((TextView) convertView.findViewById(R.id.tv_time));
			viewHolder.wareId = ((TextView) convertView.findViewById(R.id.tv_ware_id));
			viewHolder.buyOrSal = ((TextView) convertView.findViewById(R.id.tv_buy_or_sal));
			viewHolder.trustPrice = ((TextView) convertView.findViewById(R.id.tv_trust_price));
			viewHolder.trustNum  = ((TextView) convertView.findViewById(R.id.tv_trust_num));
			viewHolder.ykBail  = ((TextView) convertView.findViewById(R.id.tv_yk_bail));
			viewHolder.checkBox = ((CheckBox) convertView.findViewById(R.id.cb_selected));

			convertView.setTag(viewHolder);
			// 将view放入缓存中
			this.viewCache.put(position, convertView);
		} else {
			// The cached view is returned as is, so its checkbox keeps whatever checked state it
			// had.
			convertView = this.viewCache.get(position);
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Items must be Map<String, String>; a non-Map item fails at this cast.
		@SuppressWarnings("unchecked")
		Map<String, String> map = (Map<String, String>) this
				.getItem(position);
		if (map != null) {

			// An absent key leaves the cached row's earlier text in place.
			if (MapUtil.hasKey(map, "ORDERNO")) {

				viewHolder.orderNo.setText(map.get("ORDERNO"));
			}

			if (MapUtil.hasKey(map, "TIME")) {

				TradeTextStyle.setStyledText(viewHolder.time,
						TradeTextStyle.STYLE_TIME, map.get("TIME"),
						TradeTextStyle.MODE_TIME);
			}

			if (MapUtil.hasKey(map, "WAREID")) {

				viewHolder.wareId.setText(map.get("WAREID"));
			}

			// The colour uses a two-way split: "B" is red, and every other value, including
			// unexpected ones, is green. Without an OPENFLAT key the label text is left unchanged.
			if (MapUtil.hasKey(map, "BUYORSAL")) {
				if ("B".equals(map.get("BUYORSAL"))) {
					viewHolder.buyOrSal.setTextColor(context.getResources()
							.getColor(R.color.red));
				} else {
					viewHolder.buyOrSal.setTextColor(context.getResources()
							.getColor(R.color.green));
				}
				//当BUYORSAL为B或者S时，根据OPENFLAT的标识区分显示
				if (MapUtil.hasKey(map, "OPENFLAT")) {
					// OPENFLAT "C" has its own label here. Values outside A, B, C and E fall back
					// to the plain side, and a BUYORSAL that is neither "B" nor "S" leaves the
					// label as it was.
					if ("B".equals(map.get("BUYORSAL"))) {
						if ("A".equals(map.get("OPENFLAT"))) {
							viewHolder.buyOrSal.setText("买订");
						} else if ("B".equals(map.get("OPENFLAT"))) {
							viewHolder.buyOrSal.setText("买转");
						} else if ("C".equals(map.get("OPENFLAT"))) {
							viewHolder.buyOrSal.setText("买定转");
						} else if ("E".equals(map.get("OPENFLAT"))) {
							viewHolder.buyOrSal.setText("买转今");
						} else {
							viewHolder.buyOrSal.setText("买");
						}
					} else if ("S".equals(map.get("BUYORSAL"))) {
						if ("A".equals(map.get("OPENFLAT"))) {
							viewHolder.buyOrSal.setText("卖订");
						} else if ("B".equals(map.get("OPENFLAT"))) {
							viewHolder.buyOrSal.setText("卖转");
						} else if ("C".equals(map.get("OPENFLAT"))) {
							viewHolder.buyOrSal.setText("卖定转");
						} else if ("E".equals(map.get("OPENFLAT"))) {
							viewHolder.buyOrSal.setText("卖转今");
						} else {
							viewHolder.buyOrSal.setText("卖");
						}
					}
				}
			}

			// Price and count use formatValue, while YKBAIL uses format. The count cell is filled
			// from CONTNUM.
			if (MapUtil.hasKey(map, "TRUSTPRICE")) {

				viewHolder.trustPrice.setText(NumberFormatUtil.formatValue(map.get("TRUSTPRICE"), 2));
			}

			if (MapUtil.hasKey(map, "CONTNUM")) {

				viewHolder.trustNum.setText(NumberFormatUtil.formatValue(map.get("CONTNUM"), 2));
			}

			if (MapUtil.hasKey(map, "YKBAIL")) {
				viewHolder.ykBail.setText(NumberFormatUtil.format(map.get("YKBAIL"), 2));
			}

			// The listener sends this tag as the message object. For example, ORDERNO "1001" and
			// WAREID "AG01" give "1001,AG01"; a missing key appears as "null" in the string.
			viewHolder.checkBox.setTag(map.get("ORDERNO") + ","
					+ map.get("WAREID"));

			// A new listener is set on every bind, replacing the previous one on the cached
			// checkbox.
			viewHolder.checkBox
					.setOnCheckedChangeListener(new RevokeCheckListener(this));
		}

		return convertView;
	}

	/**
	 * Holder for the row's seven text views and its checkbox.
	 */
	private final static class ViewHolder {
		TextView orderNo;
		TextView time;
		TextView wareId;
		TextView buyOrSal;
		TextView trustPrice;
		TextView trustNum;
		TextView ykBail;
		CheckBox checkBox;
	}
}
