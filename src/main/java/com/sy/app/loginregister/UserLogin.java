package com.sy.app.loginregister;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sina.SinaAuthorizer;
import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.common.JsonWrapper;
import com.sy.app.common.MeInfoJsonReader;
import com.sy.app.common.ProgressHUD;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.net.request.PlatformType;
import com.sy.app.objects.ESMeInfo;
import com.sy.app.protocol.request.DeviceLoginRequest;
import com.sy.app.protocol.request.OpenPlatformRegisterRequest;
import com.sy.app.protocol.request.PasswordLoginRequest;
import com.sy.app.utils.CommonUtils;
import com.sy.app.utils.CommonUtils.openPlatformAuthorizationCallBack;
import com.tencent.qq.ESQQAuthorization;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面: account and password, or a QQ / Weibo account. A successful log-in is kept in the
 * "autoLgion" preferences that CommonUtils.autoLogin reads at the next start, and the screen
 * finishes with RESULT_OK.
 */
public class UserLogin extends Activity {

	/** Log-in types sent to the server and kept for auto-login; the same values as PlatformType. */
	public static final int LoginType_QQ = PlatformType.QQ;
	public static final int LoginType_WEIBO = PlatformType.WEIBO;
	/** Account and password: autoLogin sends PasswordLoginRequest for this type. */
	static final int LoginType_ACCOUNT = -2;

	private static final int REQUEST_REGISTER = 1;

	private Context context;
	private EditText accountEdit;
	private EditText passwordEdit;
	private ProgressHUD progressdialog;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private int loginType;
	private String account;
	private String md5Password;
	private String androidId;
	private String uuid;
	private String openPlatformNickname;
	private String openPlatformIconUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.es_user_login);
		context = this;
		AccountManager.getInstance().setContext(this);
		androidId = CommonUtils.getUuid(this);

		accountEdit = (EditText) findViewById(R.id.login_account);
		passwordEdit = (EditText) findViewById(R.id.login_password);
		String lastAccount = getSharedPreferences("autoLgion", Context.MODE_PRIVATE).getString("username", "");
		accountEdit.setText(lastAccount);
	}

	public void onBackClick(View view) {
		finish();
	}

	public void onLoginClick(View view) {
		account = accountEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString();
		if (TextUtils.isEmpty(account)) {
			Toast.makeText(context, R.string.es_input_account, Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(password)) {
			Toast.makeText(context, R.string.es_input_password, Toast.LENGTH_SHORT).show();
			return;
		}
		loginType = LoginType_ACCOUNT;
		md5Password = CommonUtils.getMD5Str(password);
		uuid = null;

		PasswordLoginRequest request = new PasswordLoginRequest();
		request.setLoginAccount(account);
		request.setChannelCode(CommonUtils.getChannelCode(context));
		request.setLoginType(loginType);
		request.setPassword(md5Password);
		request.setUsername(account);
		post(request.getUrl(), request.getPostJson(), this::onReceiveLoginMsg);
	}

	public void onRegisterClick(View view) {
		Intent intent = new Intent();
		intent.setClass(context, ESUserRegister.class);
		startActivityForResult(intent, REQUEST_REGISTER);
	}

	public void onQQLoginClick(View view) {
		new ESQQAuthorization(context).QQAuthorization(new OpenPlatformAuthorization());
	}

	public void onWeiboLoginClick(View view) {
		new SinaAuthorizer(context, null, null).authorize(new OpenPlatformAuthorization());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Registering logs the new user in, so this screen is done too.
		if (requestCode == REQUEST_REGISTER && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * The platform account authorised by its SDK logs in with its open id; the SDK may answer on
	 * another thread, so the request is sent from the main thread.
	 */
	private class OpenPlatformAuthorization implements openPlatformAuthorizationCallBack {

		@Override
		public void end(final int type) {
			if (type == LoginType_QQ) {
				openPlatformNickname = AccountManager.getInstance().getQQNickname();
				openPlatformIconUrl = AccountManager.getInstance().getQQIconUrl();
				uuid = AccountManager.getInstance().getQQOpenId();
			} else if (type == LoginType_WEIBO) {
				openPlatformNickname = AccountManager.getInstance().getWeiboNickname();
				openPlatformIconUrl = AccountManager.getInstance().getWeiboIconUrl();
				uuid = AccountManager.getInstance().getWeiboUid();
			} else {
				return;
			}
			handler.post(() -> deviceLogin(type));
		}
	}

	private void deviceLogin(int type) {
		loginType = type;
		account = null;
		md5Password = null;
		DeviceLoginRequest request = new DeviceLoginRequest();
		request.setChannelCode(CommonUtils.getChannelCode(context));
		request.setLoginType(type);
		request.setAppInfo(getApplicationInfo());
		request.setAndroidId(androidId);
		request.setUuid(uuid);
		post(request.getUrl(), request.getPostJson(), this::onReceiveLoginMsg);
	}

	/**
	 * 0 logs in; 100000 is a platform account not yet registered, which is registered at once;
	 * 100104 is a banned account; anything else a wrong account or password.
	 */
	void onReceiveLoginMsg(JSONObject msg) {
		hideLoadingView();
		int code = JsonWrapper.getTag(msg);
		if (code == 0) {
			loginSuccess(msg);
		} else if (code == 100000) {
			registerOpenPlatform();
		} else if (code == 100104) {
			Toast.makeText(context, R.string.es_alreadry_disable, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(context, R.string.es_account_pwd_wrong, Toast.LENGTH_LONG).show();
		}
	}

	private void registerOpenPlatform() {
		OpenPlatformRegisterRequest request = new OpenPlatformRegisterRequest(true);
		request.setChannelCode(CommonUtils.getChannelCode(context));
		request.setNickname(openPlatformNickname);
		request.setIconUrl(openPlatformIconUrl);
		request.setUuid(uuid);
		request.setRegisterType(0);
		request.setLoginType(loginType);
		request.setDeviceId(androidId);
		post(request.getUrl(), request.getPostJson(), this::onReceiveRegisterMsg);
	}

	void onReceiveRegisterMsg(JSONObject msg) {
		hideLoadingView();
		int code = JsonWrapper.getTag(msg);
		if (code == 0) {
			JSONObject loginResult = msg.optJSONObject("loginResult");
			if (loginResult != null) {
				loginSuccess(loginResult);
			}
		} else if (code == 100101) {
			Toast.makeText(context, R.string.es_duplicate_account, Toast.LENGTH_LONG).show();
		} else if (code == 100102) {
			Toast.makeText(context, R.string.es_register_limit_hint, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(context, R.string.es_register_failed, Toast.LENGTH_LONG).show();
		}
	}

	private void loginSuccess(JSONObject msg) {
		saveLogin(context, msg, loginType, account, md5Password, androidId, uuid);
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Keeps the user and the token in AccountManager and the log-in in the "autoLgion" preferences
	 * (the file and keys CommonUtils.autoLogin and clearUserData use), then binds push. A platform
	 * log-in keeps the device id as its account, as the room log-in does.
	 */
	static ESMeInfo saveLogin(Context context, JSONObject msg, int loginType, String account,
			String md5Password, String androidId, String uuid) {
		ESMeInfo meInfo = new ESMeInfo();
		MeInfoJsonReader.fillMeInfo(msg, meInfo);
		AccountManager.getInstance().setMeInfo(meInfo);
		AccountManager.getInstance().saveLoginAccount(loginType == LoginType_ACCOUNT ? account : androidId, -1);

		SharedPreferences.Editor editor = context.getSharedPreferences("autoLgion", Context.MODE_PRIVATE).edit();
		editor.putString("deviceUId", AccountManager.getInstance().getDeviceUid());
		editor.putInt("loginType", loginType);
		editor.putString("psword", md5Password);
		editor.putString("username", account);
		editor.putString("android_id", androidId);
		editor.putString("uuid", uuid);
		editor.putBoolean("ISCHECK", true);
		editor.commit();

		CommonUtils.bindGexinRequest(context);
		return meInfo;
	}

	interface ReplyHandler {
		void onReply(JSONObject reply);
	}

	/** A failed request or text that is not JSON shows the network error. */
	private void post(String url, String json, final ReplyHandler replyHandler) {
		GalHttpRequest httpRequest = GalHttpRequest.requestWithURL(context, url);
		httpRequest.setPostJsonValueForKey(json);
		showLoadingView();
		httpRequest.startAsynRequestString(new GalHttpRequest.CompletionListener() {
			@Override
			public void requestCompleted(String response) {
				try {
					replyHandler.onReply(new JSONObject(response));
				} catch (JSONException e) {
					requestFailed(e);
				}
			}

			@Override
			public void requestFailed(Exception error) {
				hideLoadingView();
				Toast.makeText(context, R.string.es_error_io, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void showLoadingView() {
		progressdialog = ProgressHUD.create(context, getString(R.string.es_logining), true, true, false, null);
	}

	private void hideLoadingView() {
		if (progressdialog != null) {
			progressdialog.dismiss();
		}
	}
}
