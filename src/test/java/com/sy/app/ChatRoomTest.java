/*
 * Drives the ChatRoom activity under Robolectric against the server from ServerTestBase, and
 * checks both what the room shows and what other users' sockets receive. Each test opens the room
 * through enter(), which builds the activity and then waits for the room's owner data. Many tests
 * also connect a SecondPhone with join(), so the frames the room sends can be awaited by tag and
 * frames can be sent into it. The fields room and peer hold the activity controller and that
 * connection, so leave() can tear both down after each test. The helpers walk view trees to find
 * tiles, emoticon lines and list text, so assertions read what the rows render.
 */
package com.sy.app;

import static com.sy.app.SecondPhone.phoneLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sy.app.common.AccountManager;
import com.sy.app.objects.ESAudienceInfo;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.loginregister.UserLogin;
import com.sy.app.room.ChatRoom;
import com.sy.app.room.RoomActivities;
import com.sy.app.room.TTPlayCellHolder;
import com.sy.app.room.poplayout.TTRoomLoginPop;
import com.sy.app.room.poplayout.TTRoomRedPacketPop;
import com.sy.app.ui.TTMainActivity;
import com.sy.app.utils.AnimatedImageSpan;
import com.sy.app.utils.CommonUtils;

import java.net.URI;
import java.time.Duration;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The live room: entering, the anchor's stream, chat to the room, horns, arrivals, the log-in prompt, leaving. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest extends ServerTestBase {
	/** Anchor4's room (辉哥LOL, live), listed on the home screen's LOL page. */
	private static final long ROOM = 10004;

	/**
	 * Controller of the most recently opened room. Only enter() and the not-found case assign it.
	 * Tests that destroy the room themselves leave it here, because leave() skips a room that is
	 * already destroyed.
	 */
	private ActivityController<ChatRoom> room;
	/**
	 * The second user's socket for the current test. leave() closes only this one, so tests that
	 * open further SecondPhones close those themselves.
	 */
	private SecondPhone peer;

	@After
	public void leave() throws Exception {
		// Checking isDestroyed keeps the lifecycle from being driven twice when a test has already
		// destroyed the room to see its leave frame.
		if (room != null && !room.get().isDestroyed())
			room.pause().stop().destroy();
		if (peer != null)
			peer.closeBlocking();
	}

	@Test
	public void enteringTheRoomShowsTheAnchorAndPlaysTheStream() {
		// The user taps the anchor's picture in the home screen's room list.
		TTMainActivity home = Robolectric.buildActivity(TTMainActivity.class).setup().get();
		// A one-element array lets the lambda passed to waitFor hand back the tile it finds, since
		// a lambda may only capture effectively final locals.
		View[] tile = new View[1];
		// The room list fills in later, so the whole decor view is searched again on each poll
		// until a clickable view tagged with ROOM appears.
		waitFor(() -> (tile[0] = roomTile(home.getWindow().getDecorView())) != null);
		tile[0].performClick();
		// Under Robolectric the click only records the intent. The room is then built from that
		// same intent, so its extras are exactly what the home screen put there.
		Intent toRoom = shadowOf(home).getNextStartedActivity();
		assertEquals(ChatRoom.class.getName(), toRoom.getComponent().getClassName());
		ChatRoom screen = enter(toRoom);
		assertEquals("辉哥LOL", ((TextView) screen.findViewById(R.id.anchorinfo_name)).getText().toString());
		TTPlayCellHolder player = TTApplication.getInstance().getCurrentPlayer();
		// The player is read from the application rather than the activity. The poll lasts until
		// it exists and its media player reports video state 1.
		waitFor(() -> player.getMediaPlayer() != null && player.getMediaPlayer().getVideoState() == 1);
		// The expected address is the local RTMP path ending in the room id, 10004.
		assertEquals("rtmp://127.0.0.1/live/10004", player.getMediaAddress());
		assertEquals(ROOM, player.getUserInfo().getUserId());
	}

	@Test
	public void aChatEmoticonMovesOnlyWhileItIsDrawn() throws Exception {
		login("test", "123456");
		ChatRoom screen = enter();
		screen.findViewById(R.id.room_chat_btn).performClick();
		((EditText) screen.findViewById(R.id.chat_edit)).setText("[x_01wx]");
		screen.findViewById(R.id.send_btn).performClick();
		ListView list = screen.getRoomBottom().getChatView().getListView();
		// Each poll builds the newest row afresh from the adapter with a null convertView, until
		// its text holds an AnimatedImageSpan.
		waitFor(() -> emoticonLine(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)) != null);
		TextView line = emoticonLine(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list));
		// The span is taken from the rendered row, so its drawable can be compared across frames.
		AnimatedImageSpan face = ((Spanned) line.getText()).getSpans(0, line.length(), AnimatedImageSpan.class)[0];
		// Measuring and laying out the line at 480 px wide gives it a size, so drawing it actually
		// reaches the span.
		line.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		line.layout(0, 0, 480, line.getMeasuredHeight());
		// Idling the main looper first runs anything posted during layout, before the frame clock
		// is advanced.
		shadowOf(Looper.getMainLooper()).idle();
		// Drawn, it moves to its next frame after the frame's 1.5 s.
		Drawable first = face.getDrawable();
		// Drawing into a throwaway 480×200 bitmap is the only draw the span gets in this test.
		line.draw(new Canvas(Bitmap.createBitmap(480, 200, Bitmap.Config.ARGB_8888)));
		// Advancing the looper clock by the frame's 1.5 s runs the frame change posted by that
		// draw.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertNotSame(first, face.getDrawable());
		// No longer drawn, as once its row is gone or the room closed, it stops.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		Drawable last = face.getDrawable();
		// 45 steps of 100 ms cover 4.5 s, three frame lengths. Each step checks that the drawable
		// is still the same object.
		for (int i = 0; i < 45; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			assertSame(last, face.getDrawable());
		}
	}

	@Test
	public void chatGoesToTheListAndToTheOthersInTheRoom() throws Exception {
		login("test", "123456");
		ChatRoom screen = enter();
		// The peer joins after the user is in the room. join() returns only once the peer has had
		// its welcome, so it is listening before the chat is sent.
		peer = join("rich", "888888");
		screen.findViewById(R.id.room_chat_btn).performClick();
		((EditText) screen.findViewById(R.id.chat_edit)).setText("大家好");
		screen.findViewById(R.id.send_btn).performClick();
		// The first wait checks the sender's own list. The second waits for a frame tagged
		// 10010209 with this content on the peer's socket.
		waitFor(() -> chatText(screen).contains("大家好"));
		waitFor(() -> peer.got(10010209, "content", "大家好") != null);
		// The frame's sUserId must be 20001, the id the other tests here expect for the test
		// account logged in above.
		assertEquals(20001, peer.got(10010209, "content", "大家好").getLong("sUserId"));
	}

	@Test
	public void aHornIsHeardInEveryRoomAndCostsTheSender() throws Exception {
		login("rich", "888888"); // a horn needs 1000 coins
		// The sender's money is read from the server before anything is sent, so the charge can be
		// checked as a difference.
		long before = server.money(20002);
		ChatRoom screen = enter();
		// This peer sits in room 10005, so receiving the horn there shows that it crosses rooms.
		peer = join("test", "123456", 10005); // in another room
		screen.findViewById(R.id.room_chat_btn).performClick();
		// The horn option is chosen after opening the chat bar. horn() then types the words, sends
		// and confirms the price dialog.
		screen.findViewById(R.id.tt_anchor_horn_layout).performClick();
		horn(screen, "喇叭响");
		waitFor(() -> peer.got(10010534, "content", "喇叭响") != null);
		waitFor(() -> chatText(screen).contains("我说：喇叭响"));
		screen.findViewById(R.id.room_gift_btn).performClick();
		View panel = screen.getGiftLayout().getGiftView();
		// The gift panel's money label must show the old balance less 1000, formatted by the app's
		// own money formatter.
		waitFor(() -> CommonUtils.formatMoneyString(before - 1000).equals(shownText(panel, R.id.cur_mon)));

		// Dearer than the sender's money: the server refuses and the room offers a recharge.
		synchronized (server.data) {
			server.data.seed.put("hornPrice", before);
		}
		// The finally block puts the price back to 1000 even if the wait fails, so later tests see
		// the seeded price.
		try {
			horn(screen, "再响");
			waitFor(() -> screen.getString(R.string.es_fill_first_no_money)
					.equals(shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.message)));
		} finally {
			synchronized (server.data) {
				server.data.seed.put("hornPrice", 1000);
			}
		}
		// The balance shows that only the first horn was charged; the refused one cost nothing.
		assertEquals(before - 1000, server.money(20002));
	}

	/** Types the words and sends them, confirming the price. */
	private static void horn(ChatRoom screen, String words) {
		((EditText) screen.findViewById(R.id.chat_edit)).setText(words);
		screen.findViewById(R.id.send_btn).performClick();
		// The latest dialog here is the price confirmation, and its positive button sends the
		// horn.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
	}

	@Test
	public void someoneEnteringIsAnnouncedInTheChat() throws Exception {
		// The room is already open when the peer joins, so the arrival is seen live.
		ChatRoom screen = enter();
		peer = join("rich", "888888");
		waitFor(() -> chatText(screen).contains("土豪哥"));
	}

	@Test
	public void chattingLoggedOutAsksToLogInAndLoggingInReentersTheRoom() throws Exception {
		// The peer joins first, so it would already be listening if the logged-out send went out.
		peer = join("rich", "888888");
		ChatRoom screen = enter();
		screen.findViewById(R.id.room_chat_btn).performClick();
		((EditText) screen.findViewById(R.id.chat_edit)).setText("你好");
		screen.findViewById(R.id.send_btn).performClick();
		// Sending without a login raises the login pop instead. The assertNull that follows
		// confirms the peer got no chat frame.
		assertTrue(screen.getRoomPoper().getRoomPoperImp() instanceof TTRoomLoginPop);
		assertTrue(screen.getRoomPoper().getPopupWindow().isShowing());
		assertNull(peer.got(10010209, "content", "你好"));

		screen.getRoomPoper().getPopupWindow().getContentView().findViewById(R.id.main_login_btn).performClick();
		// The login button starts UserLogin for a result. That intent is then built into a real
		// activity, because Robolectric does not start it.
		ShadowActivity.IntentForResult toLogin = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(UserLogin.class.getName(), toLogin.intent.getComponent().getClassName());
		UserLogin login = Robolectric.buildActivity(UserLogin.class, toLogin.intent).setup().get();
		((EditText) login.findViewById(R.id.login_account)).setText("test");
		((EditText) login.findViewById(R.id.login_password)).setText("123456");
		// onLoginClick is called directly with a null view, then the test waits until the login
		// screen finishes itself.
		login.onLoginClick(null);
		waitFor(login::isFinishing);
		// Handing the login result back to the room is what leads to the re-entry. The peer then
		// sees a frame tagged 10010246 of type enter for user 20001.
		shadowOf(screen).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		waitFor(() -> peer.got(10010246, "type", "enter") != null);
		assertEquals(20001, peer.got(10010246, "type", "enter").getJSONObject("userInfo").getLong("userId"));
	}

	@Test
	public void leavingTellsTheRoom() throws Exception {
		login("test", "123456");
		ChatRoom screen = enter();
		peer = join("rich", "888888");
		// Back finishes the room, yet, as the next assertion checks, the shared player keeps video
		// state 1.
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
		// Back leaves the stream playing for the home screen.
		assertEquals(1, TTApplication.getInstance().getCurrentPlayer().getMediaPlayer().getVideoState());
		// The leave frame is awaited only after destroy, so the room's teardown is what makes the
		// peer see it.
		room.pause().stop().destroy();
		waitFor(() -> peer.got(10010246, "type", "leave") != null);
		assertEquals(20001, peer.got(10010246, "type", "leave").getJSONObject("userInfo").getLong("userId"));
	}

	@Test
	public void privateChatNeedsVipAndReachesOnlyTheOneChosen() throws Exception {
		login("test", "123456"); // rich level 1, no VIP
		ChatRoom screen = enter();
		screen.findViewById(R.id.room_chat_btn).performClick();
		screen.findViewById(R.id.private_checkbox_layout).performClick();
		// Without VIP, tapping the private checkbox only brings up a toast.
		assertEquals(screen.getString(R.string.es_private_chat_vip), ShadowToast.getTextOfLatestToast());
		// This room is destroyed before the second login, and the next enter() replaces it in
		// room.
		room.pause().stop().destroy();

		// Dropping the AccountManager singleton clears the first account, so the next login starts
		// from a fresh instance.
		AccountManager.destroyInstance();
		login("rich", "888888"); // VIP
		screen = enter();
		peer = join("test", "123456");
		SecondPhone other = join("anchor4", "123456");
		// An effectively final copy of screen, which was reassigned, for use in the lambdas below.
		ChatRoom chatRoom = screen;
		// The wait lasts until the member list holds at least the two phones that have joined.
		waitFor(() -> chatRoom.getRoomBottom().getMemArray().size() >= 2);
		screen.findViewById(R.id.room_chat_btn).performClick();
		screen.findViewById(R.id.chat_to).performClick();
		ListView members = (ListView) screen.getRoomPoper().getPopupWindow().getContentView().findViewById(R.id.chat_list);
		// Rows in the chat-to list are the member index plus one, because row 0 precedes the
		// members. Row 0 is picked later before the public line.
		int row = 1 + indexOf(screen.getRoomBottom().getMemArray(), 20001);
		members.performItemClick(members.getAdapter().getView(row, null, members), row, row);
		screen.findViewById(R.id.private_checkbox_layout).performClick();
		((EditText) screen.findViewById(R.id.chat_edit)).setText("悄悄话");
		screen.findViewById(R.id.send_btn).performClick();
		waitFor(() -> peer.got(10010209, "content", "悄悄话") != null);
		// The private line reaches the chosen user with chatType 2.
		assertEquals(2, peer.got(10010209, "content", "悄悄话").getInt("chatType"));
		// The sender's own copy appears in the first list under the private chat layout.
		waitFor(() -> listText(firstList(chatRoom.findViewById(R.id.tt_room_private_chat_layout))).contains("悄悄话"));
		// A public line afterwards reaches the third user, who never got the private one.
		screen.findViewById(R.id.chat_to).performClick();
		members.performItemClick(members.getAdapter().getView(0, null, members), 0, 0);
		// This second click on the checkbox pairs with the first, and the line that follows
		// arrives with chatType 0.
		screen.findViewById(R.id.private_checkbox_layout).performClick();
		((EditText) screen.findViewById(R.id.chat_edit)).setText("大家好");
		screen.findViewById(R.id.send_btn).performClick();
		waitFor(() -> other.got(10010209, "content", "大家好") != null);
		assertEquals(0, other.got(10010209, "content", "大家好").getInt("chatType"));
		// This is checked after the later public line has arrived. A private frame sent before it
		// would already be there, so its absence shows it went only to the chosen user.
		assertNull(other.got(10010209, "content", "悄悄话"));
		// This extra phone is closed here because leave() closes only peer.
		other.closeBlocking();
	}

	@Test
	public void theAnchorInTheirOwnRoomGoesLiveAndQuittingEndsIt() throws Exception {
		// The peer joins room 10003 first. Counts of frames tagged 10010202 and 10010203 are taken
		// before the anchor enters, so only new frames are counted.
		peer = join("rich", "888888", 10003);
		int streams = peer.count(10010202), ends = peer.count(10010203);
		login("anchor3", "123456");
		ChatRoom screen = enter(10003, "阿杰");
		waitFor(() -> peer.count(10010202) > streams);
		// videoArray arrives as a JSON string and is parsed to read the first entry's
		// mediaAddress.
		String address = new JSONArray(peer.got(10010202, "roomId", "10003").getString("videoArray"))
				.getJSONObject(0).getString("mediaAddress");
		assertFalse(address.isEmpty());
		TTPlayCellHolder player = TTApplication.getInstance().getCurrentPlayer();
		// The anchor's own player has a record manager and uses that same address.
		waitFor(() -> player.getRecordManager() != null && address.equals(player.getMediaAddress()));
		screen.findViewById(R.id.tt_room_quit_image).performClick();
		assertTrue(screen.isFinishing());
		// Quitting clears the record manager at once, before the activity is destroyed.
		assertNull(player.getRecordManager());
		room.pause().stop().destroy();
		// A new frame tagged 10010203 is expected after the room is destroyed.
		waitFor(() -> peer.count(10010203) > ends);
	}

	@Test
	public void aRoomNotLiveOrNotFoundSaysSo() {
		// Room 10110 is found but not live. Its chat shows the live-ended text and isLive() is
		// false.
		ChatRoom screen = enter(10110, "新秀10");
		waitFor(() -> chatText(screen).contains(screen.getString(R.string.chat_room_live_end)));
		assertFalse(screen.isLive());
		room.pause().stop().destroy();

		// Room 99999 is built directly rather than through enter(), because enter() waits for
		// owner data this room never gets.
		room = Robolectric.buildActivity(ChatRoom.class, roomIntent(99999, "无此房间")).setup();
		// The negative button picks out the failure dialog from any other dialog shown.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(room.get().getString(R.string.es_getting_room_info_failed),
				((TextView) dialog.findViewById(R.id.message)).getText().toString());
		// The negative button of that dialog closes the room.
		dialog.findViewById(R.id.negativeButton).performClick();
		assertTrue(room.get().isFinishing());
	}

	@Test
	public void tappingTheVideoTogglesTheOverlayAndDraggingUpRaisesTheVolume() {
		ChatRoom screen = enter();
		View video = screen.findViewById(R.id.room_video_layout);
		View overlay = screen.findViewById(R.id.es_room_seat_pop_view);
		// The overlay's state is recorded before the tap, because the test checks only that the
		// tap flips it.
		boolean shown = overlay.isShown();
		// Down and up at the same y, 50 ms apart, make a tap. The 2 s idle lets any delayed toggle
		// run.
		touch(video, MotionEvent.ACTION_DOWN, 200, 0);
		touch(video, MotionEvent.ACTION_UP, 200, 50);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(!shown, overlay.isShown());

		AudioManager audio = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
		// Volume starts at 3 so that a rise can be seen.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		// The finger moves from y 400 to y 200 over 150 ms, an upward drag of 200 px.
		touch(video, MotionEvent.ACTION_DOWN, 400, 1000);
		touch(video, MotionEvent.ACTION_MOVE, 300, 1050);
		touch(video, MotionEvent.ACTION_MOVE, 200, 1100);
		touch(video, MotionEvent.ACTION_UP, 200, 1150);
		assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 3);
	}

	private static void touch(View v, int action, float y, long time) {
		// The event is at x 100 with downTime 0 and eventTime set from time, so one gesture shares
		// a down time. It is recycled after dispatch.
		MotionEvent e = MotionEvent.obtain(0, time, action, 100, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void aStaleTokenInTheRoomLogsInAgainAndReenters() throws Exception {
		login("test", "123456");
		// The same account logs in on another phone: the app's token is no longer good.
		phoneLogin("test", "123456");
		peer = join("rich", "888888");
		enter();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton) != null);
		// Until the dialog is confirmed the room has not been entered, so the peer has no enter
		// frame yet.
		assertNull(peer.got(10010246, "type", "enter"));
		// Confirming the dialog makes the peer see an enter frame for user 20001.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		waitFor(() -> peer.got(10010246, "type", "enter") != null);
		assertEquals(20001, peer.got(10010246, "type", "enter").getJSONObject("userInfo").getLong("userId"));
	}

	@Test
	public void aSeatTakenOverIsToldInTheChat() throws Exception {
		login("test", "123456");
		ChatRoom screen = enter();
		peer = join("rich", "888888");
		// Tapping the first seat and confirming the dialog makes the peer see the seat frame
		// tagged 10010512.
		screen.findViewById(R.id.tt_room_seat_info1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		// The peer waits for the seat frame naming user 20001. It gives the seat index and that
		// seat's current count.
		JSONObject taken = peer.await(10010512, m -> m.optLong("userId") == 20001);
		int seat = taken.getInt("seatIndex"), count = taken.getJSONArray("seatList").getJSONObject(seat).getInt("count");
		// The peer sends a frame tagged 10010248 for the same seat with a count one higher. The
		// chat then names both users and the seat.
		peer.send(new JSONObject().put("MsgTag", 10010248).put("seatIndex", seat).put("count", count + 1).toString());
		waitFor(() -> chatText(screen).contains("土豪哥(20002) 在" + seat + "房间抢走了我(20001)"));
	}

	@Test
	public void aBigGiftRaisesTheGiversAndTheAnchorsLevels() throws Exception {
		// The user and the peer are both in room 10110, so the peer's gift goes to that room.
		ChatRoom screen = enter(10110, "新秀10");
		peer = join("rich", "888888", 10110);
		// Twenty of gift 5, sent from the peer's socket, must produce both level-up lines in the
		// chat.
		peer.send(new JSONObject().put("MsgTag", 10010208).put("giftId", 5).put("giftCount", 20).toString());
		waitFor(() -> chatText(screen).contains("恭喜土豪哥(20002) 财富等级升级到")
				&& chatText(screen).contains("恭喜新秀10(10110) 主播等级升级到"));
	}

	@Test
	public void theAnchorSilencesThenKicksAUser() throws Exception {
		login("test", "123456");
		ChatRoom screen = enter();
		peer = join("anchor4", "123456");
		// A frame tagged 10010506 from the anchor's socket names user 20001. After it the chat
		// reports the silence, and sending is refused with a toast.
		peer.send(new JSONObject().put("MsgTag", 10010506).put("dUserId", 20001).toString());
		waitFor(() -> chatText(screen).contains("将我(20001) 被禁言了"));
		screen.findViewById(R.id.room_chat_btn).performClick();
		((EditText) screen.findViewById(R.id.chat_edit)).setText("你好");
		screen.findViewById(R.id.send_btn).performClick();
		waitFor(() -> "你已被禁言".equals(ShadowToast.getTextOfLatestToast()));

		// A frame tagged 10010504 naming the same user makes the room finish itself, with a toast
		// and a chat line.
		peer.send(new JSONObject().put("MsgTag", 10010504).put("dUserId", 20001).toString());
		waitFor(screen::isFinishing);
		assertEquals(screen.getString(R.string.chat_room_kicked), ShadowToast.getTextOfLatestToast());
		assertTrue(chatText(screen).contains("将我(20001) 被踢出了房间"));
	}

	@Test
	public void aRedPacketGrabbedAlreadyOnAnotherPhoneSaysSo() throws Exception {
		login("test", "123456");
		ChatRoom screen = enter();
		peer = join("rich", "888888");
		// A second socket, entered with the app's own user id and token, acts as the same user on
		// another phone.
		SecondPhone mine = SecondPhone.connect(URI.create("ws://127.0.0.1:" + server.wsPort() + "/" + ROOM));
		mine.enter(ROOM, new JSONObject().put("userId", 20001).put("token", AccountManager.getInstance().getToken()));
		// It waits for the reply tagged 10010210 before acting.
		mine.await(10010210);
		// The peer sends a red packet of 100 in 3 parts. The other socket reads the packet id from
		// the broadcast and grabs it first.
		peer.send(new JSONObject().put("MsgTag", 10010234).put("money", 100).put("count", 3).put("token", peer.token).toString());
		mine.send(new JSONObject().put("MsgTag", 200200225).put("packetId", mine.await(10010234).getInt("packetId"))
				.put("token", mine.token).toString());
		mine.await(200200225);
		// Closed here because leave() closes only peer.
		mine.closeBlocking();
		waitFor(() -> screen.getRoomPoper().getRoomPoperImp() instanceof TTRoomRedPacketPop);
		View pop = screen.getRoomPoper().getPopupWindow().getContentView();
		// Grabbing in the app after the same account already took the packet shows the warning
		// text.
		pop.findViewById(R.id.tt_qiang_red_packet).performClick();
		waitFor(() -> screen.getString(R.string.tt_get_redpacket_warning).equals(shownText(pop, R.id.tt_notice_prize)));
	}

	@Test
	public void anEventLinkInTheChatOpensTheEventPage() throws Exception {
		ChatRoom screen = enter();
		ListView list = screen.getRoomBottom().getChatView().getListView();
		// Holder for the matching line, set from inside the waitFor lambda.
		TextView[] line = new TextView[1];
		waitFor(() -> {
			// Every row is built afresh and its chat content is checked for the event. The last
			// row that matches is kept.
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				TextView t = list.getAdapter().getView(i, null, list).findViewById(R.id.tv_chatcontent);
				if (t != null && t.getText().toString().contains("活动1"))
					line[0] = t;
			}
			return line[0] != null;
		});
		Spanned text = (Spanned) line[0].getText();
		// The first ClickableSpan is clicked directly, so no touch coordinates are needed.
		text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(line[0]);
		Intent page = shadowOf(screen).getNextStartedActivity();
		assertEquals(RoomActivities.class.getName(), page.getComponent().getClassName());
		RoomActivities shown = Robolectric.buildActivity(RoomActivities.class, page).setup().get();
		// The WebView shadow records the last URL loaded. It must name event 1, and what served()
		// returns for it must hold the event's heading and text.
		String url = shadowOf((WebView) shown.findViewById(R.id.webview)).getLastLoadedUrl();
		assertTrue(url.contains("activity/1"));
		assertTrue(served(url).contains("<h1>新人充值礼</h1><p>活动期间首次充值送VIP一个月。</p>"));
	}

	/** Opens the room as CommonUtils.goChatRoom does. */
	private ChatRoom enter() {
		return enter(ROOM, "辉哥LOL");
	}

	private ChatRoom enter(long roomId, String anchor) {
		return enter(roomIntent(roomId, anchor));
	}

	/**
	 * The anchor's id is set equal to the room id. The info is passed as a Serializable under the
	 * key roomInfo.
	 */
	private static Intent roomIntent(long roomId, String anchor) {
		TTUserRoomInfo info = new TTUserRoomInfo();
		info.setRoomId(roomId);
		info.setUserId(roomId);
		info.setNickname(anchor);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatRoom.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("roomInfo", info);
		intent.putExtras(bundle);
		return intent;
	}

	/** Opens the room and waits for the room's owner message. */
	private ChatRoom enter(Intent intent) {
		// setup() takes the activity through create, start and resume. The owner data comes
		// afterwards, hence the wait.
		room = Robolectric.buildActivity(ChatRoom.class, intent).setup();
		ChatRoom screen = room.get();
		// The owner message fills in what the list entry lacks, such as the anchor's portrait.
		waitFor(() -> screen.getRoomInfo().getPortrait_128_url() != null);
		return screen;
	}

	/** The clickable view of a room list that carries ROOM as its tag. */
	private static View roomTile(View v) {
		// A match must carry a TTUserRoomInfo for ROOM and be clickable. Otherwise the search goes
		// depth first into the children and returns the first match.
		if (v.getTag() instanceof TTUserRoomInfo && ((TTUserRoomInfo) v.getTag()).getRoomId() == ROOM && v.isClickable())
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = roomTile(((ViewGroup) v).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	private static int indexOf(List<?> members, long userId) {
		for (int i = 0; i < members.size(); i++)
			if (((ESAudienceInfo) members.get(i)).getUserId() == userId)
				return i;
		// Throwing fails the test at once rather than letting it click a wrong row.
		throw new AssertionError("not a member: " + userId);
	}

	/** All text the public chat list shows. */
	private static String chatText(ChatRoom screen) {
		return listText(screen.getRoomBottom().getChatView().getListView());
	}

	/** The text view under v that shows an animated emoticon, or null. */
	private static TextView emoticonLine(View v) {
		// A TextView counts only if its text is Spanned and holds at least one AnimatedImageSpan.
		if (v instanceof TextView && ((TextView) v).getText() instanceof Spanned
				&& ((Spanned) ((TextView) v).getText()).getSpans(0, ((TextView) v).length(), AnimatedImageSpan.class).length > 0)
			return (TextView) v;
		// Depth first. The matching child is searched a second time to return the line it holds.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (emoticonLine(((ViewGroup) v).getChildAt(i)) != null)
				return emoticonLine(((ViewGroup) v).getChildAt(i));
		return null;
	}

	/** All text of the rows of the list. */
	private static String listText(ListView list) {
		StringBuilder out = new StringBuilder();
		// Each row is built with a null convertView, so rows off screen are included too.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			collect(list.getAdapter().getView(i, null, list), out);
		return out.toString();
	}

	private static ListView firstList(View v) {
		if (v instanceof ListView)
			return (ListView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			// Depth first; the first ListView found is returned, or null when there is none.
			ListView list = firstList(((ViewGroup) v).getChildAt(i));
			if (list != null)
				return list;
		}
		return null;
	}

	private static void collect(View v, StringBuilder out) {
		// Each TextView's text gets its own line, and groups are then walked, so text comes out in
		// tree order.
		if (v instanceof TextView)
			out.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}

	/** A second user joins the room from another phone. */
	private static SecondPhone join(String account, String password) throws Exception {
		return join(account, password, ROOM);
	}

	private static SecondPhone join(String account, String password, long roomId) throws Exception {
		SecondPhone p = SecondPhone.join(account, password, roomId);
		p.await(10010219); // the songs end the room's welcome
		return p;
	}
}
