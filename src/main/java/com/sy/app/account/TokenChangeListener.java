/*
 * When end is called with false, the current user is logged out through CommonUtils.loginOut,
 * using the activity's context and AccountManager's user info; a true result does nothing.
 */
package com.sy.app.account;

import com.sy.app.common.AccountManager;
import com.sy.app.objects.ESMeInfo;
import com.sy.app.utils.CommonUtils;
import com.sy.app.utils.CommonUtils.tokenChangeCallBack;

class TokenChangeListener implements tokenChangeCallBack {
	
	final TTReChargByAliPayActivty activity;
	TokenChangeListener(TTReChargByAliPayActivty activity){
		this.activity = activity;
	}
	@Override
	public void end(boolean result) {
		
		if(!result){
			ESMeInfo meInfo = AccountManager.getInstance().getUserInfo();
			CommonUtils.loginOut(activity.context, meInfo, null);
		}
	}

}
