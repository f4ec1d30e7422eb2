/*
 * Runs after a platform authorization finishes and stores that platform's nickname on the
 * activity. It then posts a message whose what is the platform, for the activity's handler to act
 * on.
 */
package com.sy.app.account;

import android.os.Message;

import com.sy.app.common.AccountManager;
import com.sy.app.utils.CommonUtils.openPlatformAuthorizationCallBack;

public class PlatformAuthCallback implements openPlatformAuthorizationCallBack{
	final ESBindAccount activity;

	public PlatformAuthCallback(ESBindAccount bindaccount)
	{
		activity = bindaccount;
	}
	
	public void end(final int platform)
	{
		Message msg;
		if(platform == activity.platformQq)
		{
			// Set before sending, so the message's handling reads the new name.
			activity.accountName = AccountManager.getInstance().getQQNickname();
			msg = new Message();
	        msg.what = activity.platformQq;
	        activity.handler.sendMessage(msg);
		}
		else if(platform == activity.platformWeibo)
		{
			activity.accountName = AccountManager.getInstance().getWeiboNickname();
			msg = new Message();
	        msg.what = activity.platformWeibo;
	        activity.handler.sendMessage(msg);
		}
	}
}
