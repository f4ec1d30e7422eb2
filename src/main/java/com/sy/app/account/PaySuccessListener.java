/*
 * Reacts to a balance change reported through MoneyListener. It hides the shared loading view and
 * shows a success dialog whose OK button closes ES19PayChargeActivity with an OK result; the
 * amount passed in is not used.
 */
package com.sy.app.account;

import android.content.DialogInterface;

import com.sy.app.R;
import com.sy.app.utils.CommonUtils;

class PaySuccessListener implements MoneyListener {
	
	final ES19PayChargeActivity activity;
	PaySuccessListener(ES19PayChargeActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onMoneyChanged(long money) {
		
		CommonUtils.hideLoadingView();
		
		DialogInterface.OnClickListener dl = new PaySuccessDialogListener(PaySuccessListener.this);
		
		CommonUtils.showDlg(activity, activity.getResources().getString(R.string.app_name), 
				activity.getResources().getString(R.string.pay_success),
				activity.getString(R.string.es_ok),
				dl,
				null,
				null,
				true);
	}

}
