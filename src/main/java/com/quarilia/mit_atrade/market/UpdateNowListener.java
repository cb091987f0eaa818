/*
 * Opens the DOWNLOADURL from the update reply with an ACTION_VIEW intent started from the market
 * activity. updateInfo must contain that key, because toString is called on its value.
 */
package com.quarilia.mit_atrade.market;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.Map;

/**
 * 立刻升级：打开应答中的下载地址
 */
final class UpdateNowListener implements DialogInterface.OnClickListener {
	final AtyMarket market;
	final Map updateInfo;

	UpdateNowListener(AtyMarket market, Map updateInfo) {
		this.market = market;
		this.updateInfo = updateInfo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		market.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateInfo.get("DOWNLOADURL").toString())));
	}
}
