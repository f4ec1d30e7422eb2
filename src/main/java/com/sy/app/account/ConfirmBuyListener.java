/*
 * Handles the positive button of the card purchase dialog. It dismisses the dialog and calls
 * buyCard only if CommonUtils.checkNetwork passes; otherwise nothing is bought.
 */
package com.sy.app.account;

import android.content.DialogInterface;

import com.sy.app.objects.TTCardGiftInfo;
import com.sy.app.utils.CommonUtils;

class ConfirmBuyListener implements DialogInterface.OnClickListener{
	final CardGiftAdapter adapter;
	final TTCardGiftInfo info;
	ConfirmBuyListener(CardGiftAdapter adapter,TTCardGiftInfo in){
		this.adapter = adapter;
		info = in;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if(CommonUtils.checkNetwork(adapter.context)){
			adapter.buyCard(info);
		}
	}
	
}
