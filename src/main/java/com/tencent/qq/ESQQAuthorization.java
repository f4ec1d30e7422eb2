package com.tencent.qq;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.common.AppJsonParser;
import com.sy.app.net.request.PlatformType;
import com.sy.app.utils.CommonUtils.openPlatformAuthorizationCallBack;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ log-in through the QQ open SDK. A successful log-in stores the open id and access token in
 * AccountManager and reports PlatformType.QQ to the callback; a refusal only shows a toast.
 */
public class ESQQAuthorization {

	private final Context context;
	private final Tencent tencent;

	public ESQQAuthorization(Context context) {
		this.context = context;
		this.tencent = Tencent.createInstance(AppConstants.APP_ID, context.getApplicationContext());
	}

	/**
	 * True while a stored QQ session is still valid, so sharing can go ahead without a new log-in.
	 */
	public static boolean qqAuthValid(Context context) {
		Tencent tencent = Tencent.createInstance(AppConstants.APP_ID, context.getApplicationContext());
		return tencent.isSessionValid() && AccountManager.getInstance().getQQOpenId() != null;
	}

	/**
	 * The context must be an Activity, which the SDK's log-in page returns to. The callback may be
	 * null when only the token is wanted (sharing).
	 */
	public void QQAuthorization(final openPlatformAuthorizationCallBack callBack) {
		tencent.login((Activity) context, "all", new IUiListener() {

			@Override
			public void onComplete(Object response) {
				if (response instanceof JSONObject) {
					AppJsonParser.saveOAuthToken((JSONObject) response);
				}
				if (callBack != null) {
					callBack.end(PlatformType.QQ);
				}
			}

			@Override
			public void onError(UiError error) {
				Toast.makeText(context, R.string.es_qq_auth_failed, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel() {
			}
		});
	}
}
