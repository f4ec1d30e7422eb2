/*
 * Receives the reply to the purchase request sent by VipFragment.buyProp. It hides the fragment's
 * progress view and reports the outcome with a toast, and on success it may update the cached
 * user's prop id.
 */
package com.sy.app.account;

import android.widget.Toast;

import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.common.JsonWrapper;
import com.sy.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;
import com.sy.app.objects.TTPropPriceInfo;

import org.json.JSONException;
import org.json.JSONObject;

class BuyVipCallback implements GalHttpLoadTextCallBack{

	final VipFragment fragment;
	final TTPropPriceInfo info; 
	
	BuyVipCallback(VipFragment fragment, TTPropPriceInfo info)
	{
		this.fragment = fragment;
		this.info = info;
	}
	
	
	@Override
	public void textLoaded(String text) {
		try {
			JSONObject jsbody = new JSONObject(text);
			handleBuyResult(jsbody, info);
		} catch (JSONException e) {
			e.printStackTrace();
			// Unparseable text is still passed on, as null, so the progress view gets hidden; no
			// toast is shown in that case.
			handleBuyResult(null, info);
		}
	}
	
	private void handleBuyResult(JSONObject jobj, TTPropPriceInfo info)
	{
		fragment.hideProgress();
		
		if(jobj != null)
		{
			int tag = JsonWrapper.getTag(jobj);
			if(tag == 0)
			{
				// A user whose prop id is already 1002 keeps it, so buying another tier does not
				// replace 1002; any other current id is overwritten with the bought one.
				if (AccountManager.getInstance().getUserInfo().getPropId() !=  1002 ) {
					AccountManager.getInstance().getUserInfo().setPropId(info.getPropId());
				}
				Toast.makeText(fragment.getActivity(), R.string.es_buy_success, Toast.LENGTH_LONG).show();
				
			} else
			{
				// Tag 510105 gets its own es_vip_permission_lifelong message; every other nonzero
				// tag gets es_vip_fail.
				if (tag == 510105) {
					Toast.makeText(fragment.getActivity(), R.string.es_vip_permission_lifelong, Toast.LENGTH_LONG).show();
				}
				else {
					Toast.makeText(fragment.getActivity(), R.string.es_vip_fail, Toast.LENGTH_LONG).show();
				}
				
			}
		}
	}

}
