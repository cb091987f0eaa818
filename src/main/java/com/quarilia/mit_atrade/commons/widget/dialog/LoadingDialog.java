/*
 * Progress dialog preset with a loading message; getInstance is the only way to get one, and it
 * builds a new dialog on every call.
 */
package com.quarilia.mit_atrade.commons.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中对话框
 */
public final class LoadingDialog extends ProgressDialog {

	private LoadingDialog(Context context) {
		super(context);
		setMessage("加载中...");
	}

	public static LoadingDialog getInstance(Context context) {
		return new LoadingDialog(context);
	}
}
