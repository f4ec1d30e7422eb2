package com.sy.app.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.loginregister.UserLogin;
import com.sy.app.utils.CommonUtils;

/**
 * 设置: bind QQ / Weibo, change the password, send feedback, the version, and log in or out. The
 * last row reads "log in / register" while nobody is logged in and "log out" otherwise; logging out
 * asks first (LogoutConfirmListener) and goes through CommonUtils.loginOut.
 */
public class ESSetting extends Activity {

	Context context;
	TextView loginText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.es_setting);
		context = this;
		loginText = (TextView) findViewById(R.id.setting_login_text);
		((TextView) findViewById(R.id.setting_version)).setText(CommonUtils.getVersion(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		loginText.setText(AccountManager.getInstance().isLogin() ? R.string.es_logout : R.string.es_login_register);
	}

	public void onBackClick(View view) {
		finish();
	}

	public void onLoginClick(View view) {
		if (AccountManager.getInstance().isLogin()) {
			CommonUtils.showDlg(context, getString(R.string.app_name), getString(R.string.es_logout_confirm),
					getString(R.string.es_ok), new LogoutConfirmListener(this, AccountManager.getInstance().getUserInfo()),
					getString(R.string.es_cancel), new SettingDismissListener(this));
		} else {
			startLogin();
		}
	}

	public void onBindAccountClick(View view) {
		openForUser(ESBindAccount.class);
	}

	public void onResetPwdClick(View view) {
		openForUser(ESResetPwd.class);
	}

	public void onFeedbackClick(View view) {
		Intent intent = new Intent();
		intent.setClass(context, ESFeedback.class);
		startActivity(intent);
	}

	/** Screens about the account need a user: while nobody is logged in the log-in opens instead. */
	private void openForUser(Class<?> screen) {
		if (!AccountManager.getInstance().isLogin()) {
			startLogin();
			return;
		}
		Intent intent = new Intent();
		intent.setClass(context, screen);
		startActivity(intent);
	}

	private void startLogin() {
		Intent intent = new Intent();
		intent.setClass(context, UserLogin.class);
		startActivity(intent);
	}
}
