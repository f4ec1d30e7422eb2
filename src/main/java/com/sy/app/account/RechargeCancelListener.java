/*
 * Finishes the Alipay recharge activity when the dialog carrying this listener is cancelled.
 */
package com.sy.app.account;

import android.content.DialogInterface;

class RechargeCancelListener implements android.content.DialogInterface.OnCancelListener{
	
	final TTReChargByAliPayActivty activity;
	RechargeCancelListener(TTReChargByAliPayActivty activity){
		this.activity = activity;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}

}
