package com.sy.app;

import static com.sy.app.SecondPhone.post;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.sy.app.common.AccountManager;
import com.sy.app.common.AppJsonParser;
import com.sy.app.loginregister.UserLogin;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.room.ChatRoom;
import com.sy.app.utils.CommonUtils;
import com.sy.app.widget.XListView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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

	/**
	 * Loads the picture at the address as the lists do, so that it is in the image loader's disk
	 * cache (a list's own load is dropped when its view is collected or reused).
	 */
	protected static void putInDiskCache(String url) {
		ImageLoader.getInstance().loadImageSync(url, AccountManager.getInstance().getDisplayOptions());
		if (DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache()) == null)
			throw new AssertionError("not in the disk cache: " + url);
	}

	/** The page the server serves at an address, as a web view loads it. */
	protected static String served(String url) throws Exception {
		return new String(get(url), StandardCharsets.UTF_8);
	}

	protected static byte[] get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	/**
	 * Opens the room the way CommonUtils.goChatRoom does, with the room as the lists read it, and
	 * waits for its seats, at least that many members and, when someone is logged in, the
	 * server's balance.
	 */
	protected static ActivityController<ChatRoom> openRoom(Activity from, long roomId, int members) throws Exception {
		TTUserRoomInfo info = new TTUserRoomInfo();
		AppJsonParser.parseUserRoomInfo(post("user/info", new JSONObject().put("userId", roomId)).getJSONObject("userInfo"),
				info);
		CommonUtils.goChatRoom(info, from, 0);
		ActivityController<ChatRoom> room = Robolectric.buildActivity(ChatRoom.class, shadowOf(from).getNextStartedActivity())
				.setup();
		ChatRoom chatRoom = room.get();
		waitFor(() -> chatRoom.findViewById(R.id.tt_room_seat_infos).getVisibility() == View.VISIBLE
				&& chatRoom.getRoomBottom().getMemArray().size() >= members
				&& (!AccountManager.getInstance().isLogin() || AccountManager.getInstance().getUserInfo()
						.getMoney() == server.money(AccountManager.getInstance().getUserId())));
		return room;
	}

	/** The phone's GPS, with location allowed, last knew this place. */
	protected static void setLocation(double lat, double lng) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.LOCATION_SERVICE);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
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

	/** The texts a view shows; lists give their rows' texts. */
	protected static List<String> shownTexts(View root) {
		List<String> out = new ArrayList<>();
		if (root instanceof AdapterView) {
			Adapter a = ((AdapterView<?>) root).getAdapter();
			for (int i = 0; a != null && i < a.getCount(); i++) {
				View v = a.getView(i, null, (ViewGroup) root);
				if (v != null)
					out.addAll(shownTexts(v));
			}
		} else if (root instanceof TextView) {
			out.add(((TextView) root).getText().toString());
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				out.addAll(shownTexts(((ViewGroup) root).getChildAt(i)));
		}
		return out;
	}

	protected static String shownText(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String shownText(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The first view of a type in a view tree, depth first; null when there is none. */
	protected static <T extends View> T findView(View root, Class<T> type) {
		if (type.isInstance(root))
			return type.cast(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T v = findView(((ViewGroup) root).getChildAt(i), type);
				if (v != null)
					return v;
			}
		return null;
	}

	/** A finger taps the list's footer, 查看更多, for the next page. */
	protected static void loadMore(XListView l) {
		((ViewGroup) l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l)).getChildAt(0).performClick();
	}

	/** A finger pulls the list down from its top and lets go. */
	protected static void pull(XListView l) {
		long t = SystemClock.uptimeMillis();
		l.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		l.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
		l.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 700, 0));
		l.onTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 700, 0));
	}
}
