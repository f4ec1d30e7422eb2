/*
 * Reacts to a token refresh for the bind-account activity. On success the activity continues;
 * otherwise the current user is logged out with no callback.
 */
package com.sy.app.account;

import com.sy.app.common.AccountManager;
import com.sy.app.objects.ESMeInfo;
import com.sy.app.utils.CommonUtils;
import com.sy.app.utils.CommonUtils.tokenChangeCallBack;

class LoginTokenCallback implements tokenChangeCallBack{
	final ESBindAccount activity;

	LoginTokenCallback(ESBindAccount bindaccount)
	{
		activity = bindaccount;
	}
	
	public void end(boolean status)
	{
		if(status)
		{
			activity.onTokenRefreshed();
		}
		else
		{
			ESMeInfo info = AccountManager.getInstance().getUserInfo();
			CommonUtils.loginOut(activity.context ,info ,null);
		}
	}
}
