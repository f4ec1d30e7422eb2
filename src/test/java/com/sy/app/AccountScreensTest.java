/*
 * Robolectric tests that build each account screen, fill its fields, call its click handler
 * directly, then wait with waitFor until the asynchronous server reply shows in AccountManager, a
 * toast, a view or the next started activity. Server state is checked with direct post calls,
 * whose JSON reply carries a CheckId. Most tests register their own account with newUser first, so
 * their accounts do not clash with other tests.
 */
package com.sy.app;

import static com.sy.app.SecondPhone.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.sy.app.account.ESBindAccount;
import com.sy.app.account.ESFeedback;
import com.sy.app.account.ESResetPwd;
import com.sy.app.account.ESSetting;
import com.sy.app.common.AccountManager;
import com.sy.app.loginregister.ESRegistrationSuccess;
import com.sy.app.loginregister.ESUserRegister;
import com.sy.app.loginregister.UserLogin;
import com.sy.app.utils.CommonUtils;


import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Registration, log-out, password change, feedback and the open-platform sign-ins that refuse. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends ServerTestBase {

	private static Context app() {
		// Used for string resources, shared preferences and the settings provider.
		return RuntimeEnvironment.getApplication();
	}

	@Test
	public void registerFromTheLoginLinkShowsSuccessAndLogsIn() {
		UserLogin login = Robolectric.buildActivity(UserLogin.class).setup().get();
		// Handlers are called with a null view instead of a real click.
		login.onRegisterClick(null);
		Intent toRegister = shadowOf(login).getNextStartedActivity();
		// The register screen is built from the exact intent the log-in screen started.
		ESUserRegister register = Robolectric.buildActivity(ESUserRegister.class, toRegister).setup().get();
		fillRegister(register, "login_new", "abc123", "新来的");
		register.onRegisterClick(null);
		// Registration answers asynchronously; waitFor polls until AccountManager reports a
		// signed-in user.
		waitFor(() -> AccountManager.getInstance().isLogin());

		assertEquals("新来的", AccountManager.getInstance().getUserInfo().getNickname());
		assertEquals("login_new", app().getSharedPreferences("autoLgion", Context.MODE_PRIVATE).getString("username", null));
		Intent toSuccess = shadowOf(register).getNextStartedActivity();
		assertEquals(ESRegistrationSuccess.class.getName(), toSuccess.getComponent().getClassName());
		ESRegistrationSuccess success = Robolectric.buildActivity(ESRegistrationSuccess.class, toSuccess).setup().get();
		// The success text is the format resource filled with the nickname and the new user id.
		assertEquals(app().getString(R.string.es_register_success_format, "新来的", AccountManager.getInstance().getUserId()),
				((TextView) success.findViewById(R.id.register_success_info)).getText().toString());
		assertTrue(((android.widget.ListView) success.findViewById(R.id.register_recommend_list)).getCount() > 0);
		assertTrue(register.isFinishing());
		// The log-in screen that opened the register screen closes too.
		shadowOf(login).receiveResult(toRegister, Activity.RESULT_OK, null);
		assertTrue(login.isFinishing());
	}

	@Test
	public void takenNameAndRegisterLimitAreRefused() throws Exception {
		ESUserRegister register = Robolectric.buildActivity(ESUserRegister.class).setup().get();
		// The account name test already exists on the server, so the duplicate toast is expected.
		fillRegister(register, "test", "abc123", "重名");
		register.onRegisterClick(null);
		waitFor(() -> app().getString(R.string.es_duplicate_account).equals(ShadowToast.getTextOfLatestToast()));

		// This phone has already registered the most accounts the server allows.
		Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "login-limit-phone");
		// Registers accounts directly until the server answers 100102, at most five times; a
		// server already at the limit stops at the first try.
		for (int i = 0; i < 5; i++) {
			JSONObject r = post("user/register", new JSONObject().put("account", "login_limit" + i).put("password", "x")
					.put("deviceId", "login-limit-phone"));
			if ("100102".equals(r.getString("CheckId")))
				break;
		}
		register = Robolectric.buildActivity(ESUserRegister.class).setup().get();
		fillRegister(register, "login_limit_more", "abc123", "又一个");
		register.onRegisterClick(null);
		waitFor(() -> app().getString(R.string.es_register_limit_hint).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(AccountManager.getInstance().isLogin());
		// The account the screen tried to register gets 100103 from a direct log-in.
		assertEquals("100103", post("user/login", new JSONObject().put("username", "login_limit_more")
				.put("password", CommonUtils.getMD5Str("abc123"))).getString("CheckId"));
	}

	@Test
	public void logoutFromSettingsEndsTheServerSession() throws Exception {
		newUser("login_out", "pw1111");
		login("login_out", "pw1111");
		long userId = AccountManager.getInstance().getUserId();
		String token = AccountManager.getInstance().getToken();
		ESSetting setting = Robolectric.buildActivity(ESSetting.class).setup().get();
		TextView loginText = setting.findViewById(R.id.setting_login_text);
		// While signed in, the settings row offers log-out.
		assertEquals(app().getString(R.string.es_logout), loginText.getText().toString());

		loginText.performClick();
		// The click opens a confirm dialog whose positive button carries out the log-out.
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.positiveButton).performClick();
		waitFor(() -> app().getString(R.string.es_login_register).equals(loginText.getText().toString()));
		assertFalse(AccountManager.getInstance().isLogin());
		// The default -1 makes this fail if loginType was removed rather than set to 0.
		assertEquals(0, app().getSharedPreferences("autoLgion", Context.MODE_PRIVATE).getInt("loginType", -1));
		// Posts the token saved before log-out to check what the server now answers for it.
		assertEquals("301005", post("user/balance", new JSONObject().put("userId", userId).put("token", token))
				.getString("CheckId"));
	}

	@Test
	public void changedPasswordLogsIn() throws Exception {
		newUser("login_pwd", "old111");
		login("login_pwd", "old111");
		ESResetPwd reset = Robolectric.buildActivity(ESResetPwd.class).setup().get();
		fillReset(reset, "old111", "new222");
		reset.OnRightBtnClick(null);
		waitFor(reset::isFinishing);
		assertEquals(app().getString(R.string.es_reset_pwd_success), ShadowToast.getTextOfLatestToast());

		// Clears the signed-in account, so the assert below rests only on the log-in with the new
		// password.
		AccountManager.destroyInstance();
		login("login_pwd", "new222");
		assertTrue(AccountManager.getInstance().isLogin());
	}

	@Test
	public void wrongOldPasswordKeepsThePassword() throws Exception {
		newUser("login_pwd2", "old111");
		login("login_pwd2", "old111");
		ESResetPwd reset = Robolectric.buildActivity(ESResetPwd.class).setup().get();
		fillReset(reset, "nope99", "new222");
		reset.OnRightBtnClick(null);
		waitFor(() -> app().getString(R.string.es_old_password_wrong).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(reset.isFinishing());
		// A direct log-in with the would-be new password gets 100103, the same answer the refused
		// account got above.
		assertEquals("100103", post("user/login", new JSONObject().put("username", "login_pwd2")
				.put("password", CommonUtils.getMD5Str("new222"))).getString("CheckId"));
	}

	@Test
	public void feedbackReachesTheServer() throws Exception {
		login("test", "123456");
		// Counts stored feedback first, so the check holds when other tests posted feedback too.
		int before = server.feedback().size();
		ESFeedback feedback = Robolectric.buildActivity(ESFeedback.class).setup().get();
		((EditText) feedback.findViewById(R.id.feedback_content)).setText("希望多些KTV房间");
		feedback.OnRightBtnClick(null);
		waitFor(feedback::isFinishing);
		assertEquals(app().getString(R.string.es_feedback_success), ShadowToast.getTextOfLatestToast());
		assertEquals(before + 1, server.feedback().size());
		JSONObject stored = server.feedback().get(before);
		assertEquals("希望多些KTV房间", stored.getString("content"));
		// 20001 is the user id the server gives the test account signed in above.
		assertEquals(20001, stored.getLong("userId"));
	}

	@Test
	public void bindScreenShowsBoundQqAndPlatformSignInsRefuse() throws Exception {
		newUser("login_bind", "bind11");
		login("login_bind", "bind11");
		// The token pair is reused below; the bind post copies it through toString so its extra
		// fields do not end up in it.
		JSONObject me = new JSONObject().put("userId", AccountManager.getInstance().getUserId())
				.put("token", AccountManager.getInstance().getToken());
		// Binds a QQ identity on the server directly, giving the screen a bound name to show; the
		// info check below shows platform 1 is the QQ entry.
		assertEquals("0", post("user/bind", new JSONObject(me.toString()).put("platform", 1)
				.put("uuid", "login-bind-openid").put("nickname", "企鹅号")).getString("CheckId"));

		ESBindAccount bind = Robolectric.buildActivity(ESBindAccount.class).setup().get();
		TextView qqName = bind.findViewById(R.id.qq_name);
		TextView weiboName = bind.findViewById(R.id.weibo_name);
		// Bind info loads asynchronously; waits until the QQ name is filled.
		waitFor(() -> qqName.getText().length() > 0);
		assertEquals("企鹅号", qqName.getText().toString());
		assertEquals(app().getString(R.string.es_not_bound), weiboName.getText().toString());

		// Both bind attempts are expected to end in their auth-failed toasts, leaving the bindings
		// as they were.
		bind.onWeiboBindClick(null);
		waitFor(() -> app().getString(R.string.es_weibo_auth_failed).equals(ShadowToast.getTextOfLatestToast()));
		bind.onQQBindClick(null);
		waitFor(() -> app().getString(R.string.es_qq_auth_failed).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(app().getString(R.string.es_not_bound), weiboName.getText().toString());
		JSONObject info = post("user/bind/info", me);
		assertEquals(0, info.getJSONObject("weibo").getInt("bound"));
		assertEquals("企鹅号", info.getJSONObject("qq").getString("name"));
	}

	@Test
	public void qqAndWeiboLoginButtonsRefuse() {
		UserLogin login = Robolectric.buildActivity(UserLogin.class).setup().get();
		// Each sign-in button is expected to show its failure toast and leave the screen open and
		// the app signed out.
		login.onQQLoginClick(null);
		waitFor(() -> app().getString(R.string.es_qq_auth_failed).equals(ShadowToast.getTextOfLatestToast()));
		login.onWeiboLoginClick(null);
		waitFor(() -> app().getString(R.string.es_weibo_auth_failed).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(AccountManager.getInstance().isLogin());
		assertFalse(login.isFinishing());
	}

	/**
	 * The password goes in twice so the confirm field matches.
	 */
	private static void fillRegister(Activity screen, String account, String password, String nickname) {
		((EditText) screen.findViewById(R.id.register_account)).setText(account);
		((EditText) screen.findViewById(R.id.register_password)).setText(password);
		((EditText) screen.findViewById(R.id.register_password_confirm)).setText(password);
		((EditText) screen.findViewById(R.id.register_nickname)).setText(nickname);
	}

	private static void fillReset(Activity screen, String oldPassword, String newPassword) {
		((EditText) screen.findViewById(R.id.reset_old_password)).setText(oldPassword);
		((EditText) screen.findViewById(R.id.reset_new_password)).setText(newPassword);
		((EditText) screen.findViewById(R.id.reset_password_confirm)).setText(newPassword);
	}

	/** An account of these tests alone, registered on the server as the register screen does. */
	private static void newUser(String account, String password) throws Exception {
		// Sends the password as its MD5 string, the form the direct log-in posts in these tests
		// also use.
		post("user/register", new JSONObject().put("account", account).put("password", CommonUtils.getMD5Str(password))
				.put("nickname", account));
	}
}
