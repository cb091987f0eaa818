/*
 * Drives the market screen under Robolectric against the TradeServer started through AppHost. It
 * checks that pushed quotes fill and update the list and the ATradeApp caches, and how mergeQuote
 * derives the change and rate. It also covers the side buttons, static ware data, ware details,
 * chart and order navigation, login, the update dialog and the back-press exit. Replies come back
 * on other threads, so most checks poll with waitFor, which idles the main looper between tries.
 */
package com.quarilia.mit_atrade.market;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AppHost;
import com.quarilia.mit_atrade.E429.R;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.EntyMarket;
import com.quarilia.mit_atrade.market.activity.AtyTimesharingKLine;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyLogin;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeSession;
import com.quarilia.mit_atrade.trapattern.constant.TradeMode;
import com.quarilia.mit_atrade.trapattern.xsjy.trade.PreOrdersFragment;
import com.quarilia.mit_atrade.trapattern.xsjy.trade.XsjyAtyFragmentTransaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import tradeserver.TradeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AtyMarketTest extends AppHost {
	private AtyMarket market;
	private ListView list;

	/**
	 * Launches through AppHost so the bound service exists, then waits until quotes reach the
	 * adapter; callers can index rows right after this returns.
	 */
	private void open() throws Exception {
		market = launch(AtyMarket.class, null);
		list = (ListView) market.findViewById(R.id.list_view_market);
		waitFor(() -> list.getAdapter().getCount() > 0);
	}

	/**
	 * Builds a new row view on each call, so its text reflects the adapter's data at that moment.
	 */
	private View row(int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Copies the server data lines with one text substitution, so a test can change a single field
	 * such as the update flag or the current version.
	 */
	private static List<String> data(String from, String to) throws Exception {
		return TradeServer.dataLines().stream().map(line -> line.replace(from, to)).collect(Collectors.toList());
	}

	/**
	 * Blocks until an empty task on AtyMarket.executor has run, then idles the main looper once
	 * through waitFor so results posted by earlier work are handled.
	 */
	private static void updateChecked() throws Exception {
		AtyMarket.executor.submit(() -> { }).get();
		waitFor(() -> true);
	}

	@Test
	public void pushesFillTheListAndMergeIntoTheCache() throws Exception {
		startServer(TradeServer.dataLines());
		open();
		// The server data yields four rows.
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("红茶一号", text(row(0), R.id.tv_ware_name));
		assertEquals("普洱二号", text(row(2), R.id.tv_ware_name));
		ATradeApp.favoriteMap.put("W001", Map.of("KEY", "W001-1"));
		// X-1 is not a listed key and must not be added to quoteMap.
		server.push(Map.of("KEY", "X-1", "NEWPRICE", "9"));
		// Rows 0 and 1 both take this W001-1 update.
		server.push(Map.of("KEY", "W001-1", "WAREID", "W001", "NEWPRICE", "105"));
		waitFor(() -> "105.00".equals(text(row(0), R.id.tv_new_price)));
		// With a settle price of 100: 105 − 100 = 5 and 5 / 100 = 0.05.
		assertEquals("5", text(row(0), R.id.tv_raise_lose));
		assertEquals("0.05", text(row(0), R.id.tv_zdf));
		assertEquals("105.00", text(row(1), R.id.tv_new_price));
		assertFalse(ATradeApp.quoteMap.containsKey("X-1"));

		// A new screen is built from the merged cache and has four rows at once, without waiting
		// for a push.
		AtyMarket reopened = Robolectric.buildActivity(AtyMarket.class).setup().get();
		assertEquals(4, reopened.marketList.size());
	}

	@Test
	public void mergeQuoteDerivesTheChangeFromTheSettlePrice() {
		Map<String, String> cached = Map.of("NEWPRICE", "100", "SETPRICE", "100", "RAISELOSE", "0", "ZDF", "0");
		// Change = 105 − 100 = 5.0 and rate = 5 / 100 = 0.05.
		Map<String, String> merged = AtyMarket.mergeQuote(cached, Map.of("NEWPRICE", "105", "SETPRICE", "100"));
		assertEquals(List.of("105", "5.0", "0.05"), List.of(merged.get("NEWPRICE"), merged.get("RAISELOSE"), merged.get("ZDF")));
		// With no SETPRICE in the update, the cached 100 is used: 92 − 100 = −8.0 and −8 / 100 =
		// −0.08.
		merged = AtyMarket.mergeQuote(cached, Map.of("NEWPRICE", "92"));
		assertEquals(List.of("-8.0", "-0.08"), List.of(merged.get("RAISELOSE"), merged.get("ZDF")));
		// With no settle price on either side, both derived fields show "--".
		merged = AtyMarket.mergeQuote(Map.of("NEWPRICE", "1"), Map.of("NEWPRICE", "2"));
		assertEquals(List.of("--", "--"), List.of(merged.get("RAISELOSE"), merged.get("ZDF")));
		// An update that brings its own ZDF keeps it, and RAISELOSE keeps the cached 0 instead of
		// being derived.
		merged = AtyMarket.mergeQuote(cached, Map.of("NEWPRICE", "110", "ZDF", "0.2"));
		assertEquals(List.of("0", "0.2"), List.of(merged.get("RAISELOSE"), merged.get("ZDF")));
		// A new price of 0.5 is stored as given, but RAISELOSE stays at the cached "0" instead of
		// the −99.5 the rule above would give.
		merged = AtyMarket.mergeQuote(cached, Map.of("NEWPRICE", "0.5"));
		assertEquals(List.of("0.5", "0"), List.of(merged.get("NEWPRICE"), merged.get("RAISELOSE")));
	}

	@Test
	public void sideButtonsSetWhatTheRowsOffer() throws Exception {
		startServer(TradeServer.dataLines());
		open();
		assertEquals("买入", text(row(0), R.id.btn_order));
		// Switching to sell changes the side field and the button labels but leaves the row order
		// alone.
		market.findViewById(R.id.rbtn_sale).performClick();
		assertEquals("S", market.side);
		assertEquals("卖出", text(row(0), R.id.btn_order));
		assertEquals("红茶一号", text(row(0), R.id.tv_ware_name));
	}

	@Test
	public void staticDataIsLoadedForTheTraderOrNotWithoutNetwork() throws Exception {
		startServer(TradeServer.dataLines());
		login("T001", "123456");
		open();
		// With a trader logged in, static data for three wares is loaded into wareInfoMap.
		waitFor(() -> ATradeApp.wareInfoMap.size() == 3);
		assertEquals("福州一号仓", ATradeApp.wareInfoMap.get("W001").get("HOUSE"));

		ATradeApp.wareInfoMap.clear();
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the screen shows a toast, and after queued work and posted
		// results have run, wareInfoMap is still empty.
		shadowOf(manager).setActiveNetworkInfo(null);
		Robolectric.buildActivity(AtyMarket.class).setup();
		assertEquals("网络异常，请检查网络连接", ShadowToast.getTextOfLatestToast());
		updateChecked();
		assertTrue(ATradeApp.wareInfoMap.isEmpty());
	}

	@Test
	public void wareDetailsShowStaticDataWhenLoggedIn() throws Exception {
		startServer(TradeServer.dataLines());
		open();
		// Not logged in yet, so ware details open the login screen tagged with source "home".
		row(0).findViewById(R.id.btn_ware_info).performClick();
		Intent login = nextActivity();
		assertEquals(AtyLogin.class.getName(), login.getComponent().getClassName());
		assertEquals("home", login.getStringExtra("source"));

		login("T001", "123456");
		// Seeds the cache directly, so the popup reads it without making a request.
		ATradeApp.wareInfoMap.put("W001", new HashMap<>(Map.of("WAREID", "W001", "HOUSE", "福州一号仓")));
		row(0).findViewById(R.id.btn_ware_info).performClick();
		// Idles the main looper once so the work posted by the click runs.
		waitFor(() -> true);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("福州一号仓", text(popup.getContentView(), R.id.tv_house));
		assertEquals("红茶一号", text(popup.getContentView(), R.id.tv_ware_name));
		popup.getContentView().findViewById(R.id.bt_sure).performClick();
		assertFalse(popup.isShowing());

		// Row 3's ware has no entry in the seeded map, so a toast appears instead of the popup.
		row(3).findViewById(R.id.btn_ware_info).performClick();
		waitFor(() -> true);
		assertEquals("暂无品种详情", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void chartOpensWithTheRowsMarket() throws Exception {
		startServer(TradeServer.dataLines());
		open();
		row(1).findViewById(R.id.btn_chart).performClick();
		Intent chart = nextActivity();
		// The chart intent carries the row's EntyMarket under "ListArray".
		assertEquals("W001", ((EntyMarket) chart.getSerializableExtra("ListArray")).getMap().get("WAREID"));
		AtyTimesharingKLine screen = Robolectric.buildActivity(AtyTimesharingKLine.class, chart).setup().get();
		// The chart screen is built from that same intent; its info text begins with the name, the
		// id and the new price 102.
		assertTrue(text(screen.getWindow().getDecorView(), R.id.tv_info).startsWith("红茶一号（W001）\n现价：102"));
	}

	@Test
	public void orderOpensTheTradeScreenOnlyWhenLoggedIn() throws Exception {
		startServer(TradeServer.dataLines());
		open();
		// Before login, the order button opens the login screen instead of trading.
		row(2).findViewById(R.id.btn_order).performClick();
		assertEquals(AtyLogin.class.getName(), nextActivity().getComponent().getClassName());

		login("T001", "123456");
		row(2).findViewById(R.id.btn_order).performClick();
		Intent order = nextActivity();
		assertEquals("B", order.getStringExtra("buyorsale"));
		// The side goes both into the intent extra and into ATradeApp.buyOrSale; "B" gives the 买入
		// title checked below.
		assertEquals("B", ATradeApp.buyOrSale);
		XsjyAtyFragmentTransaction trade = Robolectric.buildActivity(XsjyAtyFragmentTransaction.class, order).setup().get();
		assertEquals("买入  普洱二号（W002）", text(trade.getWindow().getDecorView(), R.id.tv_trade_title));
		// preOrders registers the fragment so AppHost stops its refresh timer after the test.
		assertNotNull(preOrders(trade));
	}

	@Test
	public void loginStoresTheTraderOnlyWhenTheServerAccepts() throws Exception {
		startServer(TradeServer.dataLines());
		AtyLogin login = Robolectric.buildActivity(AtyLogin.class).setup().get();
		((EditText) login.findViewById(R.id.et_trader_id)).setText("T001");
		((EditText) login.findViewById(R.id.et_trade_pwd)).setText("bad");
		// A wrong password shows the server's message as a toast and leaves the session's trader
		// id null.
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("交易密码错误", ShadowToast.getTextOfLatestToast());
		TradeSession session = ATradeApp.sessionManager.getSession(TradeMode.JQ);
		assertNull(session.getTraderId());

		((EditText) login.findViewById(R.id.et_trade_pwd)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		// Acceptance finishes the login screen and stores both credentials in the JQ session.
		waitFor(login::isFinishing);
		assertEquals(List.of("T001", "123456"), List.of(session.getTraderId(), session.getTradePwd()));
	}

	@Test
	public void laterUpdateOffersBothButtons() throws Exception {
		startServer(TradeServer.dataLines());
		open();
		// The default data offers an optional update: the dialog shows both versions and the
		// features, and its 稍后升级 button dismisses it.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		View view = dialog.getWindow().getDecorView();
		assertEquals("1.0.0", text(view, R.id.txtCurrentVersionVal));
		assertEquals("1.1.0", text(view, R.id.txtNewVersionVal));
		assertEquals("2026-12-01", text(view, R.id.txtReleaseDateVal));
		assertEquals("1. 行情推送更及时\n2. 预约订单可排序", text(view, R.id.txtNewVersionFeatureVal));
		assertEquals("稍后升级", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> !dialog.isShowing());
	}

	@Test
	public void forcedUpdateOffersOnlyTheDownload() throws Exception {
		// FLAG=C instead of B makes the update forced: the later button is hidden, and download
		// opens an ACTION_VIEW intent for the package URL.
		startServer(data("FLAG=B", "FLAG=C"));
		open();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent download = nextActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://localhost:18601/download/atrade-1.1.0.apk", download.getDataString());
	}

	@Test
	public void noDialogWhenCurrentOrWithoutReply() throws Exception {
		// The server reports the app's own version, so no dialog appears; then, with the server
		// stopped, the check gets no reply and also shows none.
		startServer(data("CURVER=1.1.0", "CURVER=1.0.0"));
		open();
		updateChecked();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		server.stop();
		// Clearing the field keeps AppHost's teardown from stopping the server a second time.
		server = null;
		Robolectric.buildActivity(AtyMarket.class).setup();
		updateChecked();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void backClosesOnlyOnASecondPressWithinTwoSeconds() {
		// The first press only shows a toast. Three seconds later a press counts as a new first
		// press, and a press right after that closes the screen.
		AtyMarket screen = Robolectric.buildActivity(AtyMarket.class).setup().get();
		screen.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
		screen.onBackPressed();
		assertFalse(screen.isFinishing());
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
	}
}
