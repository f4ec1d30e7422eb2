/*
 * Handles the positive button of the gift adapter's no-money dialog. It closes the dialog and,
 * only if CommonUtils.checkNetwork passes, calls CommonUtils.recharge with 0.
 */
package com.sy.app.account;

import android.content.DialogInterface;

import com.sy.app.utils.CommonUtils;

class GiftRechargeListener implements android.content.DialogInterface.OnClickListener{
	final GiftAdapter adapter;
	GiftRechargeListener(GiftAdapter adapter){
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
