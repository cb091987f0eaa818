/*
 * Builds the trade screen. The title names the side from the "buyorsale" extra, plus the current
 * session's ware name and id, and the pre-orders fragment fills the content frame.
 */
package com.quarilia.mit_atrade.trapattern.xsjy.trade;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E429.R;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeSession;

/**
 * 交易页：显示下单的方向和品种，下方是预约订单
 */
public final class XsjyAtyFragmentTransaction extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xsjy_aty_fragment_transaction);
		TradeSession session = ATradeApp.sessionManager.getSession(ATradeApp.currentMode);
		// Only "B" means buy; any other value, including a missing extra, shows sell.
		String side = "B".equals(getIntent().getStringExtra("buyorsale")) ? "买入" : "卖出";
		((TextView) findViewById(R.id.tv_trade_title)).setText(side + "  " + session.getWareName() + "（" + session.getWareId() + "）");
		// On re-creation the fragment manager restores the fragment itself, so adding it again
		// would stack a second copy.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().add(R.id.fl_trade_content, PreOrdersFragment.newInstance()).commit();
		}
	}
}
