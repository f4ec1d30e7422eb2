/*
 * Checks the form fields in order and hashes the password with MD5. Then it posts a
 * RegisterRequest carrying gender, channel code and device id. Tag 0 with a "loginResult" saves
 * the log-in through UserLogin.saveLogin with the account and hashed password. It then starts the
 * success screen with that user and the recommended rooms. Any other outcome shows a toast and
 * leaves the form open for another try.
 */
package com.sy.app.loginregister;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.sy.app.R;
import com.sy.app.common.JsonWrapper;
import com.sy.app.common.ProgressHUD;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.objects.ESMeInfo;
import com.sy.app.protocol.request.RegisterRequest;
import com.sy.app.utils.CommonUtils;
import com.sy.app.utils.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面: account, password (typed twice), nickname and gender. The server registers and logs in
 * at once; the new user is kept for auto-login like a password log-in, the success screen opens
 * and this screen finishes with RESULT_OK.
 */
public class ESUserRegister extends Activity {

	private Context context;
	private EditText accountEdit;
	private EditText passwordEdit;
	private EditText confirmEdit;
	private EditText nicknameEdit;
	private RadioGroup sexGroup;
	private ProgressHUD progressdialog;

	/**
	 * account and md5Password are captured at click time so the reply handler can hand them to
	 * saveLogin.
	 */
	private String account;
	private String md5Password;
	private String androidId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.es_user_register);
		context = this;
		// Read once at creation; the same id is sent with the request and stored with the log-in.
		androidId = CommonUtils.getUuid(this);
		accountEdit = (EditText) findViewById(R.id.register_account);
		passwordEdit = (EditText) findViewById(R.id.register_password);
		confirmEdit = (EditText) findViewById(R.id.register_password_confirm);
		nicknameEdit = (EditText) findViewById(R.id.register_nickname);
		sexGroup = (RadioGroup) findViewById(R.id.register_sex_group);
	}

	public void onBackClick(View view) {
		finish();
	}

	public void onRegisterClick(View view) {
		// Checks run account, password, match, nickname, and the first failure shows its toast and
		// stops. The password is not trimmed, so spaces count and must match exactly.
		account = accountEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString();
		String nickname = nicknameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(account)) {
			Toast.makeText(context, R.string.es_input_account, Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(password)) {
			Toast.makeText(context, R.string.es_input_password, Toast.LENGTH_SHORT).show();
			return;
		}
		if (!password.equals(confirmEdit.getText().toString())) {
			Toast.makeText(context, R.string.es_password_not_same, Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(nickname)) {
			Toast.makeText(context, R.string.es_name_cant_null, Toast.LENGTH_SHORT).show();
			return;
		}
		// Only this hash is sent and later stored; the plain password is not kept.
		md5Password = CommonUtils.getMD5Str(password);

		RegisterRequest request = new RegisterRequest(true);
		request.setAccount(account);
		request.setPassword(md5Password);
		request.setNickname(nickname);
		// Gender 1 is a man.
		request.setGender(sexGroup.getCheckedRadioButtonId() == R.id.register_sex_woman ? 0 : 1);
		request.setChannelCode(CommonUtils.getChannelCode(context));
		request.setDeviceId(androidId);

		GalHttpRequest httpRequest = GalHttpRequest.requestWithURL(context, request.getUrl());
		httpRequest.setPostJsonValueForKey(request.getPostJson());
		// Dismissed either in requestFailed or at the start of onReceiveRegisterMsg.
		progressdialog = ProgressHUD.create(context, getString(R.string.es_registering), true, true, false, null);
		httpRequest.startAsynRequestString(new GalHttpRequest.CompletionListener() {
			@Override
			public void requestCompleted(String response) {
				try {
					onReceiveRegisterMsg(new JSONObject(response));
				} catch (JSONException e) {
					// An unparseable reply is handled like a network failure: the HUD closes and
					// the I/O error toast shows.
					requestFailed(e);
				}
			}

			@Override
			public void requestFailed(Exception error) {
				progressdialog.dismiss();
				Toast.makeText(context, R.string.es_error_io, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 0 carries the log-in result and the recommended rooms; 100101 is an account already taken,
	 * 100102 the register limit.
	 */
	void onReceiveRegisterMsg(JSONObject msg) {
		progressdialog.dismiss();
		int code = JsonWrapper.getTag(msg);
		if (code == 0) {
			JSONObject loginResult = msg.optJSONObject("loginResult");
			// A success tag without "loginResult" is treated as a failed registration and nothing
			// is saved.
			if (loginResult == null) {
				Toast.makeText(context, R.string.es_register_failed, Toast.LENGTH_LONG).show();
				return;
			}
			ESMeInfo meInfo = UserLogin.saveLogin(context, loginResult, UserLogin.LoginType_ACCOUNT,
					account, md5Password, androidId, null);
			JSONObject recommended = msg.optJSONObject("getRecommendedListResult");

			Intent intent = new Intent();
			intent.setClass(context, ESRegistrationSuccess.class);
			Bundle b = new Bundle();
			// The value is a JSON string, which the success screen reads back with getString and
			// JSONUtils.FromJson.
			b.putSerializable("ESUserInfo", JSONUtils.ToJsonString(meInfo));
			// null when the reply has no recommendations; the success screen then shows an empty
			// list.
			b.putString("recommendedListResult", recommended != null ? recommended.toString() : null);
			intent.putExtras(b);
			startActivity(intent);
			// The result is set before finish so the caller receives RESULT_OK.
			setResult(RESULT_OK);
			finish();
		} else if (code == 100101) {
			Toast.makeText(context, R.string.es_duplicate_account, Toast.LENGTH_LONG).show();
		} else if (code == 100102) {
			Toast.makeText(context, R.string.es_register_limit_hint, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(context, R.string.es_register_failed, Toast.LENGTH_LONG).show();
		}
	}
}
