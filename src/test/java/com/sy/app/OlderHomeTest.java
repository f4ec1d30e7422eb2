/*
 * Drives the older home screen end to end under Robolectric, using the server that
 * SecondPhone.post reaches. Each test starts ESMainActivity through startHome, which keeps its
 * controller in the shared homeController field and may log a user in. It then picks a catalog by
 * its position in the left menu with choose, and waits for the content fragment's XListView to
 * show server data before it touches any row. Screens the home asks for are not launched here: the
 * test reads the recorded intent, builds that activity itself and hands any result back with
 * receiveResult. Server state is read back over HTTP, and other users are played by SecondPhone
 * sockets.
 */
package com.sy.app;

import static com.sy.app.SecondPhone.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.sy.app.common.AccountManager;
import com.sy.app.fragment.ESKTVSquareFragment;
import com.sy.app.fragment.ESPrivateChatFragment;
import com.sy.app.fragment.ESSquareFragment;
import com.sy.app.fragment.TTSearchFragment;
import com.sy.app.main.ESAddActivity;
import com.sy.app.main.ESAppointmentMenberActivity;
import com.sy.app.main.ESAppointmentPickTimeDlg;
import com.sy.app.main.ESFilterActivity;
import com.sy.app.main.ESMakeAppointment;
import com.sy.app.main.ESMineActivity;
import com.sy.app.main.ESNearKTVActivity;
import com.sy.app.main.ESTaskActivity;
import com.sy.app.main.TTSearch;
import com.sy.app.namecard.ESUserAttentionActivity;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.room.ChatRoom;
import com.sy.app.account.ESSetting;
import com.sy.app.ui.ESMainActivity;
import com.sy.app.ui.ESSetTime;
import com.sy.app.widget.XListView;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The older home screen: its catalog menu, the square, the private chat seats, KTV appointments, "mine" and "add". */
@RunWith(RobolectricTestRunner.class)
public class OlderHomeTest extends ServerTestBase {
	/**
	 * Positions in the left catalog menu, in the order the first test asserts: the square is
	 * position 0, so KTV is 1, private chat is 2 and friends is 3.
	 */
	private static final int KTV = 1, PRIVATE = 2, FRIENDS = 3;
	// Near the seed appointments: 周末一起唱歌 is about 600 m away, 今晚K歌局 about 1.2 km.
	private static final double LAT = 39.914, LNG = 116.404;

	@Test
	public void menuListsServerCatalogsAndSquareShowsItsRooms() throws Exception {
		// startHome already waited for the menu adapter and a content fragment, so the menu can be
		// read at once.
		ESMainActivity home = startHome();
		List<String> menu = shownTexts(home.findViewById(R.id.behind_list_show));
		assertEquals(List.of("广场", "KTV", "私聊", "好友"), menu);
		assertEquals("广场", shownText(home, R.id.tv_main_title));
		assertTrue(content(home) instanceof ESSquareFragment);
		// Square rooms arrive from the server after the fragment shows, so this polls instead of
		// asserting at once.
		waitFor(() -> shownTexts(list(home)).contains("小雨"));
		assertTrue(shownTexts(list(home)).contains("月月"));
		// Opening the menu asks for the online count again: the logged-in user is among them.
		login("test", "123456");
		home.findViewById(R.id.imageview_main_title_left).performClick();
		// The expected count comes straight from the server after login, so at least this session
		// is counted. The label must then show that same number through the es_online_number
		// format.
		int online = post("online/count", new JSONObject()).getInt("onlineCount");
		assertTrue(online >= 1);
		waitFor(() -> shownText(home, R.id.tv_online_number).equals(home.getString(R.string.es_online_number, online)));
	}

	@Test
	public void squareTaskButtonAsksForLoginThenShowsFirstRechargeRewards() {
		ESMainActivity home = startHome();
		waitFor(() -> shownTexts(list(home)).contains("小雨"));
		// The task button is the first ImageButton inside the square fragment's view, as findView
		// finds it.
		ImageButton task = findView(content(home).getView(), ImageButton.class);
		task.performClick();
		// A visitor gets no new screen; the popup shown instead is the latest popup the
		// application recorded.
		assertNull(shadowOf(home).getNextStartedActivity());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		login("test", "123456");
		task.performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(ESTaskActivity.class.getName(), next.getComponent().getClassName());
		ESTaskActivity screen = Robolectric.buildActivity(ESTaskActivity.class, next).setup().get();
		// Rewards load asynchronously, so the test waits for exactly two rows before it compares
		// their texts in order.
		waitFor(() -> shownTexts(screen.findViewById(R.id.es_task_reward_list)).size() == 2);
		assertEquals(List.of("首充送VIP一个月", "首充送座驾宝马"), shownTexts(screen.findViewById(R.id.es_task_reward_list)));
	}

	@Test
	public void ktvCatalogListsAppointmentsWithDistance() {
		choose(startHome(), KTV);
		// recreate works on the controller that startHome stored, so startHome must run first. The
		// catalog chosen before must survive the rebuild.
		ESMainActivity home = homeController.recreate().get(); // built again on KTV, as after a rotation
		waitFor(() -> content(home) != null && content(home).getView() != null);
		assertEquals("KTV", shownText(home, R.id.tv_main_title));
		assertTrue(content(home) instanceof ESKTVSquareFragment);
		View near = waitForRow(home, "周末一起唱歌"), far = waitForRow(home, "今晚K歌局");
		// The regex accepts 500 to 699 metres, so "612m" passes while "1.2km" or "580 m" fails.
		// The message argument shows the actual text on failure.
		assertTrue(shownText(near, R.id.user_distance_text), shownText(near, R.id.user_distance_text).matches("[5-6]\\d\\dm"));
		assertEquals("1.2km", shownText(far, R.id.user_distance_text));
		assertEquals("欢歌KTV(王府井店)", shownText(near, R.id.es_ktv_location_text));
		assertEquals("小雨", shownText(near, R.id.user_nickname));
	}

	@Test
	public void filterResultReloadsTheKtvList() {
		ESMainActivity home = startHome();
		choose(home, KTV);
		waitForRow(home, "周末一起唱歌");
		home.findViewById(R.id.es_ktv_filter).performClick();
		// The filter is started for a result, so the intent is read from the for-result record.
		// The same intent is later passed to receiveResult so that the home matches it to its
		// request.
		Intent start = shadowOf(home).getNextStartedActivityForResult().intent;
		ESFilterActivity filter = Robolectric.buildActivity(ESFilterActivity.class, start).setup().get();
		filter.findViewById(R.id.es_time_layout1).performClick(); // today only
		clickText(filter.getWindow().getDecorView(), "确定");
		assertTrue(filter.isFinishing());
		// Feeds the filter's result code and intent back into the home, as Android would after the
		// filter finishes. This triggers the list reload.
		shadowOf(home).receiveResult(start, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
		waitFor(() -> list(home) != null && shownTexts(list(home)).contains("今晚K歌局"));
		assertFalse(shownTexts(list(home)).contains("周末一起唱歌")); // tomorrow's
	}

	@Test
	public void rightMenuTimeTabBarAndSearchOpenTheirScreens() {
		ESMainActivity home = startHome();
		choose(home, KTV);
		waitForRow(home, "今晚K歌局");
		home.findViewById(R.id.imageview_main_title_right).performClick();
		ListView right = home.findViewById(R.id.right_menu_list_show);
		// Position 1 of the right menu is the time entry; a freshly built row view is passed as
		// the clicked view.
		right.performItemClick(right.getAdapter().getView(1, null, right), 1, 1);
		ShadowActivity.IntentForResult setTime = shadowOf(home).getNextStartedActivityForResult();
		// The set-time screen and, further down, the settings screen both use request code 3.
		assertEquals(3, setTime.requestCode);
		ESSetTime time = Robolectric.buildActivity(ESSetTime.class, setTime.intent).setup().get();
		time.findViewById(R.id.es_set_time_layout2).performClick(); // tomorrow
		shadowOf(home).receiveResult(setTime.intent, shadowOf(time).getResultCode(), shadowOf(time).getResultIntent());
		waitFor(() -> list(home) != null && shownTexts(list(home)).contains("周末一起唱歌"));
		assertFalse(shownTexts(list(home)).contains("今晚K歌局"));
		// Recharge asks a visitor to log in; settings open for result 3.
		shadowOf(home).clearNextStartedActivities();
		home.findViewById(R.id.ui_givemoney_layout).performClick();
		assertNull(shadowOf(home).getNextStartedActivity());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		home.findViewById(R.id.ui_setting_layout).performClick();
		ShadowActivity.IntentForResult setting = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(ESSetting.class.getName(), setting.intent.getComponent().getClassName());
		assertEquals(3, setting.requestCode);
		home.findViewById(R.id.es_search_btn).performClick();
		Intent search = shadowOf(home).getNextStartedActivity();
		assertEquals(TTSearch.class.getName(), search.getComponent().getClassName());
		assertEquals(TTSearchFragment.SEARCH_ALL, search.getIntExtra("searchType", -1));
	}

	@Test
	public void makeAppointmentStoresItOnTheServer() throws Exception {
		ESMainActivity home = startHome("rich", "888888");
		choose(home, KTV);
		waitForRow(home, "周末一起唱歌");
		home.findViewById(R.id.es_ktv_appointment_btn).performClick();
		ESMakeAppointment make = Robolectric.buildActivity(ESMakeAppointment.class, shadowOf(home).getNextStartedActivity())
				.setup().get();
		// Sets the position before the place picker opens, so the nearby KTV list is centred on
		// the test coordinates.
		setLocation(LAT, LNG);
		// A place comes from the nearby-KTV picker.
		clickText(make.getWindow().getDecorView(), "地点");
		Intent pick = shadowOf(make).getNextStartedActivityForResult().intent;
		ESNearKTVActivity near = Robolectric.buildActivity(ESNearKTVActivity.class, pick).setup().get();
		ListView places = near.findViewById(R.id.list_ktv);
		waitFor(() -> places.getAdapter() != null && places.getAdapter().getCount() > 0);
		// Takes the first nearby place; the test only requires that its label contains "KTV".
		places.performItemClick(places.getAdapter().getView(0, null, places), 0, 0);
		shadowOf(make).receiveResult(pick, shadowOf(near).getResultCode(), shadowOf(near).getResultIntent());
		String place = shownText(make, R.id.es_appointment_sel_text);
		assertTrue(place.contains("KTV"));
		// Without a title nothing is sent.
		clickText(make.getWindow().getDecorView(), "发起约会");
		// The title check runs before any request, so the missing-title toast appears at once
		// without waiting.
		assertEquals(make.getString(R.string.es_ktv_title_null), ShadowToast.getTextOfLatestToast());
		((EditText) make.findViewById(R.id.edit_title)).setText("土豪请唱歌");
		clickText(make.getWindow().getDecorView(), "发起约会");
		// The screen finishes only after the server accepts the appointment; the success toast is
		// then the latest toast.
		waitFor(make::isFinishing);
		assertEquals(make.getString(R.string.es_ktv_make_success), ShadowToast.getTextOfLatestToast());
		JSONObject made = appointment("土豪请唱歌");
		assertEquals(place, made.getString("requireAddress"));
		assertEquals(20002, made.getLong("userId"));
		// A delta of 1.0 accepts any requirePoint from -1.0 to 1.0, so the stored value only needs
		// to be near zero.
		assertEquals(0.0, made.getDouble("requirePoint"), 1.0);
		// The same time again is refused as already made.
		ESAppointmentPickTimeDlg first = timeDialog(make);
		// Built without an intent, and given its place and title by hand instead of through the
		// picker.
		ESMakeAppointment again = Robolectric.buildActivity(ESMakeAppointment.class).setup().get();
		((TextView) again.findViewById(R.id.es_appointment_sel_text)).setText(place);
		((EditText) again.findViewById(R.id.edit_title)).setText("再约");
		// The time label may not be clickable itself, so the click goes to its nearest clickable
		// parent, which opens the dialog.
		clickParent(again.findViewById(R.id.es_appointment_time));
		ESAppointmentPickTimeDlg dlg = (ESAppointmentPickTimeDlg) ShadowDialog.getLatestDialog();
		dlg.start_year = first.start_year;
		dlg.start_monthOfYear = first.start_monthOfYear;
		dlg.start_dayOfMonth = first.start_dayOfMonth;
		dlg.start_hour = first.start_hour;
		dlg.start_minofHour = first.start_minofHour;
		dlg.start_secondofHours = first.start_secondofHours;
		// Applying the dialog with the copied fields sets the second screen's time to the first
		// appointment's time.
		dlg.findViewById(R.id.apply).performClick();
		clickText(again.getWindow().getDecorView(), "发起约会");
		// The refusal comes back from the server asynchronously, so the test polls the latest
		// toast; the screen must stay open.
		waitFor(() -> again.getString(R.string.es_ktv_already).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.isFinishing());
	}

	@Test
	public void ownerConfirmsAnApplicantIntoTheMembers() throws Exception {
		ESMainActivity home = startHome("anchor1", "123456");
		choose(home, KTV);
		View row = waitForRow(home, "周末一起唱歌");
		row.findViewById(R.id.user_count_text).performClick();
		Intent start = shadowOf(home).getNextStartedActivity();
		// recreate after setup rebuilds the members screen, so the owner's tabs and list must come
		// back after the rebuild.
		ESAppointmentMenberActivity members = Robolectric.buildActivity(ESAppointmentMenberActivity.class, start).setup().recreate().get(); // built again, as after a rotation
		assertEquals(View.VISIBLE, members.findViewById(R.id.room_tab_layout).getVisibility());
		// Switches to the pending applicants tab, whose list loads from the server.
		members.findViewById(R.id.es_pending_layout).performClick();
		waitFor(() -> memberTexts(members).contains("阿杰"));
		assertTrue(memberTexts(members).contains("测试用户"));
		assertTrue(memberTexts(members).contains("13800010003")); // the owner sees phone numbers
		// Confirms the applicant through the row's OK button; the success toast is awaited before
		// the pending list is checked again.
		memberRow(members, "阿杰").findViewById(R.id.es_ok_btn).performClick();
		waitFor(() -> members.getString(R.string.es_ok_success).equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> !memberTexts(members).contains("阿杰")); // the pending list is loaded again
		// The confirmed applicant should now appear in the other tab's list, while the
		// still-pending applicant should not.
		members.findViewById(R.id.es_approximately_layout).performClick();
		waitFor(() -> memberTexts(members).contains("阿杰"));
		assertFalse(memberTexts(members).contains("测试用户"));
		// The owner's call button dials the member.
		memberRow(members, "阿杰").findViewById(R.id.go_phone_btn).performClick();
		// The call button fires ACTION_CALL with a tel: URI built from the member's phone number.
		Intent call = shadowOf(members).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800010003", call.getDataString());
	}

	@Test
	public void othersSeeMembersWithoutPhonesOrConfirm() {
		ESMainActivity home = startHome("test", "123456");
		choose(home, KTV);
		waitForRow(home, "今晚K歌局").findViewById(R.id.user_count_text).performClick();
		ESAppointmentMenberActivity members = Robolectric
				.buildActivity(ESAppointmentMenberActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		// For a user who does not own the appointment, the tab bar is hidden and each row's action
		// area is gone.
		assertEquals(View.GONE, members.findViewById(R.id.room_tab_layout).getVisibility());
		waitFor(() -> memberTexts(members).contains("小鱼儿"));
		View row = memberRow(members, "小鱼儿");
		assertEquals(View.GONE, row.findViewById(R.id.action_layout).getVisibility());
		assertFalse(memberTexts(members).contains("13800010005"));
	}

	@Test
	public void privateChatSeatGoesThroughTheSocket() throws Exception {
		ESMainActivity home = startHome("test", "123456");
		choose(home, PRIVATE);
		assertTrue(content(home) instanceof ESPrivateChatFragment);
		waitFor(() -> list(home) != null && shownTexts(list(home)).contains("40001"));
		// Wait for the socket, then sit on the left seat of the first room.
		waitForChatSocket(home);
		rowWith(home, "40001").findViewById(R.id.chatroom_actor1).performClick();
		// Checks the server's seat list first, then waits for the row to redraw with the new
		// occupant.
		waitFor(() -> seated(40001).contains("测试用户"));
		waitFor(() -> shownText(rowWith(home, "40001"), R.id.chatroom_userinfo1).contains("测试用户"));
		// Only the left seat is taken, so the right seat's label stays empty.
		assertEquals("", shownText(rowWith(home, "40001"), R.id.chatroom_userinfo2));
		// Tapping one's own seat leaves it.
		rowWith(home, "40001").findViewById(R.id.chatroom_actor1).performClick();
		waitFor(() -> seated(40001).isEmpty());
		waitFor(() -> shownText(rowWith(home, "40001"), R.id.chatroom_userinfo1).isEmpty());
	}

	@Test
	public void secondUserOnTheOtherSeatRingsAndTheInviteEntersTheRoom() throws Exception {
		// Gives every media source an empty MediaInfo, so playback calls made when the peer sits
		// down do not fail under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ESMainActivity home = startHome("test", "123456");
		choose(home, PRIVATE);
		waitFor(() -> list(home) != null && shownTexts(list(home)).contains("40002"));
		waitForChatSocket(home);
		rowWith(home, "40002").findViewById(R.id.chatroom_actor1).performClick();
		waitFor(() -> shownText(rowWith(home, "40002"), R.id.chatroom_userinfo1).contains("测试用户"));
		// 月月 sits down on the right seat from another phone.
		JSONObject other = post("user/login", new JSONObject().put("username", "anchor2").put("password", "123456"));
		JSONObject ws = post("ws/interface", new JSONObject().put("roomId", 10002).put("rtype", 1));
		SecondPhone peer = SecondPhone.connect(new URI(ws.getString("ws")));
		try {
			// Sent in this order on the peer socket: first with roomId 0, then with roomId 40002
			// and seat 0. The home's socket should then raise the invite dialog.
			peer.send(new JSONObject().put("MsgTag", 10010201).put("roomId", 0).put("catalogId", 25)
					.put("userId", 10002).put("token", other.getString("token")).toString());
			peer.send(new JSONObject().put("MsgTag", 10010260).put("roomId", 40002).put("catalogId", 25)
					.put("userId", 10002).put("token", other.getString("token")).put("seat", 0).toString());
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
			AlertDialog invite = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("月月" + home.getString(R.string.es_invite_video_chat), shadowOf(invite).getMessage().toString());
			assertTrue(shownText(rowWith(home, "40002"), R.id.chatroom_userinfo2).contains("月月"));
			// Accepting posts work to the main looper, so the looper is idled before the started
			// activity is read.
			invite.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Intent room = shadowOf(home).getNextStartedActivity();
			assertEquals(ChatRoom.class.getName(), room.getComponent().getClassName());
			// After acceptance the server lists only the peer in room 40002, since the local
			// user's seat is released.
			waitFor(() -> seated(40002).equals(List.of("月月"))); // the invited user left the list's seat
		} finally {
			// Closes the peer socket even when an assertion fails, so no connection is left open
			// for later tests.
			peer.closeBlocking();
		}
	}

	@Test
	public void friendsCatalogListsFriendsAndATapOpensARoomWithTheFriend() {
		ESMainActivity home = startHome("test", "123456");
		Intent room = tapFriend(home, "土豪哥");
		assertEquals(ChatRoom.class.getName(), room.getComponent().getClassName());
		TTUserRoomInfo info = (TTUserRoomInfo) room.getSerializableExtra("roomInfo");
		assertEquals(20002, info.getUserId());
		// The room info carries the friend's user id and a user array of two entries.
		assertEquals(2, info.getUserInfoArray().size());
		// A reload whose reply holds no list (the session ran out) leaves the friends shown.
		AccountManager.getInstance().getUserInfo().setToken("stale");
		XListView friends = list(home);
		pull(friends);
		// Position 0 of the adapter is the pull header; its text returning to "下拉刷新" means the
		// refresh has ended.
		waitFor(() -> shownTexts(friends.getAdapter().getView(0, null, friends)).contains("下拉刷新"));
		assertTrue(shownTexts(friends).contains("土豪哥"));
	}

	@Test
	public void mineListsFriendsAndSubscribedRoomsAndAddSearchesPeople() {
		login("test", "123456");
		// The showNewFriend extra is set to true when the mine screen is started.
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ESMineActivity.class).putExtra("showNewFriend", true);
		ESMineActivity mine = Robolectric.buildActivity(ESMineActivity.class, start).setup().get();
		ExpandableListAdapter groups = mine.getExpandableListView().getExpandableListAdapter();
		assertEquals(3, groups.getGroupCount());
		// Groups 1 and 2 fill from the server, so both are polled together before their children
		// are checked.
		waitFor(() -> children(mine, 1).contains("土豪哥") && children(mine, 2).contains("小雨"));
		assertTrue(children(mine, 2).contains("小鱼儿"));
		mine.findViewById(R.id.right_bt).performClick();
		Intent add = shadowOf(mine).getNextStartedActivity();
		assertEquals(ESAddActivity.class.getName(), add.getComponent().getClassName());
		ESAddActivity screen = Robolectric.buildActivity(ESAddActivity.class, add).setup().get();
		clickText(screen.getWindow().getDecorView(), "关注的人");
		Intent follows = shadowOf(screen).getNextStartedActivity();
		ESUserAttentionActivity followed = Robolectric.buildActivity(ESUserAttentionActivity.class, follows).setup().get();
		waitFor(() -> shownTexts(followed.getWindow().getDecorView()).containsAll(List.of("小雨", "辉哥LOL")));
		clickText(screen.getWindow().getDecorView(), "查找好友");
		Intent search = shadowOf(screen).getNextStartedActivity();
		assertEquals(TTSearch.class.getName(), search.getComponent().getClassName());
		assertEquals(TTSearchFragment.SEARCH_PEOPLE, search.getIntExtra("searchType", -1));
		// Only checks that the people search screen builds and sets up without throwing.
		Robolectric.buildActivity(TTSearch.class, search).setup();
	}

	@Test
	public void theFriendRoomConnectsBothFriendsAndCarriesTheirChat() throws Exception {
		ESMainActivity home = startHome("test", "123456");
		Intent start = tapFriend(home, "土豪哥");
		// The room id from the extra is used to send both socket peers into the same private room.
		long roomId = ((TTUserRoomInfo) start.getSerializableExtra("roomInfo")).getRoomId();
		// setup runs the room through create, start and resume, so it connects as soon as it is
		// built.
		org.robolectric.android.controller.ActivityController<ChatRoom> room = Robolectric.buildActivity(ChatRoom.class, start)
				.setup();
		SecondPhone friend = null;
		try {
			ChatRoom screen = room.get();
			// The room logged in: its owner message names the other one of the two.
			waitFor(() -> shownText(screen, R.id.anchorinfo_name).equals("土豪哥"));
			// The friend enters the same room from another phone; a third user may not.
			friend = roomPeer(roomId, "rich", "888888");
			// The friend's socket must have received at least one 10010201 message; for the third
			// user below it must be 10010290.
			assertTrue(friend.count(10010201) > 0);
			SecondPhone stranger = roomPeer(roomId, "anchor3", "123456");
			assertTrue(stranger.count(10010290) > 0);
			// The stranger is closed right away; only the friend stays connected for the chat
			// check.
			stranger.closeBlocking();
			screen.findViewById(R.id.room_chat_btn).performClick();
			((EditText) screen.findViewById(R.id.chat_edit)).setText("好友你好");
			screen.findViewById(R.id.send_btn).performClick();
			// Copies friend into an effectively final local, because the lambda cannot capture a
			// variable that is assigned twice.
			SecondPhone f = friend;
			waitFor(() -> f.got(10010209, "content", "好友你好") != null);
			// The message must carry sUserId 20001, the value the test expects for the sender.
			assertEquals(20001, f.got(10010209, "content", "好友你好").getLong("sUserId"));
		} finally {
			// Runs the room through its remaining lifecycle steps, so its connection is torn down
			// even after a failure.
			room.pause().stop().destroy();
			if (friend != null)
				friend.closeBlocking();
		}
	}

	// ------------------------------------------------------------------ helpers

	/** Taps a friend in the friends catalog and gives the screen it starts. */
	private static Intent tapFriend(ESMainActivity home, String nickname) {
		// Waits for the nickname first, then searches the adapter for its position. Positions
		// include the pull header at 0, so a row's index cannot be assumed.
		choose(home, FRIENDS);
		View row = waitForRow(home, nickname);
		XListView l = list(home);
		int position = 0;
		// The loop has no upper bound; waitForRow has already shown the nickname is in the list,
		// so it stops at that row. Null views are skipped.
		while (l.getAdapter().getView(position, null, l) == null
				|| !shownTexts(l.getAdapter().getView(position, null, l)).contains(nickname))
			position++;
		// The row view found earlier is the clicked view, and the position found by the loop is
		// passed as both position and id.
		l.performItemClick(row, position, position);
		// The room screen may be started after asynchronous work, so this peeks without consuming
		// the intent before it is taken.
		waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		return shadowOf(home).getNextStartedActivity();
	}

	/** A user on another phone logs into a private room's socket and waits for the answer. */
	private static SecondPhone roomPeer(long roomId, String account, String password) throws Exception {
		// Logs in over HTTP, asks ws/interface for the socket address and connects. enter then
		// sends the log-in built from the user reply.
		JSONObject user = post("user/login", new JSONObject().put("username", account).put("password", password));
		JSONObject ws = post("ws/interface", new JSONObject().put("roomId", roomId).put("rtype", 1));
		SecondPhone p = SecondPhone.connect(new URI(ws.getString("ws")));
		p.enter(roomId, user);
		// Returns as soon as either 10010201 or 10010290 has arrived; the caller checks which one
		// by counting.
		waitFor(() -> p.count(10010201) > 0 || p.count(10010290) > 0);
		return p;
	}

	/**
	 * Starts the older home, then logs in: the first home start after an install logs out once, so a
	 * user logs in after it.
	 */
	private static ESMainActivity startHome(String account, String password) {
		ESMainActivity home = startHome();
		login(account, password);
		return home;
	}

	/**
	 * Set by each startHome call, so it always refers to the last home started;
	 * ktvCatalogListsAppointmentsWithDistance uses it to recreate the activity.
	 */
	private static ActivityController<ESMainActivity> homeController;

	/** Starts the older home with the test location and waits for its catalog menu. */
	private static ESMainActivity startHome() {
		homeController = Robolectric.buildActivity(ESMainActivity.class).setup();
		ESMainActivity home = homeController.get();
		setLocation(LAT, LNG);
		// Waits for both the menu adapter to be filled and a content fragment to be attached
		// before any test touches the home.
		waitFor(() -> ((ListView) home.findViewById(R.id.behind_list_show)).getAdapter().getCount() > 0
				&& content(home) != null);
		return home;
	}

	/** Taps a catalog in the left menu. */
	private static void choose(ESMainActivity home, int index) {
		ListView menu = home.findViewById(R.id.behind_list_show);
		// The menu position doubles as the item id, and a freshly built row view stands in for the
		// clicked child.
		menu.performItemClick(menu.getAdapter().getView(index, null, menu), index, index);
		waitFor(() -> content(home) != null && content(home).getView() != null);
	}

	/** The content fragment the chosen catalog shows. */
	private static Fragment content(ESMainActivity home) {
		Fragment catalog = home.getSupportFragmentManager().findFragmentById(R.id.list_container);
		// Returns null while the catalog fragment is missing or detached, so polling callers can
		// wait instead of failing.
		if (catalog == null || !catalog.isAdded())
			return null;
		// The catalog content is a child fragment of the list container fragment, held in
		// layout_catalog.
		return catalog.getChildFragmentManager().findFragmentById(R.id.layout_catalog);
	}

	private static XListView list(ESMainActivity home) {
		Fragment f = content(home);
		// Null until the fragment and its view exist, so waitFor lambdas can check for null before
		// they read texts.
		return f == null || f.getView() == null ? null : findView(f.getView(), XListView.class);
	}

	private static View waitForRow(ESMainActivity home, String text) {
		waitFor(() -> list(home) != null && shownTexts(list(home)).contains(text));
		return rowWith(home, text);
	}

	/** The row of the content list showing a text, as the list draws it. */
	private static View rowWith(ESMainActivity home, String text) {
		XListView l = list(home);
		Adapter a = l.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			// Each row is built anew with a null convertView rather than taken from the screen.
			// Clicks on it reach the same listeners as the drawn row.
			View v = a.getView(i, null, l);
			if (v != null && shownTexts(v).contains(text))
				return v;
		}
		// Fails the test with the missing text instead of returning null.
		throw new AssertionError("no row " + text);
	}

	/** Waits for the room list socket, then for its open callback to have logged the list in. */
	private static void waitForChatSocket(ESMainActivity home) throws InterruptedException {
		ESPrivateChatFragment chat = (ESPrivateChatFragment) content(home);
		waitFor(() -> {
			try {
				// The socket manager is a private field, so it is read by reflection on every poll
				// until it is set and connected.
				java.lang.reflect.Field f = ESPrivateChatFragment.class.getDeclaredField("wsMsgMgr");
				f.setAccessible(true);
				Object m = f.get(chat);
				return m != null && ((com.sy.app.common.WSMsgManager) m).isConnected();
			} catch (ReflectiveOperationException e) {
				// A missing or inaccessible field fails the test at once instead of being polled
				// again.
				throw new AssertionError(e);
			}
		});
		Thread.sleep(300); // the open callback posts the log-in to the main looper
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The nicknames the server seats in a private chat room. */
	private static List<String> seated(long roomId) {
		try {
			// Asks for at most 50 rooms of catalog 25; a room beyond the first 50 would give an
			// empty list here.
			JSONArray rooms = post("chatroom/list", new JSONObject().put("catalogId", 25).put("count", 50))
					.getJSONArray("roomList");
			List<String> out = new ArrayList<>();
			for (int i = 0; i < rooms.length(); i++)
				if (rooms.getJSONObject(i).getLong("roomId") == roomId) {
					// Nicknames are appended in server order, once for each room entry that has a
					// matching id.
					JSONArray s = rooms.getJSONObject(i).getJSONArray("roomlist");
					for (int j = 0; j < s.length(); j++)
						out.add(s.getJSONObject(j).getString("nickname"));
				}
			return out;
		} catch (Exception e) {
			// Checked exceptions become AssertionError, so the method works inside waitFor
			// lambdas.
			throw new AssertionError(e);
		}
	}

	private static JSONObject appointment(String title) throws Exception {
		// Lists up to 100 appointments near the test coordinates and returns the first with an
		// exact title match.
		JSONArray a = post("appointment/list", new JSONObject().put("latitude", LAT).put("longitude", LNG).put("count", 100))
				.getJSONArray("roomList");
		for (int i = 0; i < a.length(); i++)
			if (a.getJSONObject(i).getString("title").equals(title))
				return a.getJSONObject(i);
		throw new AssertionError("no appointment " + title);
	}

	/** The make screen's time dialog, holding the time it sent. */
	private static ESAppointmentPickTimeDlg timeDialog(ESMakeAppointment make) throws Exception {
		// Reads the private timeDlg field of the make screen by reflection.
		java.lang.reflect.Field f = ESMakeAppointment.class.getDeclaredField("timeDlg");
		f.setAccessible(true);
		return (ESAppointmentPickTimeDlg) f.get(make);
	}

	private static XListView memberList(ESAppointmentMenberActivity members) {
		// The members list fragment sits in list_englishCorner_container; null until that fragment
		// and its view exist.
		Fragment f = members.getSupportFragmentManager().findFragmentById(R.id.list_englishCorner_container);
		return f == null || f.getView() == null ? null : findView(f.getView(), XListView.class);
	}

	private static List<String> memberTexts(ESAppointmentMenberActivity members) {
		XListView l = memberList(members);
		// An empty list instead of null lets waitFor keep polling while the fragment is still
		// loading.
		return l == null ? List.of() : shownTexts(l);
	}

	private static View memberRow(ESAppointmentMenberActivity members, String text) {
		XListView l = memberList(members);
		// Scans freshly built rows and fails with AssertionError when no row shows the text.
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			View v = l.getAdapter().getView(i, null, l);
			if (v != null && shownTexts(v).contains(text))
				return v;
		}
		throw new AssertionError("no member " + text);
	}

	private static List<String> children(ESMineActivity mine, int group) {
		ExpandableListAdapter a = mine.getExpandableListView().getExpandableListAdapter();
		List<String> out = new ArrayList<>();
		for (int i = 0; i < a.getChildrenCount(group); i++)
			out.addAll(shownTexts(a.getChildView(group, i, false, null, mine.getExpandableListView())));
		return out;
	}

	/** Clicks the clickable view showing a text, else the nearest clickable parent of one showing it. */
	private static void clickText(View root, String text) {
		List<View> found = new ArrayList<>();
		// Collects every TextView whose whole text equals the given text; partial matches are not
		// found.
		findText(root, text, found);
		assertFalse("no " + text, found.isEmpty());
		// The first clickable match wins; if none is clickable, the click goes up from the first
		// match.
		for (View v : found)
			if (v.isClickable()) {
				v.performClick();
				return;
			}
		clickParent(found.get(0));
	}

	private static void clickParent(View v) {
		// Climbs until it finds a clickable view or reaches the top view, whose parent is no
		// longer a View. The top view is clicked even if it is not clickable.
		while (!v.isClickable() && v.getParent() instanceof View)
			v = (View) v.getParent();
		v.performClick();
	}

	private static void findText(View root, String text, List<View> into) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			into.add(root);
		// Children of AdapterViews are not searched, so texts inside list rows cannot be clicked
		// through clickText.
		if (root instanceof ViewGroup && !(root instanceof AdapterView))
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				findText(((ViewGroup) root).getChildAt(i), text, into);
	}
}
