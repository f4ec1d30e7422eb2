/*
 * Exercises the random-meet flow from both ends against the test server: as the caller on
 * TTEncountActivity and as the called user on TTMeetAceeptActivity, each leading into
 * MeetChatRoom. The other party is a SecondPhone on the meet socket for the called user's id,
 * built by phone(), through which frames tagged 10010251 and 10010202 are sent or awaited.
 * server.pickNextMeet fixes whom the next meet request matches, and the called-side tests register
 * a fresh account each time through ring(). Every phone opened is kept in phones and closed after
 * each test.
 */
package com.sy.app;

import static com.sy.app.SecondPhone.phoneLogin;
import static com.sy.app.SecondPhone.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.sy.app.common.AccountManager;
import com.sy.app.common.JsonUtil;
import com.sy.app.common.WSMsgManager;
import com.sy.app.fragment.TTEncounterCatalogFragment;
import com.sy.app.objects.TTCatalogInfo;
import com.sy.app.objects.TTUserInfo;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.room.MeetChatRoom;
import com.sy.app.room.MeetSocketActivity;
import com.sy.app.room.TTEncountActivity;
import com.sy.app.room.TTMeetAceeptActivity;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Random encounter (邂逅): the caller's screen, the called user's screen and the meet room. */
@RunWith(RobolectricTestRunner.class)
public class EncounterTest extends ServerTestBase {

	/**
	 * Every SecondPhone opened by phone(), closed by hangUpPhones after each test.
	 */
	private final List<SecondPhone> phones = new ArrayList<>();

	/** ring.mp3 plays on Robolectric's media player once it knows the file. */
	@Before
	public void ringTone() {
		// An empty MediaInfo for any source lets Robolectric's player prepare the ring tone.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
	}

	@After
	public void hangUpPhones() {
		for (SecondPhone p : phones)
			p.close();
	}

	@Test
	public void vipGetsAMatchAndHangsUp() throws Exception {
		login("rich", "888888"); // VIP in the seed
		// The next match is fixed to user 10001, so the callee's name and socket are known in
		// advance.
		server.pickNextMeet(10001);
		TTEncountActivity screen = Robolectric.buildActivity(TTEncountActivity.class).setup().get();
		// A meet prop other than the one in use is picked; the meet asked for carries it.
		JSONArray inUse = userInfo(20002).getJSONArray("meetProps");
		// Grid position p maps to prop id p + 1, as the check after the call confirms. If id 1 is
		// first in use, position 1 is picked; otherwise position 0.
		int pick = inUse.length() > 0 && inUse.getJSONObject(0).getInt("meetPropId") == 1 ? 1 : 0;
		screen.findViewById(R.id.tt_encounter_tool_layout).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		GridView props = pop.findViewById(R.id.tt_encounter_gride);
		waitFor(() -> props.getAdapter() != null && props.getAdapter().getCount() == 2);
		props.performItemClick(null, pick, pick);
		pop.findViewById(R.id.tt_encounter_ok_btn).performClick();
		// After confirming, the tool name label is empty.
		assertEquals("", ((TextView) screen.findViewById(R.id.tt_encounter_tool_name)).getText().toString());

		screen.findViewById(R.id.tt_encounter_start_btn).performClick();
		View call = screen.findViewById(R.id.tt_encounter_call_layout);
		waitFor(() -> call.getVisibility() == View.VISIBLE);
		assertEquals("小雨", ((TextView) call.findViewById(R.id.tt_encounter_user_name)).getText().toString());
		// The server now lists the picked prop first for this user.
		assertEquals(pick + 1, userInfo(20002).getJSONArray("meetProps").getJSONObject(0).getInt("meetPropId"));

		// The matched user's phone is rung on the meet socket; the caller hangs up.
		SecondPhone callee = phone("anchor1", "123456", 10001);
		// Waits for the screen's own meet socket, so the hang-up frame goes out on it.
		onSocket(screen);
		call.findViewById(R.id.tt_encounter_hang_up_btn).performClick();
		JSONObject told = callee.await(10010251);
		// A hang-up from the caller arrives with accept 0 and isDuser 0.
		assertEquals(0, told.getInt("accept"));
		assertEquals(0, told.getInt("isDuser"));
		assertEquals(View.GONE, call.getVisibility());
	}

	@Test
	public void callerEntersTheMeetRoomWhenTheCallIsTaken() throws Exception {
		login("rich", "888888");
		server.pickNextMeet(10004);
		TTEncountActivity screen = Robolectric.buildActivity(TTEncountActivity.class).setup().get();
		screen.findViewById(R.id.tt_encounter_start_btn).performClick();
		waitFor(() -> screen.findViewById(R.id.tt_encounter_call_layout).getVisibility() == View.VISIBLE);
		SecondPhone callee = phone("anchor4", "123456", 10004);
		// The callee sends accept 1 with isDuser 1, from 10004 to the caller 20002.
		callee.send(new JSONObject().put("MsgTag", 10010251).put("dUserId", 10004).put("sUserId", 20002)
				.put("isDuser", 1).put("accept", 1).toString());
		// The meet room starts only once that frame arrives, so the test polls for a started
		// activity.
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals(MeetChatRoom.class.getName(), started.getComponent().getClassName());
		MeetChatRoom room = Robolectric.buildActivity(MeetChatRoom.class, started).setup().get();
		assertEquals(10004, room.getRoomInfo().getRoomId());
		assertEquals("辉哥LOL", ((TextView) room.findViewById(R.id.tt_meet_user_name)).getText().toString());
		// The callee's stream list must include the caller.
		assertTrue(callee.await(10010202).getString("videoArray").contains("\"userId\":20002"));
		// The wait text hides once the streams are in.
		waitFor(() -> room.findViewById(R.id.tt_meet_wait_text).getVisibility() == View.GONE);
	}

	@Test
	public void nonVipIsRefusedAndTheDailyLimitIsShown() throws Exception {
		// A newly registered account, which the test then refuses as not VIP.
		String account = register();
		login(account, "pw1234");
		// The encounter page's top picture opens the encounter screen.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// The catalog fragment is hosted in a plain FragmentActivity and committed at once, so its
		// view exists before the click.
		host.getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, TTEncounterCatalogFragment.newInstance(new TTCatalogInfo())).commitNow();
		host.findViewById(R.id.tt_encounter_image).performClick();
		Intent started = shadowOf(host).getNextStartedActivity();
		assertEquals(TTEncountActivity.class.getName(), started.getComponent().getClassName());
		TTEncountActivity screen = Robolectric.buildActivity(TTEncountActivity.class, started).setup().get();
		screen.findViewById(R.id.tt_encounter_start_btn).performClick();
		assertEquals("邂逅需要Vip权限", ShadowToast.getTextOfLatestToast());
		// Refused at once, the gift layout stays hidden.
		assertEquals(View.GONE, screen.findViewById(R.id.tt_encounter_gift_layout).getVisibility());

		// Now a VIP, who has used up the day's ten meets on another phone.
		long me = AccountManager.getInstance().getUserId();
		vip(me);
		JSONObject ask = new JSONObject().put("userId", me).put("token", AccountManager.getInstance().getToken());
		// Ten meet requests, each with the server fixed on user 20003, must all succeed and so use
		// up the day's count for this account.
		for (int i = 0; i < 10; i++) {
			server.pickNextMeet(20003); // a user no other test rings
			assertEquals("0", post("meet/random", ask).getString("CheckId"));
		}
		// A fresh AccountManager and a new login follow the VIP change made on the server.
		AccountManager.destroyInstance();
		login(account, "pw1234");
		TTEncountActivity vipScreen = Robolectric.buildActivity(TTEncountActivity.class).setup().get();
		vipScreen.findViewById(R.id.tt_encounter_start_btn).performClick();
		// For a VIP the gift layout shows on start, then hides again when the limit message
		// arrives.
		assertEquals(View.VISIBLE, vipScreen.findViewById(R.id.tt_encounter_gift_layout).getVisibility());
		waitFor(() -> "您今天的邂逅次数已达上限".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, vipScreen.findViewById(R.id.tt_encounter_gift_layout).getVisibility());
		assertEquals(View.GONE, vipScreen.findViewById(R.id.tt_encounter_call_layout).getVisibility());
	}

	@Test
	public void calledUserAcceptsAndBothGetTheStreams() throws Exception {
		SecondPhone caller = ring("anchor2");
		TTMeetAceeptActivity incoming = incoming(caller);
		assertEquals("月月", ((TextView) incoming.findViewById(R.id.tt_meet_accept_name)).getText().toString());
		MeetChatRoom room = accept(incoming, caller);
		assertEquals("月月", ((TextView) room.findViewById(R.id.tt_meet_user_name)).getText().toString());

		String videos = caller.await(10010202).getString("videoArray");
		// Both users appear in the caller's stream list.
		assertTrue(videos, videos.contains("\"userId\":" + AccountManager.getInstance().getUserId()));
		assertTrue(videos, videos.contains("\"userId\":" + caller.userId));
		waitFor(() -> room.findViewById(R.id.tt_meet_wait_text).getVisibility() == View.GONE);

		// The caller hangs up: the room here says so and closes.
		caller.send(new JSONObject().put("MsgTag", 10010251).put("dUserId", AccountManager.getInstance().getUserId())
				.put("sUserId", caller.userId).put("isDuser", 0).put("accept", 0).toString());
		waitFor(room::isFinishing);
		assertEquals(room.getString(R.string.tt_meet_other_left), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void calledUserRefusesAndTheCallerIsTold() throws Exception {
		SecondPhone caller = ring("anchor3");
		TTMeetAceeptActivity incoming = incoming(caller);
		// Waits for the incoming screen's socket so the refusal goes out on it.
		onSocket(incoming);
		incoming.findViewById(R.id.tt_meet_accept_hang_up_btn).performClick();
		JSONObject told = caller.await(10010251);
		assertEquals(0, told.getInt("accept"));
		// A refusal from the called side carries isDuser 1 with accept 0, and no meet room opens.
		assertEquals(1, told.getInt("isDuser"));
		assertTrue(incoming.isFinishing());
		assertNull(shadowOf(incoming).getNextStartedActivity());
	}

	@Test
	public void hangingUpInTheMeetRoomTellsTheOtherSide() throws Exception {
		SecondPhone caller = ring("anchor5");
		MeetChatRoom room = accept(incoming(caller), caller);
		caller.await(10010202);
		room.findViewById(R.id.tt_meet_quit_btn).performClick();
		// Filters for the frame with accept 0, because the caller also received the earlier accept
		// 1 frame.
		JSONObject told = caller.await(10010251, m -> m.optInt("accept") == 0);
		assertEquals(1, told.getInt("isDuser"));
		assertTrue(room.isFinishing());
	}

	// ---- helpers

	private static int accounts;

	/** A new account of its own, registered on the server. */
	private static String register() throws Exception {
		// nanoTime modulo a million, plus the counter, keeps account names apart across tests in
		// one run.
		String account = "meet" + System.nanoTime() % 1000000 + accounts++;
		assertEquals("0", post("user/register", new JSONObject().put("account", account).put("password", "pw1234")
				.put("nickname", account)).getString("CheckId"));
		return account;
	}

	/** A new user logs in on this phone; another user's phone rings them through meet/random. */
	private SecondPhone ring(String callerAccount) throws Exception {
		login(register(), "pw1234");
		long me = AccountManager.getInstance().getUserId();
		// This phone's user is fixed as the next match before the caller makes its meet request.
		server.pickNextMeet(me);
		JSONObject caller = phoneLogin(callerAccount, "123456");
		JSONObject match = post("meet/random", new JSONObject().put("userId", caller.getLong("userId"))
				.put("token", caller.getString("token")));
		// Checks that the caller was matched with this phone's user.
		assertEquals(me, match.getJSONArray("roomList").getJSONObject(0).getLong("userId"));
		return phone(caller, me);
	}

	/** The incoming call on this phone, with the room as the caller's side builds it. */
	private static TTMeetAceeptActivity incoming(SecondPhone caller) throws Exception {
		TTUserInfo me = AccountManager.getInstance().getUserInfo();
		TTUserInfo other = new TTUserInfo();
		JsonUtil.parseUserInfo(userInfo(caller.userId), other);
		TTUserRoomInfo roomInfo = new TTUserRoomInfo();
		roomInfo.setUserInfo(me);
		roomInfo.setRoomId(me.getUserId());
		// The user list holds this user first, then the caller.
		roomInfo.getUserInfoArray().add(me);
		roomInfo.getUserInfoArray().add(other);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TTMeetAceeptActivity.class).putExtra("roomInfo", roomInfo);
		return Robolectric.buildActivity(TTMeetAceeptActivity.class, intent).setup().get();
	}

	/** Takes the call: the meet room opens here, and the caller's phone, told, comes in too. */
	private static MeetChatRoom accept(TTMeetAceeptActivity incoming, SecondPhone caller) throws Exception {
		incoming.findViewById(R.id.tt_meet_accept_btn).performClick();
		Intent started = shadowOf(incoming).getNextStartedActivity();
		assertEquals(MeetChatRoom.class.getName(), started.getComponent().getClassName());
		MeetChatRoom room = Robolectric.buildActivity(MeetChatRoom.class, started).setup().get();
		// Accepting sends accept 1 with isDuser 1 to the caller, whose phone then calls
		// enterAgain.
		assertEquals(1, caller.await(10010251, m -> m.optInt("accept") == 1).getInt("isDuser"));
		caller.enterAgain();
		return room;
	}

	/** Makes a user VIP in the server's data (the shop would need money a new user lacks). */
	@SuppressWarnings("unchecked")
	private static void vip(long userId) throws Exception {
		// Reaches the server's private data and its users map by reflection, and adds prop 1001 to
		// the user's props while holding the data lock.
		Object data = field(server, "data");
		synchronized (data) {
			((Set<Integer>) field(((Map<Long, ?>) field(data, "users")).get(userId), "props")).add(1001);
		}
	}

	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField finds only fields declared on the runtime class itself, not inherited
		// ones.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/** Waits until the screen's meet socket is open and its log-in frame has gone out. */
	private static void onSocket(Object screen) throws Exception {
		waitFor(() -> {
			try {
				// wsManager is a private field of MeetSocketActivity, read by reflection. Any
				// reflection failure fails the test.
				Field f = MeetSocketActivity.class.getDeclaredField("wsManager");
				f.setAccessible(true);
				WSMsgManager ws = (WSMsgManager) f.get(screen);
				return ws != null && ws.isConnected();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		// A connected socket alone does not show that the log-in frame went out, so a short sleep
		// and a looper idle follow.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static JSONObject userInfo(long userId) throws Exception {
		return post("user/info", new JSONObject().put("userId", userId)).getJSONObject("userInfo");
	}

	private SecondPhone phone(String account, String password, long callee) throws Exception {
		return phone(phoneLogin(account, password), callee);
	}

	/** Another user's phone on the meet socket of the call that rings callee, logged in. */
	private SecondPhone phone(JSONObject user, long callee) throws Exception {
		// The socket path is /meet/ plus the called user's id. The phone enters that room and
		// waits for the reply tagged 10010210.
		SecondPhone p = SecondPhone.connect(URI.create("ws://127.0.0.1:" + server.wsPort() + "/meet/" + callee));
		phones.add(p);
		p.enter(callee, user);
		p.await(10010210);
		return p;
	}
}
