/*
 * Receives the balance reply after a payment and parses it as JSON. When JsonWrapper.getTag gives
 * 0 and a "money" field exists, it stores that balance on the shared user info.
 */
package com.sy.app.wxapi;

import com.sy.app.common.JsonWrapper;
import com.sy.app.common.AccountManager;
import com.sy.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;

import org.json.JSONException;
import org.json.JSONObject;

//充值成功后刷新余额回调
class MoneyRefreshCallback implements GalHttpLoadTextCallBack {
	/** Callback Activity */
	final WXPayEntryActivity activity;

	MoneyRefreshCallback(WXPayEntryActivity activity) {
		this.activity = activity;
	}

	private void updateMoney(JSONObject content) {
		// The progress dialog is hidden on every path, including unparsable text, which reaches
		// here as null.
		this.activity.hideProgress();
		if (content != null) {
			int tag = JsonWrapper.getTag(content);

			if (tag == 0) {

				if (content.has("money")) {
					try {
						long money = content.getLong("money");
						AccountManager.getInstance().getUserInfo().setMoney(money);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}

		}
	}

	public void textLoaded(String content) {
		JSONObject root = null;
		try {
			root = new JSONObject(content);
			updateMoney(root);
		} catch (JSONException e) {
			e.printStackTrace();
			updateMoney(null);
		}

	}

}
