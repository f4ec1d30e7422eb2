/*
 * Cancel listener for a dialog in ES19PayChargeActivity; its onCancel takes no action.
 */
package com.sy.app.account;

import android.content.DialogInterface;

class ChargeCancelListener implements DialogInterface.OnCancelListener{
	
	final ES19PayChargeActivity activity;
	
	ChargeCancelListener(ES19PayChargeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
	}

}
