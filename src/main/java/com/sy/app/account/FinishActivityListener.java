/*
 * Dialog button handler that finishes TTReChargByAliPayActivty and then dismisses the clicked
 * dialog.
 */
package com.sy.app.account;

import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {
	
	final TTReChargByAliPayActivty activity;
	
	FinishActivityListener(TTReChargByAliPayActivty activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

		activity.finish();
		dialog.dismiss();
	}
}
