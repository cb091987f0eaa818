/*
 * Adapter base that exposes its backing list directly, so callers such as QueryTask can replace
 * its contents. getCount and getItem read dataList, and an item's id is its position.
 */
package com.quarilia.mit_atrade.commons.base.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 列表适配器基类
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected Context context;
	public ArrayList<T> dataList;

	public BaseListAdapter(Context context, ArrayList<T> list) {
		this.context = context;
		this.dataList = list;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
