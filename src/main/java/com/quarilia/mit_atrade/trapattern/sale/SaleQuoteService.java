/*
 * Posts the given parameters to the static-quote endpoint and returns HttpService's reply map on
 * the caller's thread.
 */
package com.quarilia.mit_atrade.trapattern.sale;

import com.quarilia.mit_atrade.commons.net.HttpService;

import java.util.HashMap;
import java.util.Map;

/**
 * 行情相关请求
 */
public final class SaleQuoteService {

	/**
	 * 品种的静态行情（发行、仓库、交收等），参数为TRADERID和TRADEPWD
	 */
	public HashMap<String, Object> requestStaticQuotes(Map<String, String> params) {
		return HttpService.post("/quote/static", params);
	}
}
