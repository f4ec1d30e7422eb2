/*
 * Handles the positive button of the card adapter's no-money dialog. It closes the dialog and,
 * only if CommonUtils.checkNetwork passes, calls CommonUtils.recharge with 0.
 */
package com.sy.app.account;

import android.content.DialogInterface;

import com.sy.app.utils.CommonUtils;

class RechargeClickListener implements android.content.DialogInterface.OnClickListener{
	final CardGiftAdapter adapter;
	RechargeClickListener(CardGiftAdapter adapter){
		this.adapter = adapter;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if(CommonUtils.checkNetwork(adapter.context)){
			CommonUtils.recharge(adapter.context, 0);
		}

	}
}
