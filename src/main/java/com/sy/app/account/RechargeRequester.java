package com.sy.app.account;

import android.content.Context;

import com.sy.app.common.AccountManager;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.protocol.request.BalanceRequest;

public class RechargeRequester {

	/**
	 * Needs a logged-in user, since the user id and token come from getUserInfo(). The result
	 * reaches listener through MoneyLoadCallback.
	 */
	public static void requestBalance(Context context, MoneyListener listener) {
		BalanceRequest request = new BalanceRequest();
		request.setUserId(AccountManager.getInstance().getUserInfo().getUserId());
		request.setToken(AccountManager.getInstance().getUserInfo().getToken());
		GalHttpRequest httpRequest = GalHttpRequest.requestWithURL(context, request.getUrl());
		request.getPostJson();
		httpRequest.setPostJsonValueForKey(request.getPostJson());
		httpRequest.startAsynRequestString(new MoneyLoadCallback(listener));
	}

}
