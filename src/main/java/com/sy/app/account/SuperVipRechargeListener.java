/*
 * Positive button of the low-balance prompt from the super VIP list: when CommonUtils.checkNetwork
 * passes, it starts a recharge through CommonUtils.recharge with 0L.
 */
package com.sy.app.account;

import android.content.DialogInterface;

import com.sy.app.utils.CommonUtils;

class SuperVipRechargeListener implements DialogInterface.OnClickListener {

	
	final SuperVipItemClickListener parent;
	
	SuperVipRechargeListener(SuperVipItemClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

		if(CommonUtils.checkNetwork(parent.fragment.getActivity()))
		{
			CommonUtils.recharge(parent.fragment.getActivity(), 0L);
		}
	}

}
