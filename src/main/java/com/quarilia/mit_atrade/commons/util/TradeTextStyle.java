/*
 * Sets text and color on list cells. In MODE_TIME it splits a two-part time string at its first
 * space; in any other mode it colors the text by trade side.
 */
package com.quarilia.mit_atrade.commons.util;

import android.widget.TextView;

/**
 * 交易列表的文字样式：买卖方向的颜色、时间的显示、盈亏的颜色
 */
public final class TradeTextStyle {
	public static final int STYLE_BUY = 0;
	public static final int STYLE_SELL = 1;
	public static final int STYLE_TIME = 2; // 时间部分，如 10:30:15
	public static final int STYLE_TIME_ALT = 3; // 日期部分，如 2026-12-16
	public static final int MODE_SIDE = 0;
	public static final int MODE_TIME = 1;
	public static final int COLOR_NEGATIVE = 0xFF1B9E3E;
	public static final int COLOR_ZERO = 0xFF333333;
	public static final int COLOR_POSITIVE = 0xFFE0312B;

	public static void setStyledText(TextView view, int style, String text, int mode) {
		if (mode == MODE_TIME) {
			int space = text == null ? -1 : text.indexOf(' ');
			if (space >= 0) {
				// For text "X Y", STYLE_TIME shows Y and any other style shows X; text without a
				// space, or null text, is shown unchanged.
				text = style == STYLE_TIME ? text.substring(space + 1) : text.substring(0, space);
			}
		} else {
			// Only STYLE_BUY gets COLOR_POSITIVE; every other style, the time styles included,
			// gets COLOR_NEGATIVE.
			view.setTextColor(style == STYLE_BUY ? COLOR_POSITIVE : COLOR_NEGATIVE);
		}
		view.setText(text);
	}
}
