/*
 * Dismisses the waiting dialog if one is given. When showMessage is true it toasts the reply's MSG
 * value, and a missing MSG shows as the text null.
 */
package com.quarilia.mit_atrade.commons.base.handler;

import android.app.Dialog;
import android.content.Context;

import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;

import java.util.Map;

/**
 * 处理失败的应答：关闭等待框，提示应答的MSG
 */
public final class ResponseHandler {

	public void handleError(Dialog dialog, Context context, Map<?, ?> response, boolean showMessage) {
		if (dialog != null) {
			dialog.dismiss();
		}
		if (showMessage) {
			ToastUtil.show(context, String.valueOf(response.get("MSG")));
		}
	}
}
