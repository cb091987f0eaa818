/*
 * Button listener that only dismisses the clicked update dialog.
 */
package com.quarilia.mit_atrade.market;

import android.content.DialogInterface;

/**
 * 稍后升级：关闭对话框
 */
final class UpdateLaterListener implements DialogInterface.OnClickListener {
	final AtyMarket market;

	UpdateLaterListener(AtyMarket market) {
		this.market = market;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
