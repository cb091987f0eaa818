/*
 * Builds three parallel lists from the quote maps in input order, so index i of markets, ware ids
 * and ware names all describe the same quote.
 */
package com.quarilia.mit_atrade.commons.widget.priceListview.entity.list;

import com.quarilia.mit_atrade.commons.widget.priceListview.entity.EntyMarket;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 由行情列表构成的市场数据，每条行情一个市场
 */
public final class MarketListData implements MarketData {
	private final List<EntyMarket> markets = new ArrayList<EntyMarket>();
	private final List<String> wareIds = new ArrayList<String>();
	private final List<String> wareNames = new ArrayList<String>();

	public MarketListData(List<Map<String, String>> quotes) {
		for (Map<String, String> quote : quotes) {
			markets.add(new EntyMarket(quote));
			// A quote without WAREID or WARENAME adds null, which keeps the three lists the same
			// length; for example, two quotes give three lists of size two.
			wareIds.add(quote.get("WAREID"));
			wareNames.add(quote.get("WARENAME"));
		}
	}

	@Override
	public List<EntyMarket> getMarkets() {
		return markets;
	}

	@Override
	public List<String> getWareIds() {
		return wareIds;
	}

	@Override
	public List<String> getWareNames() {
		return wareNames;
	}
}
