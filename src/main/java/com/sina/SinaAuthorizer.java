package com.sina;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.net.request.PlatformType;
import com.sy.app.utils.CommonUtils.openPlatformAuthorizationCallBack;

/**
 * Weibo log-in through the Weibo SDK's single sign-on. A successful log-in keeps the token in the
 * "com_weibo_sdk_android" preferences (expires_in as an absolute time in ms, which the share panel
 * compares with the clock) and the uid in AccountManager, then reports PlatformType.WEIBO.
 */
public class SinaAuthorizer {

	private final Context context;
	private final WeiboAuth weiboAuth;
	private SsoHandler ssoHandler;

	public SinaAuthorizer(Context context, WeiboAuth weiboAuth, SsoHandler ssoHandler) {
		this.context = context;
		this.weiboAuth = weiboAuth;
		this.ssoHandler = ssoHandler;
	}

	/**
	 * With no handler given, one is made for the context, which must then be an Activity. The
	 * callback may be null when only the token is wanted (sharing).
	 */
	public void authorize(final openPlatformAuthorizationCallBack callBack) {
		if (ssoHandler == null) {
			ssoHandler = new SsoHandler((Activity) context, weiboAuth);
		}
		ssoHandler.authorize(new WeiboAuthListener() {

			@Override
			public void onComplete(Bundle values) {
				String uid = values.getString("uid");
				long expiresIn = Long.parseLong(values.getString("expires_in", "0"));
				SharedPreferences.Editor editor = context.getSharedPreferences("com_weibo_sdk_android",
						Context.MODE_PRIVATE).edit();
				editor.putString("uid", uid);
				editor.putString("access_token", values.getString("access_token"));
				editor.putLong("expires_in", System.currentTimeMillis() + expiresIn * 1000);
				editor.commit();
				AccountManager.getInstance().setWeiboUid(uid);
				if (callBack != null) {
					callBack.end(PlatformType.WEIBO);
				}
			}

			@Override
			public void onWeiboException(WeiboException e) {
				Toast.makeText(context, R.string.es_weibo_auth_failed, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel() {
			}
		});
	}
}
