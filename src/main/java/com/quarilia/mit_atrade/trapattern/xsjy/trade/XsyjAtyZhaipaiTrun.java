/*
 * Shows one order, passed under the "map" extra, as text: the activity title, then contract
 * number, ware, side, price and quantity. getTitle lets a subclass such as XsjyAtyGpTrun show its
 * own label.
 */
package com.quarilia.mit_atrade.trapattern.xsjy.trade;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.quarilia.mit_atrade.E429.R;

import java.util.Map;

/**
 * 摘牌转让：显示要转让的订单
 */
public class XsyjAtyZhaipaiTrun extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_show_info);
		// The caller must put a Map under "map"; any BS value other than "B" is shown as sell.
		Map<String, String> order = (Map<String, String>) getIntent().getSerializableExtra("map");
		((TextView) findViewById(R.id.tv_info)).setText(getTitle() + "\n合同号：" + order.get("CONNO")
				+ "\n品种：" + order.get("WAREID") + "\n方向：" + ("B".equals(order.get("BS")) ? "买" : "卖")
				+ "\n价格：" + order.get("PRICE") + "\n数量：" + order.get("CONNUM"));
	}
}
