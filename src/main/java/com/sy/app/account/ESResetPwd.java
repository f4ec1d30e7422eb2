/*
 * Checks the three password fields, sends MD5 hashes of the old and new password with the user's
 * id and token, and shows a progress HUD until ResetPwdLoadCallback hands the answer to
 * handleResetResult. The new hash waits in md5NewPassword between the two, since the stored
 * auto-login entry is rewritten only after the server accepts the change.
 */
package com.sy.app.account;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.common.JsonWrapper;
import com.sy.app.common.ProgressHUD;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.protocol.request.ResetPasswordRequest;
import com.sy.app.utils.CommonUtils;

import org.json.JSONObject;

/**
 * 修改密码: the logged-in user gives the old password and the new one twice. After the change a
 * saved password log-in is kept with the new password, so auto-login goes on working; cancelling
 * the wait closes the screen (ResetPwdCancelListener).
 */
public class ESResetPwd extends Activity {

	private EditText oldPasswordEdit;
	private EditText newPasswordEdit;
	private EditText confirmEdit;
	private ProgressHUD progressdialog;
	/**
	 * Hash from the latest submit; handleResetResult reads it, so it is set before the request
	 * starts.
	 */
	private String md5NewPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.es_reset_pwd);
		oldPasswordEdit = (EditText) findViewById(R.id.reset_old_password);
		newPasswordEdit = (EditText) findViewById(R.id.reset_new_password);
		confirmEdit = (EditText) findViewById(R.id.reset_password_confirm);
	}

	public void onBackClick(View view) {
		finish();
	}

	/** The title bar's submit button. */
	public void OnRightBtnClick(View view) {
		String oldPassword = oldPasswordEdit.getText().toString();
		String newPassword = newPasswordEdit.getText().toString();
		// Fields are not trimmed, so a password of spaces passes this check and spaces count as
		// characters.
		if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
			Toast.makeText(this, R.string.es_input_password, Toast.LENGTH_SHORT).show();
			return;
		}
		// Compared as typed: "abc" against "abc " fails and nothing is sent.
		if (!newPassword.equals(confirmEdit.getText().toString())) {
			Toast.makeText(this, R.string.es_password_not_same, Toast.LENGTH_SHORT).show();
			return;
		}
		md5NewPassword = CommonUtils.getMD5Str(newPassword);

		ResetPasswordRequest request = new ResetPasswordRequest();
		request.setUserId(AccountManager.getInstance().getUserInfo().getUserId());
		request.setToken(AccountManager.getInstance().getUserInfo().getToken());
		request.setOldPassword(CommonUtils.getMD5Str(oldPassword));
		request.setNewPassword(md5NewPassword);

		GalHttpRequest httpRequest = GalHttpRequest.requestWithURL(this, request.getUrl());
		httpRequest.setPostJsonValueForKey(request.getPostJson());
		progressdialog = ProgressHUD.create(this, getString(R.string.es_submitting), true, true, false,
				new ResetPwdCancelListener(this));
		httpRequest.startAsynRequestString(new ResetPwdLoadCallback(this));
	}

	/** 0 changed; 301005 a stale token; 100103 a wrong old password. */
	void handleResetResult(JSONObject json) {
		// Dismissed first, whatever the tag.
		progressdialog.dismiss();
		int tag = JsonWrapper.getTag(json);
		if (tag == 0) {
			// File and key names are used as they stand; changing their spelling would read and
			// write a different entry.
			SharedPreferences autoLogin = getSharedPreferences("autoLgion", Context.MODE_PRIVATE);
			// Rewritten only when loginType is -2; with no entry the default 0 leaves the
			// preferences untouched.
			if (autoLogin.getInt("loginType", 0) == -2) {
				autoLogin.edit().putString("psword", md5NewPassword).commit();
			}
			Toast.makeText(this, R.string.es_reset_pwd_success, Toast.LENGTH_SHORT).show();
			finish();
		} else if (tag == 301005) {
			// No callback is passed, so nothing here resends the change once the token is renewed.
			CommonUtils.tokenChanged(this, null);
		} else if (tag == 100103) {
			Toast.makeText(this, R.string.es_old_password_wrong, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, R.string.es_reset_pwd_failed, Toast.LENGTH_SHORT).show();
		}
	}
}
