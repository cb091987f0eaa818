/*
 * Login screen. The button starts a background task that posts TRADERID and TRADEPWD to /login. On
 * a successful reply the credentials are copied into the sessions for TradeMode.JQ and for
 * ATradeApp.currentMode and the screen closes; otherwise the reply's MSG is toasted, including
 * HttpService's network error message.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E429.R;
import com.quarilia.mit_atrade.commons.net.HttpService;
import com.quarilia.mit_atrade.commons.util.BaseUtil;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeSession;
import com.quarilia.mit_atrade.trapattern.constant.TradeMode;

import java.util.HashMap;
import java.util.Map;

/**
 * 交易员登录：服务器验证成功后保存到会话并关闭，失败时提示服务器的MSG
 */
public final class AtyLogin extends Activity implements View.OnClickListener {
	private EditText traderIdText, tradePwdText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_login);
		traderIdText = (EditText) findViewById(R.id.et_trader_id);
		tradePwdText = (EditText) findViewById(R.id.et_trade_pwd);
		findViewById(R.id.btn_login).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The field text is read here on the UI thread and passed as parameters, because
		// doInBackground runs off the UI thread and must not touch views.
		new LoginTask().execute(traderIdText.getText().toString(), tradePwdText.getText().toString());
	}

	private final class LoginTask extends AsyncTask<String, Integer, Map<String, Object>> {
		private String traderId, tradePwd;

		@Override
		protected Map<String, Object> doInBackground(String... params) {
			// Kept in fields so that onPostExecute, which receives only the reply, can store them
			// in the sessions.
			traderId = params[0];
			tradePwd = params[1];
			Map<String, String> request = new HashMap<String, String>();
			request.put("TRADERID", traderId);
			request.put("TRADEPWD", tradePwd);
			return HttpService.post("/login", request);
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			if (BaseUtil.isSuccess(result)) {
				// When currentMode is JQ, both entries are the same session and it is written
				// twice with the same values.
				for (String mode : new String[]{TradeMode.JQ, ATradeApp.currentMode}) {
					TradeSession session = ATradeApp.sessionManager.getSession(mode);
					session.setTraderId(traderId);
					session.setTradePwd(tradePwd);
				}
				finish();
			} else {
				ToastUtil.show(AtyLogin.this, String.valueOf(result.get("MSG")));
			}
		}
	}
}
