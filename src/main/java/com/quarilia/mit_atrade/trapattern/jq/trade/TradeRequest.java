/*
 * Sends pre-order detail and summary queries on background threads and hands each reply to the
 * caller's Handler as a Message. The Message's what is 10009 for a detail page or 10004 for the
 * summary, and its obj is the map returned by HttpService.post. Every query carries the trader id
 * and password of the session for ATradeApp.currentMode, read at call time, so a login must be
 * stored before any call. setSortParams fills a RequestParams for a sorted query without sending
 * it, and shows the sort icon and progress bar.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.commons.net.HttpService;
import com.quarilia.mit_atrade.trapattern.common.bean.RequestParams;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeSession;
import com.quarilia.mit_atrade.trapattern.jq.adapter.OrderDetailAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * 预约订单的请求，应答由Handler收到：明细分页10009，汇总10004
 */
public final class TradeRequest {
	private static final String DETAIL_PATH = "/preorder/detail";
	private static final String SUMMARY_PATH = "/preorder/summary";
	private final Handler handler;

	public TradeRequest(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 明细的第page页，每页20条，MSG为总条数
	 */
	public void queryPage(int page) {
		Map<String, String> params = sessionParams();
		params.put("PAGE", String.valueOf(page));
		request(10009, DETAIL_PATH, params);
	}

	/**
	 * 按品种的汇总
	 */
	public void queryTradeData() {
		request(10004, SUMMARY_PATH, sessionParams());
	}

	private void request(final int what, final String path, final Map<String, String> params) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// post returns its reply directly, so it runs on a new thread. The reply goes
				// through handler, so the handler's looper decides which thread handles it.
				handler.obtainMessage(what, HttpService.post(path, params)).sendToTarget();
			}
		}).start();
	}

	private static Map<String, String> sessionParams() {
		// The session is looked up on each call, so a later login changes the credentials of the
		// next request.
		TradeSession session = ATradeApp.sessionManager.getSession(ATradeApp.currentMode);
		Map<String, String> params = new HashMap<String, String>();
		params.put("TRADERID", session.getTraderId());
		params.put("TRADEPWD", session.getTradePwd());
		return params;
	}

	/**
	 * 排序查询的参数：明细或汇总按field排序，state为0降序、1升序；显示该方向的图标和进度条
	 */
	public static void setSortParams(RequestParams params, ImageButton icon, int state, ProgressBar progressBar,
			String field, BaseListAdapter<Map<String, String>> adapter) {
		// The path is chosen by adapter type: any adapter that is not an OrderDetailAdapter gets
		// the summary path.
		params.path = adapter instanceof OrderDetailAdapter ? DETAIL_PATH : SUMMARY_PATH;
		params.params = sessionParams();
		params.params.put("SORTFIELD", field);
		// Any state other than 0 sorts ascending.
		params.params.put("SORTTYPE", state == 0 ? "DESC" : "ASC");
		params.progressBar = progressBar;
		params.adapter = adapter;
		icon.setImageResource(state == 0 ? android.R.drawable.arrow_down_float : android.R.drawable.arrow_up_float);
		icon.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
	}
}
