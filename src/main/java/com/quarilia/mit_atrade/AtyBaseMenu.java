/*
 * Base activity for menu pages that fixes the lifecycle order. onCreate sets the layout from
 * getLayoutId and then runs initViews and initData once, so views exist before data is bound.
 * onStart runs loadData each time the page becomes visible.
 */
package com.quarilia.mit_atrade;

import android.app.Activity;
import android.os.Bundle;

/**
 * 带菜单页面的基类：创建时加载布局、初始化视图和数据，每次显示时加载数据
 */
public abstract class AtyBaseMenu extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		initViews();
		initData();
	}

	@Override
	protected void onStart() {
		super.onStart();
		loadData();
	}

	public abstract int getLayoutId();

	protected abstract void initViews();

	protected abstract void initData();

	protected abstract void loadData();

	/**
	 * 当前页面在菜单中的序号
	 */
	public abstract int getMenuIndex();
}
