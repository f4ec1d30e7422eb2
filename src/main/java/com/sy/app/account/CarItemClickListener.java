/*
 * Handles a click on a car whose view tag holds its ESCarInfo. A logged-out user gets the login
 * dialog if a root view exists. A balance below the price shows the no-money dialog, while an
 * equal one, such as 500 for 500, goes to confirmBuy.
 */
package com.sy.app.account;

import android.app.Activity;
import android.view.View;

import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.objects.ESCarInfo;
import com.sy.app.utils.CommonUtils;

class CarItemClickListener implements View.OnClickListener {

	final CarItemAdapter	owner;

	CarItemClickListener(CarItemAdapter owner) {
		this.owner = owner;
	}

	public void onClick(View v) {

		ESCarInfo carInfo = (ESCarInfo) v.getTag();

		if (!AccountManager.getInstance().isLogin()) {
			View rootView = ((Activity) owner.context).findViewById(R.id.rootview);
			if (rootView != null) {
				CommonUtils.showHideLoginDialog(rootView, owner.context);
			}
		} else {
			if (AccountManager.getInstance().getUserInfo().getMoney() < carInfo.getNowprice()) {
				owner.showNoMoneyDialog();
			} else {
				owner.confirmBuy(carInfo);
			}
		}

	}

}
