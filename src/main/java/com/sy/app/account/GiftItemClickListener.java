/*
 * Decides what a tap on a gift row does, using the info captured at bind time. A user who is not
 * logged in gets the login dialog, a balance below the current price opens the recharge dialog,
 * and otherwise the purchase confirmation opens.
 */
package com.sy.app.account;

import android.app.Activity;
import android.view.View;

import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.objects.TTCardGiftInfo;
import com.sy.app.utils.CommonUtils;

public class GiftItemClickListener implements View.OnClickListener {

	final GiftAdapter adapter;
	private TTCardGiftInfo info;
	public GiftItemClickListener(GiftAdapter adapter,TTCardGiftInfo in){
		this.adapter = adapter;
		info = in;
	}
	@Override
	public void onClick(View v) {
		
		if(!AccountManager.getInstance().isLogin()){
			View rootView = ((Activity)adapter.context).findViewById(R.id.rootview);
			// If the Activity has no rootview view, the tap does nothing.
			if(rootView != null){
				CommonUtils.showHideLoginDialog(rootView, adapter.context);
			}
		}else if(AccountManager.getInstance().getUserInfo().getMoney() < info.getNowprice()){
			adapter.showNoMoneyDialog();
		}else{
			adapter.confirmBuy(info);
		}
	}

}
