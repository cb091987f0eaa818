/*
 * Binds quote maps to list rows and turns the three buttons in each row into Handler messages:
 * what is 10000 for ware detail, 10001 for the chart and 10002 for an order. Prices show with two
 * decimals, the change trimmed to at most two and ZDF trimmed to at most four. setSide redraws the
 * list so the order buttons take the new label.
 */
package com.quarilia.mit_atrade.market.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quarilia.mit_atrade.E429.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.commons.util.number.NumberFormatUtil;
import com.quarilia.mit_atrade.trapattern.common.entity.MapEntity;

import java.util.ArrayList;
import java.util.Map;

/**
 * 行情列表：每行的操作向Handler发送品种详情(10000)、分时K线(10001)、下单(10002)
 */
public final class MarketListAdapter<T> extends BaseListAdapter<T> {
	private final Handler handler;
	/**
	 * Starts as "B"; any other value labels the order button as sell.
	 */
	private String side = "B";

	public MarketListAdapter(Context context, ArrayList<T> list, Handler handler) {
		super(context, list);
		this.handler = handler;
	}

	/**
	 * "B"买入，"S"卖出
	 */
	public void setSide(String side) {
		this.side = side;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are; every text, label and listener is set again below,
		// so no earlier row's data or click target remains.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.market_list_item, parent, false);
		}
		Map<String, String> quote = (Map<String, String>) getItem(position);
		((TextView) convertView.findViewById(R.id.tv_ware_name)).setText(quote.get("WARENAME"));
		((TextView) convertView.findViewById(R.id.tv_new_price)).setText(NumberFormatUtil.format(quote.get("NEWPRICE"), 2));
		((TextView) convertView.findViewById(R.id.tv_raise_lose)).setText(NumberFormatUtil.formatValue(quote.get("RAISELOSE"), 2));
		((TextView) convertView.findViewById(R.id.tv_zdf)).setText(NumberFormatUtil.formatValue(quote.get("ZDF"), 4));
		Button orderButton = (Button) convertView.findViewById(R.id.btn_order);
		orderButton.setText("B".equals(side) ? "买入" : "卖出");
		convertView.findViewById(R.id.btn_ware_info).setOnClickListener(new ActionListener(10000, position, quote));
		convertView.findViewById(R.id.btn_chart).setOnClickListener(new ActionListener(10001, position, quote));
		orderButton.setOnClickListener(new ActionListener(10002, position, quote));
		return convertView;
	}

	private final class ActionListener implements View.OnClickListener {
		final int what;
		final int position;
		final Map<String, String> quote;

		ActionListener(int what, int position, Map<String, String> quote) {
			this.what = what;
			this.position = position;
			this.quote = quote;
		}

		@Override
		public void onClick(View v) {
			Message message = handler.obtainMessage(what);
			Bundle data = new Bundle();
			// The chart message carries only the row position, as a string, while the detail and
			// order messages carry a serializable copy of the quote under MAP.
			if (what == 10001) {
				data.putString("position", String.valueOf(position));
			} else {
				data.putSerializable("MAP", new MapEntity(quote));
			}
			message.setData(data);
			message.sendToTarget();
		}
	}
}
