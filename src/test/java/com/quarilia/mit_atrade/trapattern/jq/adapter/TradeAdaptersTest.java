/*
 * Checks the trade list adapters and the number helpers under Robolectric. It covers formatting
 * prices and sums to two places, colours chosen by sign, and side labels built from BUYORSAL and
 * OPENFLAT. It also covers market prices and time splitting in revoke queries, and the messages a
 * revoke row sends when its checkbox changes. Each adapter gets its rows as maps of string fields
 * and is asked for getView directly, with no list parent.
 */
package com.quarilia.mit_atrade.trapattern.jq.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quarilia.mit_atrade.E429.R;
import com.quarilia.mit_atrade.commons.util.BaseUtil;
import com.quarilia.mit_atrade.commons.util.TradeTextStyle;
import com.quarilia.mit_atrade.commons.util.number.NumberFormatUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TradeAdaptersTest {
	/**
	 * One bare activity supplies the context and colour resources for every adapter.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * Returns a mutable ArrayList copy, since List.of gives an immutable list.
	 */
	@SafeVarargs
	private static ArrayList<Map<String, String>> rows(Map<String, String>... rows) {
		return new ArrayList<>(List.of(rows));
	}

	private static TextView cell(View row, int id) {
		return (TextView) row.findViewById(id);
	}

	/**
	 * Pairs a cell's text with its colour so one assertion checks both.
	 */
	private static List<Object> shown(View row, int id) {
		return List.of(cell(row, id).getText().toString(), cell(row, id).getCurrentTextColor());
	}

	@Test
	public void orderRowsFormatSumsAndColourBySign() {
		View detail = new OrderDetailAdapter<>(activity, rows(Map.of("CONNO", "C1", "BS", "S", "PRICE", "98.456",
				"CONNUM", "10", "TBAIL", "196", "RLOSS", "-20"))).getView(0, null, null);
		// S shows 卖 in the negative colour, and 98.456 rounds to 98.46.
		assertEquals(List.of("卖", TradeTextStyle.COLOR_NEGATIVE), shown(detail, R.id.tv_buy_or_sal));
		assertEquals(List.of("98.46", "10.00", "196.00"), List.of(cell(detail, R.id.tv_price).getText().toString(),
				cell(detail, R.id.tv_num).getText().toString(), cell(detail, R.id.tv_bail_money).getText().toString()));
		// A loss of −20 takes the negative colour.
		assertEquals(List.of("-20.00", TradeTextStyle.COLOR_NEGATIVE), shown(detail, R.id.tv_hold_loss));

		View summary = new OrderSummaryAdapter<>(activity, rows(Map.of("WAREID", "W1", "BBAILMONEY", "1200.5",
				"SBAILMONEY", "800", "HOLDLOSE", "0"))).getView(0, null, null);
		// Bail is buy plus sell bail: 1200.5 + 800 = 2000.50.
		assertEquals("2000.50", cell(summary, R.id.tv_bail_money).getText().toString());
		// Zero takes its own colour, separate from positive and negative.
		assertEquals(List.of("0.00", TradeTextStyle.COLOR_ZERO), shown(summary, R.id.tv_hold_lose));

		View preOrder = new PreOrderSummaryAdapter<>(activity, rows(Map.of("BHOLDNUM", "3", "SHOLDNUM", "5",
				"HOLDLOSE", "12.5"))).getView(0, null, null);
		// Total hold is 3 + 5 = 8, and net is 3 − 5 = −2.
		assertEquals(List.of("8.00", "-2.00"), List.of(cell(preOrder, R.id.tv_hold_num).getText().toString(),
				cell(preOrder, R.id.tv_net_num).getText().toString()));
		// 12.5 is positive and formatted to two places.
		assertEquals(List.of("12.50", TradeTextStyle.COLOR_POSITIVE), shown(preOrder, R.id.tv_hold_lose));
	}

	@Test
	public void queryRevokeRowsNameTheSideAndShowMarketPrices() {
		// The three rows cover OPENFLAT A, E and an unknown X; the unknown one shows only the
		// side.
		QueryRevokeAdapter adapter = new QueryRevokeAdapter(activity, rows(
				Map.of("BUYORSAL", "B", "OPENFLAT", "A", "TRUSTPRICE", "0.00", "TIME", "2026-12-16 10:30:15"),
				Map.of("BUYORSAL", "S", "OPENFLAT", "E", "TRUSTPRICE", "12.50", "TIME", "2026-12-16 10:31:00"),
				Map.of("BUYORSAL", "B", "OPENFLAT", "X", "TRUSTPRICE", "7", "TIME", "10:32:00")));
		int red = activity.getColor(R.color.red);
		int green = activity.getColor(R.color.green);
		View first = adapter.getView(0, null, null);
		// A trust price of 0.00 shows 市价, and a full timestamp is split into a time cell and a
		// date cell.
		assertEquals(List.of("买订", red), shown(first, R.id.trade_query_revoke_buyorsal_tv));
		assertEquals(List.of("市价", "10:30:15", "2026-12-16"), List.of(cell(first, R.id.trade_query_revoke_trustprice_tv).getText().toString(),
				cell(first, R.id.trade_query_revoke_time_tv).getText().toString(), cell(first, R.id.trade_query_revoke_time_two_tv).getText().toString()));
		// Passing the first row as the reused view checks that every shown cell is rewritten.
		View second = adapter.getView(1, first, null);
		assertEquals(List.of("卖转今", green), shown(second, R.id.trade_query_revoke_buyorsal_tv));
		// 12.50 trims to 12.5 here, while sums elsewhere keep two places.
		assertEquals("12.5", cell(second, R.id.trade_query_revoke_trustprice_tv).getText().toString());
		View third = adapter.getView(2, null, null);
		assertEquals(List.of("买", red), shown(third, R.id.trade_query_revoke_buyorsal_tv));
		// A time with no date goes whole into the second time cell.
		assertEquals("10:32:00", cell(third, R.id.trade_query_revoke_time_two_tv).getText().toString());
	}

	@Test
	public void checkingARevokeRowSelectsItForTheHandler() {
		List<Message> sent = new ArrayList<>();
		// Each message is copied, because the looper recycles a Message after handling it.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				sent.add(Message.obtain(msg));
			}
		};
		View row = new RevokeAdapter<>(activity, rows(Map.of("ORDERNO", "O1", "WAREID", "W001", "BUYORSAL", "S",
				"OPENFLAT", "C", "TRUSTPRICE", "12.50", "YKBAIL", "5")), handler).getView(0, null, null);
		assertEquals(List.of("卖定转", activity.getColor(R.color.green)), shown(row, R.id.tv_buy_or_sal));
		assertEquals(List.of("12.5", "5.00"), List.of(cell(row, R.id.tv_trust_price).getText().toString(),
				cell(row, R.id.tv_yk_bail).getText().toString()));
		CheckBox box = (CheckBox) row.findViewById(R.id.cb_selected);
		// Checking sets the active background and sends what 10007 with arg1 20002. Unchecking
		// restores the background and sends 20003. Both carry "ORDERNO,WAREID".
		box.setChecked(true);
		assertEquals(R.drawable.bg_list_item_active, shadowOf(row.getBackground()).getCreatedFromResId());
		box.setChecked(false);
		assertEquals(R.drawable.bg_list_item, shadowOf(row.getBackground()).getCreatedFromResId());
		// The handler receives the messages only once the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(List.of(10007, 20002, "O1,W001"), List.of(10007, 20003, "O1,W001")),
				List.of(List.of(sent.get(0).what, sent.get(0).arg1, sent.get(0).obj), List.of(sent.get(1).what, sent.get(1).arg1, sent.get(1).obj)));
	}

	@Test
	public void numberAndTextRules() {
		// formatValue drops trailing zeros ("0.00" → "0", "12.50" → "12.5") and passes "--"
		// through, while format keeps two places.
		assertEquals(List.of("0", "12.5", "--", "1200.50"), List.of(NumberFormatUtil.formatValue("0.00", 2),
				NumberFormatUtil.formatValue("12.50", 2), NumberFormatUtil.formatValue("--", 2), NumberFormatUtil.format("1200.5", 2)));
		// parse reads "--" as 0.
		assertEquals(0, NumberFormatUtil.parse("--"), 0);
		// At 20 rows a page: 0 → 0 pages, 20 → 1, 21 → 2. toInteger of a non-number gives 0.
		assertEquals(List.of(0, 1, 2, 0), List.of(NumberHelper.toPageCount(0), NumberHelper.toPageCount(20),
				NumberHelper.toPageCount(21), NumberHelper.toInteger("x")));
		// Together the two calls escape <, turn the CRLF into one <br/> and drop the trailing
		// newline.
		assertEquals("a&lt;b<br/>c", BaseUtil.toHtmlText(BaseUtil.normalizeText("a<b\r\nc\n")));
	}
}
