/*
 * Runs the trade screen's pre-orders fragment against TradeServer with a logged-in JQ session. It
 * checks the timed detail refresh, pulls that load pages, the sixty-row window over detail pages,
 * the summary and the toggle, server-side header sorting, the transfer popup and error replies.
 * Several tests stop the timer and feed built pages to handleTradeMessage, so only their own
 * messages change the lists. The fragment's fields are read directly, since the test shares its
 * package.
 */
package com.quarilia.mit_atrade.trapattern.xsjy.trade;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarilia.mit_atrade.AppHost;
import com.quarilia.mit_atrade.E429.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tradeserver.TradeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreOrdersFragmentTest extends AppHost {
	private PreOrdersFragment fragment;
	private ActivityController<XsjyAtyFragmentTransaction> trade;

	/**
	 * Starts the server, logs in and builds the trade screen for buying; preOrders registers the
	 * fragment so its timer is stopped after the test.
	 */
	private void open(String tradePwd) throws Exception {
		startServer(TradeServer.dataLines());
		login("T001", tradePwd);
		trade = Robolectric.buildActivity(XsjyAtyFragmentTransaction.class,
				new Intent().putExtra("buyorsale", "B")).setup();
		fragment = preOrders(trade.get());
	}

	private void loaded() throws Exception {
		// The server data holds 25 detail orders and 3 summary rows; both lists must be full
		// before any check.
		waitFor(() -> fragment.detailItems.size() == 25 && fragment.summaryItems.size() == 3);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Builds a detail reply shaped like the server's: what 10009, MSG giving a total of 70, and
	 * rows named by the prefix plus an index.
	 */
	private static Message page(int rows, String prefix) {
		ArrayList<Map<String, String>> list = new ArrayList<>();
		for (int i = 0; i < rows; i++) {
			list.add(Map.of("CONNO", prefix + i));
		}
		return Message.obtain(null, 10009, Map.of("RETCODE", "0", "MSG", "70", "DATAS", list));
	}

	/**
	 * A direction of 1 checks ascending order and −1 descending, comparing fields as decimals.
	 */
	private static boolean sorted(List<Map<String, String>> rows, String field, int direction) {
		for (int i = 1; i < rows.size(); i++) {
			if (new BigDecimal(rows.get(i - 1).get(field)).compareTo(new BigDecimal(rows.get(i).get(field))) * direction > 0) {
				return false;
			}
		}
		return true;
	}

	@Test
	public void detailPagesArriveEveryTwoSecondsAndPullsLoadPages() throws Exception {
		open("123456");
		loaded();
		// 25 orders at 20 a page give 2 pages.
		assertEquals(2, fragment.maxPage);
		ListView list = (ListView) fragment.detailListView.getRefreshableView();
		// The count is one above the 25 orders, and the first order, C0001, sits at position 1.
		assertEquals(26, list.getAdapter().getCount());
		assertEquals("C0001", text(list.getAdapter().getView(1, null, list), R.id.tv_cont_no));

		long now = SystemClock.uptimeMillis();
		// A 250-pixel downward drag from the top triggers the pull-down load, which ends with the
		// 加载完毕 toast.
		fragment.detailListView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
		fragment.detailListView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 300, 0));
		waitFor(() -> "加载完毕".equals(ShadowToast.getTextOfLatestToast()));

		// The timer is stopped so that only the explicit pull changes currentPage.
		stopRefresh(fragment);
		fragment.currentPage = 1;
		// Pull-up moves from page 1 to 2, and page 2's 5 orders are appended to the 25 shown,
		// giving 30.
		fragment.refreshListener.onPullUpToRefresh();
		assertEquals(2, fragment.currentPage);
		waitFor(() -> !fragment.loading);
		assertEquals(30, fragment.detailItems.size());
	}

	@Test
	public void refreshStopsWhilePausedAndStartsAgainOnResume() throws Exception {
		open("123456");
		loaded();
		// Pausing must cancel the timer: currentPage, reset to 0, stays 0 through 2.5 s.
		trade.pause();
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		fragment.currentPage = 0;
		Thread.sleep(2500);
		assertEquals(0, fragment.currentPage);
		// Resuming restarts the refresh, and the lists fill again.
		trade.resume();
		loaded();
	}

	@Test
	public void detailKeepsAtMostSixtyRowsAndStepsBackOnAnEmptyPage() throws Exception {
		open("123456");
		loaded();
		stopRefresh(fragment);
		// Pages 1 to 3 bring 20 rows each (a, b, c); a total of 70 at 20 a page gives maxPage 4.
		for (String prefix : new String[]{"a", "b", "c"}) {
			fragment.currentPage = prefix.charAt(0) - 'a' + 1;
			fragment.handleTradeMessage(page(20, prefix));
		}
		assertEquals(4, fragment.maxPage);
		fragment.currentPage = 4;
		// Page 4 adds 10 rows, making 70; the first 10 are dropped, leaving a10 through d9.
		fragment.handleTradeMessage(page(10, "d"));
		List<Map<String, String>> rows = fragment.detailItems;
		assertEquals(List.of(60, "a10", "d9"), List.of(rows.size(), rows.get(0).get("CONNO"), rows.get(59).get("CONNO")));
		// Loading backward prepends page e's 20 rows and trims 20 from the end: d0–d9 and c10–c19
		// go, so the last row is c9.
		fragment.loadDirection = -1;
		fragment.currentPage = 2;
		fragment.handleTradeMessage(page(20, "e"));
		assertEquals(List.of(60, "e0", "c9"), List.of(rows.size(), rows.get(0).get("CONNO"), rows.get(59).get("CONNO")));
		// Loading forward appends f's 20 rows and trims 20 from the front, which removes the e
		// rows.
		fragment.loadDirection = 1;
		fragment.currentPage = 3;
		fragment.handleTradeMessage(page(20, "f"));
		assertEquals(List.of(60, "a10", "f19"), List.of(rows.size(), rows.get(0).get("CONNO"), rows.get(59).get("CONNO")));
		// An empty page 5 steps currentPage back to 4 and leaves the rows unchanged.
		fragment.currentPage = 5;
		fragment.handleTradeMessage(page(0, "g"));
		assertEquals(List.of(4, 60), List.of(fragment.currentPage, rows.size()));
	}

	@Test
	public void summaryComesFromTheOrdersAndTogglesWithTheDetail() throws Exception {
		open("123456");
		loaded();
		ListView list = (ListView) fragment.summaryListView.getRefreshableView();
		View row = list.getAdapter().getView(1, null, list);
		// W001 summary: buy 80, sell 20, total 80 + 20 = 100, net 80 − 20 = 60.
		assertEquals(List.of("W001", "80.00", "20.00", "100.00", "60.00"), List.of(text(row, R.id.tv_ware_id),
				text(row, R.id.tv_b_hold_num), text(row, R.id.tv_s_hold_num), text(row, R.id.tv_hold_num), text(row, R.id.tv_net_num)));
		View view = fragment.getView();
		// The detail button shows the summary list and hides the detail list; the summary button
		// swaps them back.
		view.findViewById(R.id.jq_trade_ibtn_orders_detail).performClick();
		assertEquals(List.of(View.GONE, View.VISIBLE), List.of(view.findViewById(R.id.jq_trade_pre_orders_detail).getVisibility(),
				view.findViewById(R.id.jq_trade_pre_orders_summary).getVisibility()));
		view.findViewById(R.id.jq_trade_ibtn_orders_summary).performClick();
		assertEquals(View.VISIBLE, view.findViewById(R.id.jq_trade_pre_orders_detail).getVisibility());
	}

	@Test
	public void headersSortTheListsOnTheServer() throws Exception {
		open("123456");
		loaded();
		// The first header click sorts descending (state 0) and shows the down arrow; the server
		// returns the rows ordered by HOLDLOSE.
		fragment.getView().findViewById(R.id.jq_trade_btn_ware_id_hold_lose).performClick();
		assertEquals(0, fragment.summarySortState);
		ImageButton icon = fragment.wareIdHoldLossImage;
		assertEquals(android.R.drawable.arrow_down_float, shadowOf(icon.getDrawable()).getCreatedFromResId());
		waitFor(() -> fragment.summaryProgressBar.getVisibility() == View.GONE);
		assertTrue(sorted(fragment.summaryItems, "HOLDLOSE", -1));
		assertEquals(View.VISIBLE, icon.getVisibility());
		// Another summary header sorts by BHOLDNUM, and the rows come back ascending.
		fragment.getView().findViewById(R.id.jq_trade_btn_b_hold_num_buy_avg_price).performClick();
		waitFor(() -> sorted(fragment.summaryItems, "BHOLDNUM", 1));

		// A detail header sorts the detail list by CONNUM descending, and the list still holds 25
		// orders.
		fragment.getView().findViewById(R.id.jq_trade_btn_cont_price_num).performClick();
		waitFor(() -> sorted(fragment.detailItems, "CONNUM", -1));
		assertEquals(25, fragment.detailItems.size());
	}

	@Test
	public void orderRowsOfferTheTwoTransfers() throws Exception {
		open("123456");
		loaded();
		stopRefresh(fragment);
		ListView list = (ListView) fragment.detailListView.getRefreshableView();
		// Popup choice 0 opens 摘牌 transfer and choice 1 opens 挂牌 transfer; each receives the
		// clicked order, so row 1 shows C0001 and row 2 shows C0002.
		List<Class<? extends XsyjAtyZhaipaiTrun>> screens = List.of(XsyjAtyZhaipaiTrun.class, XsjyAtyGpTrun.class);
		for (int choice = 0; choice < 2; choice++) {
			list.performItemClick(null, choice + 1, 0);
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			((ListView) popup.getContentView().findViewById(R.id.lview_problem_list)).performItemClick(null, choice, 0);
			assertFalse(popup.isShowing());
			Intent transfer = nextActivity();
			assertEquals(screens.get(choice).getName(), transfer.getComponent().getClassName());
			XsyjAtyZhaipaiTrun screen = Robolectric.buildActivity(screens.get(choice), transfer).setup().get();
			assertTrue(text(screen.getWindow().getDecorView(), R.id.tv_info).contains("合同号：C000" + (choice + 1)));
		}
		list.performItemClick(null, 1, 0);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Tapping the popup's outer layout dismisses it.
		popup.getContentView().findViewById(R.id.ll_list).performClick();
		assertFalse(popup.isShowing());
	}

	@Test
	public void anErrorReplyShowsItsMessageAndLeavesTheLists() throws Exception {
		// With a bad password the server replies with an error: its message is shown, the progress
		// bar hides and both lists stay empty.
		open("bad");
		waitFor(() -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> fragment.detailProgressBar.getVisibility() == View.GONE);
		assertTrue(fragment.detailItems.isEmpty() && fragment.summaryItems.isEmpty());
	}
}
