/*
 * Keeps app-wide state in static fields filled once in onCreate: the Application instance, three
 * string-map caches, the shared SessionManager and the trade mode. Other classes read these fields
 * directly, so each is null until onCreate has run.
 */
package com.quarilia.mit_atrade;

import android.app.Application;

import com.quarilia.mit_atrade.trapattern.common.SessionManager;
import com.quarilia.mit_atrade.trapattern.constant.TradeMode;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用全局数据：行情缓存、品种静态数据、自选、交易会话
 */
public class ATradeApp extends Application {
	public static ATradeApp app;
	public static Map<String, Map<String, String>> quoteMap; // 行情缓存，按KEY
	public static Map<String, Map<String, String>> wareInfoMap; // 品种静态数据，按WAREID
	public static Map<String, Map<String, String>> favoriteMap; // 自选品种，按WAREID
	public static SessionManager sessionManager;
	public static String currentMode;
	public static String buyOrSale;

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
		quoteMap = new HashMap<String, Map<String, String>>();
		wareInfoMap = new HashMap<String, Map<String, String>>();
		favoriteMap = new HashMap<String, Map<String, String>>();
		sessionManager = new SessionManager();
		// Starts in TradeMode.JQ; AtyLogin stores credentials for JQ and for whatever mode is
		// current here.
		currentMode = TradeMode.JQ;
	}
}
