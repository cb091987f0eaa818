/*
 * Reports checkbox changes in a revoke row to the owning RevokeAdapter's handler and highlights or
 * resets the row background. Each change sends one message: what is 10007, arg1 is 20002 when
 * checked or 20003 when unchecked, and obj is the checkbox tag.
 */
package com.quarilia.mit_atrade.trapattern.jq.adapter;

import android.os.Message;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.quarilia.mit_atrade.E429.R;

/**
 * 撤单选中状态监听，将选中的Tag发送给Handler
 */
final class RevokeCheckListener implements CompoundButton.OnCheckedChangeListener {
	final RevokeAdapter owner;

	RevokeCheckListener(RevokeAdapter revokeAdapter) {
        owner = revokeAdapter;
    }

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {

		// Obtained from the owner's handler so sendToTarget delivers it there; a null handler
		// fails here.
		Message message = this.owner.handler.obtainMessage(10007);
		if (isChecked) {
			message.arg1 = 20002;

			// Requires the checkbox's grandparent to be a LinearLayout; otherwise the cast throws.
			LinearLayout linearLayout = (LinearLayout) buttonView.getParent()
					.getParent();
			linearLayout.setBackgroundResource(R.drawable.bg_list_item_active);

			message.obj = buttonView.getTag();
		} else {
			message.arg1 = 20003;

			LinearLayout linearLayout = (LinearLayout) buttonView.getParent()
					.getParent();
			linearLayout.setBackgroundResource(R.drawable.bg_list_item);

			message.obj = buttonView.getTag();
		}

		message.sendToTarget();
	}
}
