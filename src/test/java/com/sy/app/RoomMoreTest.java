/*
 * Drives the chat room's top-bar "more" panel and its share popup against the stub server,
 * checking which screen each item starts, what the server records and how the balance moves. enter
 * opens room 10005 and keeps its ActivityController in room, so leave can tear it down after the
 * test. clickMore shows the panel if needed, taps one item and returns the started intent, and
 * follow builds that screen. Balances are checked twice, with server.money on the server side and
 * AccountManager's cached user on the app side, and each is polled with waitFor because answers
 * reach the app through the main looper. give makes gifts from other accounts over a SecondPhone
 * socket before a test enters.
 */
package com.sy.app;

import static com.sy.app.SecondPhone.phoneLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sy.app.Rank.TTRank;
import com.sy.app.Rank.TTRoomFieldRankFragment;
import com.sy.app.account.ESRechargeMethods;
import com.sy.app.common.AccountManager;
import com.sy.app.game.breakingegg.TTGameBreakingeggActivity;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.room.ChatRoom;
import com.sy.app.room.ESGameActivity;
import com.sy.app.room.ESRoomSongActivity;
import com.sy.app.room.luckydraw.CircleActivity;
import com.sy.app.room.poplayout.TTRoomLoginPop;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The room's "more" panel: fans rank, songs, report, lucky draw, eggs, the game. */
@RunWith(RobolectricTestRunner.class)
public class RoomMoreTest extends ServerTestBase {
	/** 小鱼儿's room: no other test gives or orders songs there. */
	private static final long ROOM = 10005;
	/**
	 * TEST is the "test" account's user id, which the report and the share link below both carry;
	 * ANCHOR3 is the user id of the anchor3 account.
	 */
	private static final long TEST = 20001, ANCHOR3 = 10003;

	/**
	 * Set by enter and left null when a test never enters a room; eggs destroys this controller
	 * early, before the test ends.
	 */
	private ActivityController<ChatRoom> room;

	@After
	public void leave() {
		// Skips a room that was never entered or that eggs has already destroyed, so no controller
		// is destroyed twice.
		if (room != null && !room.get().isDestroyed())
			room.pause().stop().destroy();
	}

	@Test
	public void fansRankListsTheRoomsFansByWhatTheyGave() throws Exception {
		// Gifts are made before the room is entered, so the rank screen's first load already holds
		// both givers.
		give("anchor6", 2); // a lollipop: 10
		give("anchor1", 3); // a flower: 100
		// Entered from a bare activity with nobody logged in, since the base class clears the
		// session before each test.
		ChatRoom chat = enter(Robolectric.buildActivity(Activity.class).setup().get());
		Intent intent = clickMore(chat, R.id.tt_room_fans_layout);
		assertEquals(TTRank.class.getName(), intent.getComponent().getClassName());
		// ROOM doubles as the anchor's user id: openRoom looks the room up through user/info with
		// it as userId.
		assertEquals(ROOM, intent.getLongExtra("com.es.app.Rank.ESRank.userId", 0));
		TTRank rank = Robolectric.buildActivity(TTRank.class, intent).setup().get();
		// The fragment's list fills after a request, so the test polls; until the fragment has a
		// view, fieldList gives null and names gives an empty list.
		waitFor(() -> names(fieldList(rank)).contains("游戏达人") && names(fieldList(rank)).contains("小雨"));
		List<String> rows = names(fieldList(rank));
		// Rows are read top first, so a smaller index is a higher place; the 100 gift should
		// outrank the 10 one.
		assertTrue(rows.indexOf("小雨") < rows.indexOf("游戏达人"));
	}

	@Test
	public void songsArriveAndOrderingOneLowersTheBalanceAndListsIt() throws Exception {
		ChatRoom chat = enter(login("test", "123456"));
		long before = server.money(TEST);
		ESRoomSongActivity songs = follow(clickMore(chat, R.id.tt_room_song_layout), ESRoomSongActivity.class);
		ViewPager pager = songs.findViewById(R.id.tt_member_viewpager);
		ListView songList = listOn(pager, 0);
		// Page 0 has to hold all three songs before a row is tapped; row 1 is the one the test
		// orders.
		waitFor(() -> names(songList, R.id.song_item_name).size() == 3);
		assertEquals("甜蜜蜜", names(songList, R.id.song_item_name).get(1));

		// getView with no convert view builds a fresh row whose status button is clicked, and the
		// dialog's OK confirms the order.
		songList.getAdapter().getView(1, null, songList).findViewById(R.id.song_item_status).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		// An order costs 100. The server's balance is checked first, and then the app's cached
		// copy, which updates on its own later.
		waitFor(() -> server.money(TEST) == before - 100);
		waitFor(() -> AccountManager.getInstance().getUserInfo().getMoney() == before - 100);
		ListView ordered = listOn(pager, 1);
		waitFor(() -> names(ordered, R.id.song_item_name).contains("甜蜜蜜"));
		// The singer column of the ordered list names the user who ordered, here the test
		// account's nickname; lastIndexOf takes the lowest row for the song.
		assertEquals("测试用户", names(ordered, R.id.song_item_singer).get(names(ordered, R.id.song_item_name).lastIndexOf("甜蜜蜜")));

		// Turning to the ordered songs and back asks the room for its lists again: both stay whole.
		pager.setCurrentItem(1);
		// listOn looks the pages up again by their header text, because the pager may have rebuilt
		// the page views after the swipe.
		pager.setCurrentItem(0);
		assertEquals(3, names(listOn(pager, 0), R.id.song_item_name).size());
		assertTrue(names(listOn(pager, 1), R.id.song_item_name).contains("甜蜜蜜"));
	}

	@Test
	public void reportSendsTheRoomToTheServer() throws Exception {
		ChatRoom chat = enter(login("test", "123456"));
		// The server is shared by every test in the JVM, so the count taken first makes index
		// before the new report, whatever came earlier.
		int before = server.reports().size();
		clickMore(chat, R.id.tt_customer_service_center);
		waitFor(() -> server.reports().size() == before + 1);
		JSONObject report = server.reports().get(before);
		assertEquals(TEST, report.getLong("userId"));
		assertEquals(ROOM, report.getLong("roomId"));
		waitFor(() -> chat.getString(R.string.es_report_str).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void luckyDrawDrawsAndLowersTheBalance() throws Exception {
		ChatRoom chat = enter(login("test", "123456"));
		long before = server.money(TEST);
		CircleActivity draw = follow(clickMore(chat, R.id.tt_lucky_draw_layout), CircleActivity.class);
		draw.findViewById(R.id.tt_lucky_draw_once).performClick();
		// A single draw costs 100, and its result text is filled in with a count of "1".
		waitFor(() -> server.money(TEST) == before - 100);
		waitFor(() -> shownText(draw, R.id.tt_lucky_result_text)
				.equals(String.format(draw.getString(R.string.tt_lucky_draw_result), "1")));
		waitFor(() -> AccountManager.getInstance().getUserInfo().getMoney() == before - 100);
	}

	@Test
	public void breakingAnEggLeavesTheRoomForTheGameAndBackIntoIt() throws Exception {
		ChatRoom chat = enter(login("test", "123456"));
		long before = server.money(TEST);
		// eggs leaves the room, destroys its controller and returns the started game screen.
		TTGameBreakingeggActivity eggs = eggs(chat);
		assertEquals("小鱼儿", shownText(eggs, R.id.tt_egg_anchor_text));
		eggs.findViewById(R.id.tt_egg_1).performClick();
		// An egg costs 50: a balance of 1000 should fall to 950.
		waitFor(() -> server.money(TEST) == before - 50);
		waitFor(() -> shownText(eggs, R.id.tt_egg_result_text).startsWith("恭喜砸中"));
		assertEquals(before - 50, AccountManager.getInstance().getUserInfo().getMoney());

		// Going back starts ChatRoom again, and its roomInfo extra carries the same room.
		eggs.onBackClick(null);
		Intent back = shadowOf(eggs).getNextStartedActivity();
		assertEquals(ChatRoom.class.getName(), back.getComponent().getClassName());
		assertEquals(ROOM, ((TTUserRoomInfo) back.getSerializableExtra("roomInfo")).getRoomId());
	}

	@Test
	public void gameEntryOffersTheDownloadWhenTheGameIsMissing() throws Exception {
		ChatRoom chat = enter(login("test", "123456"));
		// The intent is kept so the game screen can be built twice from it: once to cancel and
		// once to accept.
		Intent entry = clickMore(chat, R.id.tt_live_more_game_layout);
		ESGameActivity game = follow(entry, ESGameActivity.class);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		assertEquals(String.format(game.getString(R.string.tt_game_need_download), "香车美女"),
				shownText(ask.getWindow().getDecorView(), R.id.message));
		// Cancel finishes the game screen without starting anything.
		ask.findViewById(R.id.negativeButton).performClick();
		assertTrue(game.isFinishing());
		// OK downloads the game from the server and hands it to the installer.
		ESGameActivity again = follow(entry, ESGameActivity.class);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		// Once the download is done the screen finishes; the MIME type of the intent it started is
		// the one Android uses for package archives.
		waitFor(again::isFinishing);
		assertEquals("application/vnd.android.package-archive", shadowOf(again).getNextStartedActivity().getType());
	}

	@Test
	public void shareSendsTheRoomLinkBySmsAndTheSocialSitesRefuse() throws Exception {
		ChatRoom chat = enter(login("test", "123456"));
		chat.findViewById(R.id.tt_room_share_image).performClick();
		// One popup content view serves all three share taps below.
		View pop = chat.getRoomPoper().getPopupWindow().getContentView();
		pop.findViewById(R.id.sms_share).performClick();
		Intent sms = shadowOf(chat).getNextStartedActivity();
		assertTrue(sms.getStringExtra("sms_body").startsWith("小鱼儿"));
		// The link carries the user and room ids; only the part of the query before the time value
		// is checked.
		assertTrue(sms.getStringExtra("sms_body").contains("share.aspx?userId=20001&roomId=10005&time="));

		pop.findViewById(R.id.weixin_share).performClick();
		// WeChat is refused straight away with a toast, so no wait is needed.
		assertEquals(chat.getString(R.string.es_wechat_not_available), ShadowToast.getTextOfLatestToast());

		pop.findViewById(R.id.weibo_share).performClick();
		AlertDialog bind = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(chat.getString(R.string.es_room_share_weibo_bind_hint), shadowOf(bind).getMessage().toString());
		bind.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// After OK on the bind dialog, the Weibo step fails with a toast, which the test waits
		// for.
		waitFor(() -> chat.getString(R.string.es_weibo_auth_failed).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void loggedOutTheMorePanelAsksToLogIn() throws Exception {
		ChatRoom chat = enter(Robolectric.buildActivity(Activity.class).setup().get());
		for (int item : new int[] { R.id.tt_customer_service_center, R.id.tt_lucky_draw_layout,
				R.id.tt_live_more_game_layout, R.id.tt_room_breakingegg_layout, R.id.tt_guard_layout,
				R.id.tt_room_repag_layout }) {
			// Drops the log-in popup left by the previous item, so each item must show a new one.
			chat.getRoomPoper().destroy();
			// A logged-out tap starts no screen, so clickMore returns null.
			assertNull(clickMore(chat, item));
			assertTrue(chat.getRoomPoper().getRoomPoperImp() instanceof TTRoomLoginPop);
			assertTrue(chat.getRoomPoper().getPopupWindow().isShowing());
		}
	}

	@Test
	public void tooLittleMoneyOrAStaleTokenIsRefused() throws Exception {
		// anchor3 has less than 50, the price of the cheapest item tried here.
		ChatRoom chat = enter(login("anchor3", "123456")); // no money
		assertTrue(server.money(ANCHOR3) < 50);
		CircleActivity draw = follow(clickMore(chat, R.id.tt_lucky_draw_layout), CircleActivity.class);
		draw.findViewById(R.id.tt_lucky_draw_once).performClick();
		// The draw is refused with a toast before any request, so the toast is checked without
		// waiting.
		assertEquals(draw.getString(R.string.tt_balance_not_enought), ShadowToast.getTextOfLatestToast());

		ESRoomSongActivity songs = follow(clickMore(chat, R.id.tt_room_song_layout), ESRoomSongActivity.class);
		ListView songList = listOn(songs.findViewById(R.id.tt_member_viewpager), 0);
		// The adapter stays null until the song list arrives.
		waitFor(() -> songList.getAdapter() != null && songList.getAdapter().getCount() > 0);
		songList.getAdapter().getView(0, null, songList).findViewById(R.id.song_item_status).performClick();
		assertEquals(songs.getString(R.string.tt_balance_not_enought), ShadowToast.getTextOfLatestToast());

		// An egg costs 50: the server refuses and the recharge screen opens.
		TTGameBreakingeggActivity eggs = eggs(chat);
		eggs.findViewById(R.id.tt_egg_0).performClick();
		// Unlike the draw and the song, the egg is refused by the server, so the result text is
		// awaited.
		waitFor(() -> shownText(eggs, R.id.tt_egg_result_text).equals(eggs.getString(R.string.tt_balance_not_enought)));
		assertEquals(ESRechargeMethods.class.getName(), shadowOf(eggs).getNextStartedActivity().getComponent().getClassName());

		// Logged in again elsewhere, the old token breaks no egg.
		phoneLogin("anchor3", "123456");
		eggs.findViewById(R.id.tt_egg_2).performClick();
		// On a stale token the result text is emptied and an error dialog shows.
		waitFor(() -> shownText(eggs, R.id.tt_egg_result_text).isEmpty());
		assertEquals(eggs.getString(R.string.es_error_http_invalid_token),
				shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.message));
		// Nothing was charged at any step, so anchor3's balance is still 0.
		assertEquals(0, server.money(ANCHOR3));
	}

	// ------------------------------------------------------------------ helpers

	/** Opens ROOM as ServerTestBase.openRoom does and keeps it for closing after the test. */
	private ChatRoom enter(Activity from) throws Exception {
		// A member count of 0 means openRoom waits only for the seats and the balance.
		room = openRoom(from, ROOM, 0);
		return room.get();
	}

	/** Opens the top bar's "more" panel, taps one of its items and returns the screen it starts, if any. */
	private static Intent clickMore(ChatRoom chat, int item) {
		// The tap on the image is made only while the panel is hidden, then the panel is asserted
		// visible before its item is tapped.
		View more = chat.findViewById(R.id.tt_top_more_layout);
		if (more.getVisibility() != View.VISIBLE)
			chat.findViewById(R.id.tt_top_more_image).performClick();
		assertEquals(View.VISIBLE, more.getVisibility());
		more.findViewById(item).performClick();
		// Gives null when the tap started no activity, which the logged-out test relies on.
		return shadowOf(chat).getNextStartedActivity();
	}

	/** The egg game, opened from the more panel; the room closes behind it. */
	private TTGameBreakingeggActivity eggs(ChatRoom chat) {
		clickMore(chat, R.id.tt_room_breakingegg_layout);
		// The room finishes once it starts the game; its intent is read only after that.
		waitFor(() -> chat.isFinishing());
		Intent intent = shadowOf(chat).getNextStartedActivity();
		// The room is destroyed here, so leave finds it destroyed and skips it.
		room.pause().stop().destroy();
		return follow(intent, TTGameBreakingeggActivity.class);
	}

	private static <T extends Activity> T follow(Intent intent, Class<T> type) {
		// Asserts the intent targets the expected screen before building it, so a wrong target
		// fails here and not with a class cast.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static ListView fieldList(TTRank rank) {
		// Returns the list of the first field-rank fragment that has a view, or null until one
		// does.
		for (Fragment f : rank.getSupportFragmentManager().getFragments())
			if (f instanceof TTRoomFieldRankFragment && f.getView() != null)
				return listOf(f.getView());
		return null;
	}

	/** The list on one page of the song screen's pager: page 0 has the singers' column, page 1 the fans'. */
	private static ListView listOn(ViewPager pager, int page) {
		// Pages are found by their header text, because the pager's child order need not match
		// page order.
		String column = pager.getContext().getString(page == 0 ? R.string.es_song_singer : R.string.es_song_singer_fans);
		for (int i = 0; i < pager.getChildCount(); i++)
			if (column.equals(shownText(pager.getChildAt(i), R.id.song_singer)))
				return listOf(pager.getChildAt(i));
		return null;
	}

	/**
	 * Depth-first search for the first ListView, with the view itself checked first.
	 */
	private static ListView listOf(View v) {
		if (v instanceof ListView)
			return (ListView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (listOf(((ViewGroup) v).getChildAt(i)) != null)
				return listOf(((ViewGroup) v).getChildAt(i));
		return null;
	}

	private static List<String> names(ListView list) {
		// Rank rows put the user's name in R.id.name.
		return names(list, R.id.name);
	}

	/** The texts of one view of each row of a list, top first. */
	private static List<String> names(ListView list, int id) {
		List<String> out = new ArrayList<>();
		ListAdapter a = list == null ? null : list.getAdapter();
		// Unwraps a header adapter so that header and footer rows are not read as rows.
		if (a instanceof android.widget.HeaderViewListAdapter)
			a = ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			TextView t = a.getView(i, null, list).findViewById(id);
			// Rows without a view of that id are skipped and add nothing.
			if (t != null)
				out.add(t.getText().toString());
		}
		return out;
	}

	/** A user gives the room's anchor one gift from another phone's room socket. */
	private static void give(String account, int giftId) throws Exception {
		// Logs the account in over HTTP to get a userId and token for the socket's entry message.
		JSONObject me = phoneLogin(account, "123456");
		long userId = me.getLong("userId"), before = server.money(userId);
		// The room socket listens on the stub server's ws port, at a path that is the room id.
		SecondPhone p = SecondPhone.connect(URI.create("ws://127.0.0.1:" + server.wsPort() + "/" + ROOM));
		try {
			p.enter(ROOM, me);
			// The gift is sent only after this tagged reply, which comes after the socket's entry.
			p.await(10010210);
			p.send(new JSONObject().put("MsgTag", 10010208).put("giftId", giftId).put("giftCount", 1).toString());
			// A balance drop shows that the server took the gift.
			waitFor(() -> server.money(userId) < before);
		} finally {
			// The socket is closed even when a wait fails, so no connection outlives the call.
			p.closeBlocking();
		}
	}
}
