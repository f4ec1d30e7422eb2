/*
 * Turns the server reply to one platform's bind request into feedback on the bind-account
 * activity. textLoaded parses the text, and handleResult hides the loading indicator and picks the
 * outcome from the reply's tag. The outcome is a shown account name, a token refresh, a
 * platform-specific limit toast or a generic failure toast.
 */
package com.sy.app.account;

import android.widget.TextView;
import android.widget.Toast;

import com.sy.app.R;
import com.sy.app.common.JsonWrapper;
import com.sy.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;
import com.sy.app.net.request.PlatformType;
import com.sy.app.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class BindStatusCallback implements GalHttpLoadTextCallBack{
	final ESBindAccount activity;
	/**
	 * Compared with the PlatformType constants to pick which name field or toast applies.
	 */
	final int platform;
	
	BindStatusCallback(ESBindAccount bindaccount,int s)
	{
		activity = bindaccount;
		platform = s;
	}
	
	private void handleResult(JSONObject obj)
	{
		activity.hideLoading();
		if(obj!=null)
		{
			int tag = JsonWrapper.getTag(obj);
			if(tag == 0)
			{
				if(platform == PlatformType.QQ)
				{
					((TextView)activity.findViewById(R.id.qq_name)).setText(activity.accountName);
				}
				else if(platform == PlatformType.WEIBO)
				{
					((TextView)activity.findViewById(R.id.weibo_name)).setText(activity.accountName);
				}
			}
			 else if(tag == 301005)
			{
				CommonUtils.tokenChanged(activity.context, null);
			}
			else if(tag == 140102)
			{
				// Any platform other than QQ gets the Sina message here.
				if(platform == PlatformType.QQ)
				{
					Toast.makeText(activity.context, R.string.es_qq_more_count_bind_failed_share, Toast.LENGTH_LONG).show();
				}
				else
				{
					Toast.makeText(activity.context, R.string.es_sina_more_count_bind_failed_share, Toast.LENGTH_LONG).show();
				}
				
			}
			else
			{
				Toast.makeText(activity.context, R.string.es_more_count_bind_failed, Toast.LENGTH_LONG).show(); 
			}
		}
		else
		{
			// A null reply ends here; textLoaded passes one for unparsable text.
			Toast.makeText(activity.context, R.string.es_more_count_bind_failed, Toast.LENGTH_LONG).show(); 
		}
		
	}
	
	public void textLoaded(String text)
	{
					
		// Text that is not valid JSON is printed and handled as a failed bind.
		try {
			JSONObject obj = new JSONObject(text);
			handleResult(obj);
		} catch (JSONException e) {
			e.printStackTrace();
			handleResult(null);
		}
			
	}

}
