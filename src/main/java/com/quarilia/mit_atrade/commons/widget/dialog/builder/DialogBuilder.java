/*
 * Wraps an AlertDialog.Builder for the given context. Callers pass the content view, title and the
 * positive and negative buttons straight through to it, then call create to get the dialog. The
 * button listeners receive the clicked DialogInterface, as UpdateNowListener and
 * UpdateLaterListener do.
 */
package com.quarilia.mit_atrade.commons.widget.dialog.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 提示对话框的构建
 */
public final class DialogBuilder {
	private final AlertDialog.Builder builder;

	public DialogBuilder(Context context) {
		builder = new AlertDialog.Builder(context);
	}

	public void setContentView(View view) {
		builder.setView(view);
	}

	public void setTitle(String title) {
		builder.setTitle(title);
	}

	public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		builder.setPositiveButton(text, listener);
	}

	public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		builder.setNegativeButton(text, listener);
	}

	public AlertDialog create() {
		return builder.create();
	}
}
