/*
 * Handles the balance reply that is requested after a successful Alipay payment. It first
 * dismisses the activity's order progress view. When the reply parses, has tag 0 and carries
 * money, it stores the new balance. A rise over the cached balance is first announced in a local
 * broadcast with action com.sy.app.intent.action.pay.
 */
package com.sy.app.account;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.sy.app.TTApplication;
import com.sy.app.common.AccountManager;
import com.sy.app.common.JsonWrapper;
import com.sy.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class PayBalanceCallback implements GalHttpLoadTextCallBack {

	final PayResultHandler handler;

	PayBalanceCallback(PayResultHandler handler) {
		this.handler = handler;
	}

	/** Called after response is received */
	@Override
	public void textLoaded(String text) {
		try {
			JSONObject jsbody = new JSONObject(text);
			updateBalance(jsbody);
		} catch (JSONException e) {
			e.printStackTrace();
			updateBalance(null);
		}
	}

	private void updateBalance(JSONObject jsbody) {

		handler.activity.dismissOrderProgress();

		// 首先检查返回结果
		if (jsbody == null) {
			return;
		}

		// 再次检查返回结果
		if (JsonWrapper.getTag(jsbody) != 0) {
			return;
		}

		// 开始处理答复
		if (jsbody.has("money")) {
			try {
				// 更新余额，如果余额增加，发送通知
				long balance = jsbody.getLong("money");
				long oldBalance = AccountManager.getInstance().getUserInfo().getMoney();
				
				if (balance > oldBalance) {
					// 构造充值通知
					Intent intent = new Intent("com.sy.app.intent.action.pay");
					// Both extras are narrowed to int; for example, an old balance of 100 and a
					// new one of 350 send charge 250 and money 350.
					intent.putExtra("charge", (int) (balance - oldBalance));
					intent.putExtra("money", (int)balance);

					// 开始发送通知
					LocalBroadcastManager.getInstance(TTApplication.getInstance()).sendBroadcast(intent);
				}
				
				AccountManager.getInstance().getUserInfo().setMoney(balance);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
