/*
 * Runs on the handler's thread after a platform authorization, and either shows the linked account
 * name or sends a bind request. Which one depends on the message's what value and the owner's
 * state for that platform.
 */
package com.sy.app.account;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.net.request.PlatformType;

class BindMessageHandler extends Handler {
	final ESBindAccount owner;

	BindMessageHandler(ESBindAccount bindaccount)
	{
		super();
		owner = bindaccount;
	}
			
	@Override
	public void handleMessage(Message msg) {
		if(msg.what == owner.platformQq)
		{
			if(owner.qqState == owner.statePending)
			{
				owner.qqState = owner.stateDone;
				((TextView)owner.findViewById(R.id.qq_name)).setText(owner.accountName);
			}
			else
			{
				owner.requestBind(PlatformType.QQ);
			}
		}
		else if(msg.what == owner.platformWeibo)
		{
			if(owner.weiboState == owner.statePending)
			{
				((TextView)owner.findViewById(R.id.weibo_name)).setText(owner.accountName);
				owner.weiboState = owner.stateDone;
			}
			// Reached for every Weibo message, pending or not.
			owner.requestBind(PlatformType.WEIBO);
		}		
	}
}
