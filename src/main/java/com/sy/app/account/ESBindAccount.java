package com.sy.app.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.SinaAuthorizer;
import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.common.JsonWrapper;
import com.sy.app.common.ProgressHUD;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.net.request.PlatformType;
import com.sy.app.protocol.request.BindAccountRequest;
import com.sy.app.protocol.request.BindInfoRequest;
import com.sy.app.utils.CommonUtils;
import com.tencent.qq.ESQQAuthorization;

import org.json.JSONObject;

/**
 * 绑定账号: binds a QQ or Weibo account to the logged-in user. The server tells which platforms are
 * bound already (handleBindInfo); a tap on a row authorises the platform account, then
 * BindMessageHandler either shows the fresh name of an account already bound (pending) or sends
 * the bind (requestBind, answered by BindStatusCallback).
 */
public class ESBindAccount extends Activity {

	/** The platform ids the authorisation callbacks report: the PlatformType values. */
	final int platformQq = PlatformType.QQ;
	final int platformWeibo = PlatformType.WEIBO;

	/** Per platform: not bound, bound on the server with the name still to come, or shown. */
	final int stateNone = 0;
	final int statePending = 1;
	final int stateDone = 2;
	int qqState = stateNone;
	int weiboState = stateNone;

	/** The platform nickname of the account last authorised. */
	String accountName;
	Handler handler;
	Context context;
	private ProgressHUD progressdialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.es_bind_account);
		context = this;
		handler = new BindMessageHandler(this);
		requestBindInfo();
	}

	public void onBackClick(View view) {
		finish();
	}

	public void onQQBindClick(View view) {
		if (qqState == stateDone) {
			Toast.makeText(context, R.string.es_already_bound, Toast.LENGTH_SHORT).show();
			return;
		}
		new ESQQAuthorization(context).QQAuthorization(new PlatformAuthCallback(this));
	}

	public void onWeiboBindClick(View view) {
		if (weiboState == stateDone) {
			Toast.makeText(context, R.string.es_already_bound, Toast.LENGTH_SHORT).show();
			return;
		}
		new SinaAuthorizer(context, null, null).authorize(new PlatformAuthCallback(this));
	}

	private void requestBindInfo() {
		BindInfoRequest request = new BindInfoRequest();
		request.setUserId(AccountManager.getInstance().getUserInfo().getUserId());
		request.setToken(AccountManager.getInstance().getUserInfo().getToken());
		GalHttpRequest httpRequest = GalHttpRequest.requestWithURL(context, request.getUrl());
		httpRequest.setPostJsonValueForKey(request.getPostJson());
		showLoading();
		httpRequest.startAsynRequestString(new BindInfoCallback(this));
	}

	/** 0 holds "qq" and "weibo"; 301005 asks to log in again, then the info is asked for again. */
	void handleBindInfo(JSONObject obj) {
		hideLoading();
		int tag = JsonWrapper.getTag(obj);
		if (tag == 0) {
			handlePlatformResult(obj.optJSONObject("qq"), platformQq);
			handlePlatformResult(obj.optJSONObject("weibo"), platformWeibo);
		} else if (tag == 301005) {
			CommonUtils.tokenChanged(context, new LoginTokenCallback(this));
		} else {
			Toast.makeText(context, R.string.es_load_failed, Toast.LENGTH_SHORT).show();
		}
	}

	/** One platform's state {bound (1 = yes), name}: a bound account shows its stored name. */
	void handlePlatformResult(JSONObject obj, int platform) {
		if (obj == null) {
			return;
		}
		boolean bound = obj.optInt("bound") == 1;
		String text = bound ? obj.optString("name", "") : getString(R.string.es_not_bound);
		if (platform == platformQq) {
			qqState = bound ? statePending : stateNone;
			((TextView) findViewById(R.id.qq_name)).setText(text);
		} else if (platform == platformWeibo) {
			weiboState = bound ? statePending : stateNone;
			((TextView) findViewById(R.id.weibo_name)).setText(text);
		}
	}

	/** Binds the account just authorised: its open id (QQ) or uid (Weibo) and its nickname. */
	void requestBind(int platform) {
		BindAccountRequest request = new BindAccountRequest();
		request.setUserId(AccountManager.getInstance().getUserInfo().getUserId());
		request.setToken(AccountManager.getInstance().getUserInfo().getToken());
		request.setPlatform(platform);
		request.setUuid(platform == PlatformType.QQ ? AccountManager.getInstance().getQQOpenId()
				: AccountManager.getInstance().getWeiboUid());
		request.setNickname(accountName);
		GalHttpRequest httpRequest = GalHttpRequest.requestWithURL(context, request.getUrl());
		httpRequest.setPostJsonValueForKey(request.getPostJson());
		showLoading();
		httpRequest.startAsynRequestString(new BindStatusCallback(this, platform));
	}

	void onTokenRefreshed() {
		requestBindInfo();
	}

	private void showLoading() {
		progressdialog = ProgressHUD.create(context, getString(R.string.es_loading), true, true, false,
				new BindCancelListener(this));
	}

	void hideLoading() {
		if (progressdialog != null) {
			progressdialog.dismiss();
		}
	}
}
