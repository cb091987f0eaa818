/*
 * MapEntity for one market's quote, so it can travel in intents such as the ListArray extra that
 * AtyTimesharingKLine reads.
 */
package com.quarilia.mit_atrade.commons.widget.priceListview.entity;

import com.quarilia.mit_atrade.trapattern.common.entity.MapEntity;

import java.util.Map;

/**
 * 一个市场的行情
 */
public final class EntyMarket extends MapEntity {
	private static final long serialVersionUID = 1L;

	public EntyMarket(Map<String, String> quote) {
		super(quote);
	}
}
