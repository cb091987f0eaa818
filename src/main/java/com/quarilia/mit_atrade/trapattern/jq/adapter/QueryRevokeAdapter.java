/*
 * Binds each row of a cancel-order query, read from a Map<String, String>, into a layout of seven
 * text views. getView uses standard convertView recycling with a ViewHolder tag, then sets every
 * cell on each call. The side cell combines BUYORSAL with OPENFLAT into a label and a red or green
 * colour. The TIME value is rendered twice through bindTime, with two TradeTextStyle styles.
 */
package com.quarilia.mit_atrade.trapattern.jq.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.E429.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.commons.util.TradeTextStyle;
import com.quarilia.mit_atrade.commons.util.number.NumberFormatUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 交易--撤单查询适配器
 */
public final class QueryRevokeAdapter extends BaseListAdapter<Map<String, String>> {
	/**
	 * Kept as an Activity so the layout inflater and resources are reached without a cast.
	 */
	private Activity activity;

	public QueryRevokeAdapter(Activity activity,
							  ArrayList<Map<String, String>> list) {
		super(activity, list);
		this.activity = activity;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// A null convertView means no recycled row is available, so a new one is inflated and its
		// holder is stored as the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = activity.getLayoutInflater().inflate(
					R.layout.jq_trade_query_revoke_item, null);

			viewHolder.orderNo = (TextView) convertView
					.findViewById(R.id.trade_query_revoke_orderno_tv);
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.trade_query_revoke_time_tv);
			viewHolder.wareId = (TextView) convertView
					.findViewById(R.id.trade_query_revoke_wareid_tv);
			viewHolder.buyOrSal = (TextView) convertView
					.findViewById(R.id.trade_query_revoke_buyorsal_tv);
			viewHolder.trustPrice = (TextView) convertView
					.findViewById(R.id.trade_query_revoke_trustprice_tv);
			viewHolder.trustNum = (TextView) convertView
					.findViewById(R.id.trade_query_revoke_trustnum_tv);
			viewHolder.timeTwo = (TextView) convertView
					.findViewById(R.id.trade_query_revoke_time_two_tv);

			convertView.setTag(viewHolder);
		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Reads dataList directly by position, so the index must be within the list.
		Map<String, String> item = dataList.get(position);

		// Cells are set without a key check, so a missing key passes null to setText.
		viewHolder.orderNo.setText(item.get("ORDERNO"));
		viewHolder.wareId.setText(item.get("WAREID"));
		// BUYORSAL and OPENFLAT must both be present, since equals is called on their values. Any
		// BUYORSAL other than "B" is shown as a sell.
		if (item.get("BUYORSAL").equals("B")) {

			// OPENFLAT "A", "B" and "E" pick the three labelled variants; any other value shows
			// the plain side.
			if (item.get("OPENFLAT").equals("A")) {
				viewHolder.buyOrSal.setText("买订");
			} else if (item.get("OPENFLAT").equals("B")) {
				viewHolder.buyOrSal.setText("买转");
			} else if (item.get("OPENFLAT").equals("E")) {
				viewHolder.buyOrSal.setText("买转今");
			}else {
				viewHolder.buyOrSal.setText("买");
			}
		} else {

			if (item.get("OPENFLAT").equals("A")) {
				viewHolder.buyOrSal.setText("卖订");
			} else if (item.get("OPENFLAT").equals("B")) {
				viewHolder.buyOrSal.setText("卖转");
			} else if (item.get("OPENFLAT").equals("E")) {
				viewHolder.buyOrSal.setText("卖转今");
			}else {
				viewHolder.buyOrSal.setText("卖");
			}
		}
		// The price is formatted to two decimals twice. Only when that formatted result is exactly
		// the string "0" is the number replaced.
		String trustPrice = item.get("TRUSTPRICE");
		//如果价格为0每显示市价
		viewHolder.trustPrice.setText(
                "0".equals(NumberFormatUtil.formatValue(trustPrice, 2))?
                        "市价" : NumberFormatUtil.formatValue(trustPrice, 2));
		viewHolder.trustNum.setText(item.get("TRUSTNUM"));
		// Both time cells show the same TIME value, differing only in the style index passed.
		bindTime(viewHolder.time, item, TradeTextStyle.STYLE_TIME);
		bindTime(viewHolder.timeTwo, item, TradeTextStyle.STYLE_TIME_ALT);
		// The colour follows the same split as the label: red for "B", green for everything else.
		if (item.get("BUYORSAL").equals("B")) {
			viewHolder.buyOrSal.setTextColor(activity.getResources().getColor(
					R.color.red));
		} else {
			viewHolder.buyOrSal.setTextColor(activity.getResources().getColor(
					R.color.green));
		}
		return convertView;
	}

	private final class ViewHolder {
		TextView orderNo;
		TextView time;
		TextView wareId;
		TextView buyOrSal;
		TextView trustPrice;
		TextView trustNum;
		TextView timeTwo;
	}
	
	/**
	 * Passes the style index through to TradeTextStyle with MODE_TIME, so the two time cells are
	 * bound the same way.
	 */
	private static void bindTime(TextView time, Map<String, String> item, int index){
		
		TradeTextStyle.setStyledText(time, index, item.get("TIME"), TradeTextStyle.MODE_TIME);
	}

}
