/*
 * Exposes parallel lists of markets, ware ids and ware names that share the same indexes.
 */
package com.quarilia.mit_atrade.commons.widget.priceListview.entity.list;

import com.quarilia.mit_atrade.commons.widget.priceListview.entity.EntyMarket;

import java.util.List;

/**
 * 分时K线图的市场数据
 */
public interface MarketData {

	List<EntyMarket> getMarkets();

	List<String> getWareIds();

	List<String> getWareNames();
}
