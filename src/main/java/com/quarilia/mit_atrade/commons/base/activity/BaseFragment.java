/*
 * Base fragment that keeps the host context from onAttach, shares one ResponseHandler for failed
 * replies and calls initData from onCreate. onAttach runs before onCreate, so context is already
 * set when initData runs, and showToast relies on it.
 */
package com.quarilia.mit_atrade.commons.base.activity;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import com.quarilia.mit_atrade.commons.base.handler.ResponseHandler;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;

/**
 * Fragment基类：持有所在的Activity，统一处理失败应答和提示
 */
public abstract class BaseFragment extends Fragment {
	protected Context context;
	protected final ResponseHandler responseHandler = new ResponseHandler();
	protected boolean viewCreated;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	protected void showToast(String text) {
		ToastUtil.show(context, text);
	}

	protected abstract void initData();
}
