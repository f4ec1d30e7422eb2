/*
 * Checks the app's log-in against the stub server. A good password stores the user and a token in
 * AccountManager and saves the account name for automatic log-in, while a wrong password or a
 * banned account ends in a toast and no session. A log-in on another phone makes the app's token
 * stale: the next request from a screen shows an error dialog, and its OK logs the app in again
 * with a new token. The base class's login waits for the session, but tryLogin only taps, so
 * refused log-ins are awaited through the toast.
 */
package com.sy.app;

import static com.sy.app.SecondPhone.phoneLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.sy.app.common.AccountManager;
import com.sy.app.loginregister.UserLogin;
import com.sy.app.namecard.TTUserPropSActivity;
import com.sy.app.utils.JSONUtils;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The session: password log-in, refused log-ins, and a token made stale by a log-in elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest extends ServerTestBase {

	@Test
	public void passwordLoginStoresTheUserForAutoLogin() {
		login("test", "123456");
		assertEquals(20001, AccountManager.getInstance().getUserId());
		assertEquals("测试用户", AccountManager.getInstance().getUserInfo().getNickname());
		// The server issued a token, so it must not be empty.
		assertFalse(AccountManager.getInstance().getToken().isEmpty());
		// The preference file name is used exactly as the app spells it.
		assertEquals("test", RuntimeEnvironment.getApplication()
				.getSharedPreferences("autoLgion", Context.MODE_PRIVATE).getString("username", null));
	}

	@Test
	public void wrongPasswordAndBannedAccountAreRefused() {
		Context app = RuntimeEnvironment.getApplication();
		tryLogin("test", "wrong");
		// Waits for the first toast of the test, then compares its text.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(app.getString(R.string.es_account_pwd_wrong), ShadowToast.getTextOfLatestToast());
		tryLogin("banned", "123456");
		// The first toast is still the latest one, so this wait checks the exact text and not just
		// that a toast exists.
		waitFor(() -> app.getString(R.string.es_alreadry_disable).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(AccountManager.getInstance().isLogin());
	}

	@Test
	public void staleTokenAsksToLogInAgain() throws Exception {
		login("rich", "888888");
		String oldToken = AccountManager.getInstance().getToken();
		// The same account logs in on another phone: the server issues a new token.
		phoneLogin("rich", "888888");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TTUserPropSActivity.class);
		intent.putExtra("userInfo", JSONUtils.ToJsonString(AccountManager.getInstance().getUserInfo()));
		// Opening the props screen sends a request with the stale token.
		Robolectric.buildActivity(TTUserPropSActivity.class, intent).setup();
		// Waits until the dialog is showing with its OK button.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.es_error_http_invalid_token),
				((TextView) dialog.findViewById(R.id.message)).getText().toString());
		dialog.findViewById(R.id.positiveButton).performClick();
		// OK logs in again, which issues a token different from the old one.
		waitFor(() -> !oldToken.equals(AccountManager.getInstance().getToken()));
		assertTrue(AccountManager.getInstance().isLogin());
		assertNotEquals(oldToken, AccountManager.getInstance().getToken());
	}

	/**
	 * Taps log-in without waiting, because a refused log-in never reaches a session for login's
	 * wait.
	 */
	private static void tryLogin(String account, String password) {
		UserLogin screen = Robolectric.buildActivity(UserLogin.class).setup().get();
		((EditText) screen.findViewById(R.id.login_account)).setText(account);
		((EditText) screen.findViewById(R.id.login_password)).setText(password);
		screen.onLoginClick(null);
	}
}
