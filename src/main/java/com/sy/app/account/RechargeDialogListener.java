/*
 * Dialog click handler that dismisses the dialog and, if the network check passes, calls
 * CommonUtils.recharge with the owner's context and 0L.
 */
package com.sy.app.account;

import android.content.DialogInterface;

import com.sy.app.utils.CommonUtils;

class RechargeDialogListener implements DialogInterface.OnClickListener {

	final CarItemAdapter	owner;

	RechargeDialogListener(CarItemAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (CommonUtils.checkNetwork(owner.context)) {
			CommonUtils.recharge(owner.context, 0L);
		}
	}

}
