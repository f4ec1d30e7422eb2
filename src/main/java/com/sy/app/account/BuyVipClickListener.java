/*
 * Positive button of the purchase confirmation dialog: it dismisses the dialog, then has
 * VipFragment send the purchase request for the prop that was chosen when the dialog was built.
 */
package com.sy.app.account;

import android.content.DialogInterface;

import com.sy.app.objects.TTPropPriceInfo;

public class BuyVipClickListener implements DialogInterface.OnClickListener {
	
	final VipFragment fragment;
	private TTPropPriceInfo propInfo;
	
	public BuyVipClickListener(VipFragment fragment, TTPropPriceInfo propInfo) {
		this.fragment = fragment;
		this.propInfo = propInfo;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
		
		fragment.buyProp(propInfo);
	}

}
