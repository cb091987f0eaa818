/*
 * Shows one market's details as text. It reads the EntyMarket passed in the ListArray extra and
 * writes the ware name and id, current price, settlement price, change and ZDF on separate lines.
 */
package com.quarilia.mit_atrade.market.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.quarilia.mit_atrade.E429.R;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.EntyMarket;

import java.util.Map;

/**
 * 分时K线：显示传入的市场(ListArray)的品种和价格
 */
public final class AtyTimesharingKLine extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_show_info);
		// The extra must be an EntyMarket; any missing field appears as null in the text.
		Map<String, String> market = ((EntyMarket) getIntent().getSerializableExtra("ListArray")).getMap();
		((TextView) findViewById(R.id.tv_info)).setText(market.get("WARENAME") + "（" + market.get("WAREID") + "）"
				+ "\n现价：" + market.get("NEWPRICE") + "\n结算价：" + market.get("SETPRICE")
				+ "\n涨跌：" + market.get("RAISELOSE") + "\n涨跌幅：" + market.get("ZDF"));
	}
}
