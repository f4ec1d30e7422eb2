package com.sy.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.sy.app.common.AccountManager;
import com.sy.app.loginregister.UserLogin;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import server.StubServer;

/**
 * Starts the stub server once for the test JVM, lets the main looper run until a condition holds,
 * and logs a user in through the log-in screen.
 */
public abstract class ServerTestBase {
	protected static StubServer server;

	@BeforeClass
	public static void startServer() {
		if (server == null)
			server = StubServer.start(StubServer.HTTP_PORT, StubServer.WS_PORT);
	}

	/** Each test starts logged out: the session singleton outlives Robolectric's application. */
	@Before
	public void loggedOut() {
		AccountManager.destroyInstance();
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("condition not reached in 10 s");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Logs in on the log-in screen as a user would and waits for the session. */
	protected static UserLogin login(String account, String password) {
		// A log-in issues a new token, also when someone is logged in already.
		String before = AccountManager.getInstance().getToken();
		UserLogin screen = Robolectric.buildActivity(UserLogin.class).setup().get();
		((EditText) screen.findViewById(R.id.login_account)).setText(account);
		((EditText) screen.findViewById(R.id.login_password)).setText(password);
		screen.onLoginClick(null);
		waitFor(() -> AccountManager.getInstance().isLogin()
				&& !String.valueOf(AccountManager.getInstance().getToken()).equals(String.valueOf(before)));
		return screen;
	}
}
