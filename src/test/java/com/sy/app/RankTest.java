/*
 * Robolectric tests that drive the app's rank screens against the test server and check that each
 * list shows the same names, in the same order, as the server's own answer fetched over postOk.
 * Replies reach the screens asynchronously, so every check polls with waitFor until the drawn rows
 * match rather than asserting at once. Extra socket clients opened with SecondPhone.join go into
 * peers, and a chat room opened by enterRoom is kept in room; leave() tears down both after each
 * test. The row helpers read the R.id.name text of every adapter row, unwrapping
 * HeaderViewListAdapter so pull-to-refresh headers and footers never count as rows.
 */
package com.sy.app;

import static com.sy.app.SecondPhone.postOk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sy.app.Rank.ESAudienceActivity;
import com.sy.app.Rank.ESQingXinActivity;
import com.sy.app.Rank.ESRank;
import com.sy.app.Rank.TTRank;
import com.sy.app.Rank.TTRoomFieldRankFragment;
import com.sy.app.Rank.TTRoomWeekRankFragment;
import com.sy.app.main.ESRankListActivity;
import com.sy.app.main.TTMainRankActivtity;
import com.sy.app.namecard.ESNameCard;
import com.sy.app.namecard.TTMyNameCard;
import com.sy.app.namecard.TTOtherNameCard;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.room.ChatRoom;
import com.sy.app.widget.XListView;
import com.sy.app.ui.TTMainActivity;

import java.util.ArrayList;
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

/** The ranking screens: the home bar's week/month ranks, a row's card, gifts moving the order, the older rank screens. */
@RunWith(RobolectricTestRunner.class)
public class RankTest extends ServerTestBase {
	/**
	 * Indexed by the same rank type number passed as rankType to the server: 0 is the anchor
	 * layout, 1 the rich layout and 2 the gift layout, so TYPE_LAYOUTS[type] pairs with
	 * serverRank(type, period).
	 */
	private static final int[] TYPE_LAYOUTS = { R.id.es_rank_anchor_layout, R.id.es_rank_rich_layout,
			R.id.es_rank_gift_layout };

	/**
	 * Every client a test joins is added here so leave() can close it, whether the test passed or
	 * failed.
	 */
	private final List<SecondPhone> peers = new ArrayList<>();
	/**
	 * Set only by enterRoom; stays null in tests that never open a chat room.
	 */
	private ActivityController<ChatRoom> room;

	@After
	public void leave() throws Exception {
		// A room already destroyed is skipped so only a live controller is walked through pause,
		// stop and destroy.
		if (room != null && !room.get().isDestroyed())
			room.pause().stop().destroy();
		for (SecondPhone p : peers)
			p.closeBlocking();
	}

	@Test
	public void rankTabListsEveryTypeForWeekAndMonthInServerOrder() throws Exception {
		TTMainRankActivtity screen = openFromHomeBar();
		// Each pass checks one type on both the week list and the month list, which are separate
		// ListViews.
		for (int type = 0; type < 3; type++) {
			// The anchor type is already shown; picking it again would send a second request whose
			// late reply could land after the next type's.
			if (type > 0)
				screen.findViewById(TYPE_LAYOUTS[type]).performClick();
			// Period 0 is the week; the rows must equal the server's top ten exactly, order
			// included.
			waitForRows(screen, R.id.tt_home_rank_content_layout, serverRank(type, 0));
			screen.findViewById(R.id.pre_month_star).performClick();
			waitForRows(screen, R.id.tt_home_rank_month_layout, serverRank(type, 1));
			// Going back to the week page reloads it; its reply must land before the next type's
			// request, or it would overwrite that type's rows.
			ListView week = screen.findViewById(R.id.tt_home_rank_content_layout);
			// The adapter is kept so the reload can be detected: a new reply installs a different
			// adapter instance.
			ListAdapter shown = week.getAdapter();
			screen.findViewById(R.id.now_week_star).performClick();
			// Once the adapter differs, the week reply has arrived and the next type can be
			// clicked.
			waitFor(() -> week.getAdapter() != shown);
		}
	}

	@Test
	public void aRowOpensTheUsersCard() throws Exception {
		TTMainRankActivtity screen = openFromHomeBar();
		List<String> order = serverRank(0, 0);
		waitForRows(screen, R.id.tt_home_rank_content_layout, order);
		ListView list = screen.findViewById(R.id.tt_home_rank_content_layout);
		// Position 0 of the adapter is the first data row here, so it is the server's top entry.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent card = shadowOf(screen).getNextStartedActivity();
		assertEquals(TTOtherNameCard.class.getName(), card.getComponent().getClassName());
		// The card receives the ranked user as a JSON string in the userInfo extra.
		JSONObject user = new JSONObject(card.getStringExtra("userInfo"));
		assertEquals(order.get(0), user.getString("nickname"));
		TTOtherNameCard shown = Robolectric.buildActivity(TTOtherNameCard.class, card).setup().get();
		// The card fills its nickname view only after its own load, hence the wait.
		waitFor(() -> order.get(0).equals(text(shown, R.id.tt_namecard_nickname)));
	}

	@Test
	public void aGiftMovesTheAnchorToTheTopOfTheWeek() throws Exception {
		TTMainRankActivtity screen = openFromHomeBar();
		waitForRows(screen, R.id.tt_home_rank_content_layout, serverRank(0, 0));
		assertNotEquals("阿杰", rows(screen, R.id.tt_home_rank_content_layout).get(0));
		// 土豪哥 gives 阿杰 more castles (5000 each) than the week's leading anchor received.
		int castles = (int) (serverTotals(0, 0).getJSONObject(0).getLong("total") / 5000) + 1;
		// The rich account joins room 10003, the room that receives the gift.
		SecondPhone rich = SecondPhone.join("rich", "888888", 10003);
		peers.add(rich);
		// The giver's balance is read first so the wait below can tell when the server has charged
		// the gift.
		long before = server.money(20002);
		rich.send(new JSONObject().put("MsgTag", 10010208).put("giftId", 5).put("giftCount", castles)
				.put("dUserId", 10003).toString());
		// The balance falls by 5000 per castle only once the server has applied the gift, so the
		// rank reload below sees the new totals.
		waitFor(() -> server.money(20002) == before - 5000L * castles);
		// Picking the shown type again reloads the page.
		screen.findViewById(R.id.es_rank_anchor_layout).performClick();
		waitFor(() -> "阿杰".equals(first(screen)));
	}

	@Test
	public void ownRowOpensMyCardAndGiftRowsOpenNoCard() throws Exception {
		// Signed in as the rich account, whose own row must appear on the rich rank.
		login("rich", "888888");
		TTMainRankActivtity screen = openFromHomeBar();
		ListView list = screen.findViewById(R.id.tt_home_rank_content_layout);
		// The anchor page's first reply must land before the rich type's request is sent.
		waitFor(() -> list.getAdapter() != null);
		// Switching to the rich type; the wait above keeps the anchor reply from landing over
		// these rows.
		screen.findViewById(R.id.es_rank_rich_layout).performClick();
		List<String> order = serverRank(1, 0);
		waitForRows(screen, R.id.tt_home_rank_content_layout, order);
		// The row index of the signed-in user's own nickname within the server's order.
		int mine = order.indexOf("土豪哥");
		list.performItemClick(list.getAdapter().getView(mine, null, list), mine, 0);
		// The user's own row opens the card for oneself rather than the card for another user.
		assertEquals(TTMyNameCard.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.findViewById(R.id.es_rank_gift_layout).performClick();
		waitForRows(screen, R.id.tt_home_rank_content_layout, serverRank(2, 0));
		// On the gift type a row names a gift, not a user, so tapping it starts nothing.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void roomFansRankFromTheRoomListsThisShowAndTheWeek() throws Exception {
		// 月月 gives 小雨 a rose in this show; 土豪哥 and 测试用户 gave days ago.
		SecondPhone anchor2 = SecondPhone.join("anchor2", "123456", 10001);
		peers.add(anchor2);
		long before = server.money(10002);
		// No recipient is set, so the gift goes to the joined room's anchor; a rose costs one
		// unit, as the wait below shows.
		anchor2.send(new JSONObject().put("MsgTag", 10010208).put("giftId", 1).put("giftCount", 1).toString());
		waitFor(() -> server.money(10002) == before - 1);
		// The room is entered as room and user 10001 and counted as open once its welcome message
		// arrives.
		ChatRoom chat = enterRoom(10001, "小雨");
		// The fans area of the room starts the fans rank screen, checked next.
		chat.findViewById(R.id.tt_room_fans_layout).performClick();
		Intent intent = shadowOf(chat).getNextStartedActivity();
		assertEquals(TTRank.class.getName(), intent.getComponent().getClassName());
		TTRank rank = Robolectric.buildActivity(TTRank.class, intent).setup().get();
		// The this-show page lists the giver of the rose sent above.
		waitFor(() -> rows(page(rank, TTRoomFieldRankFragment.class)).contains("月月"));
		// Gifts from before this show stay off the this-show page.
		assertFalse(rows(page(rank, TTRoomFieldRankFragment.class)).contains("土豪哥"));
		rank.findViewById(R.id.rank_tab_week).performClick();
		// The week page loads only after its tab is picked; three rows are enough to check its
		// top.
		waitFor(() -> rows(page(rank, TTRoomWeekRankFragment.class)).size() >= 3);
		List<String> week = rows(page(rank, TTRoomWeekRankFragment.class));
		assertEquals("土豪哥", week.get(0));
		assertTrue(week.contains("月月"));
	}

	@Test
	public void roomWeekRankRowsShowTheContribution() throws Exception {
		// The room owner goes in as a long extra under the rank screen's own key.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TTRank.class).putExtra("com.es.app.Rank.ESRank.userId", 10001L);
		TTRank rank = Robolectric.buildActivity(TTRank.class, intent).setup().get();
		rank.findViewById(R.id.rank_tab_week).performClick();
		waitFor(() -> rows(page(rank, TTRoomWeekRankFragment.class)).size() >= 3);
		// rankType 0 asks the server for the week list, whose first entry should match the first
		// drawn row.
		JSONObject top = postOk("room/fansRank", new JSONObject().put("userId", 10001).put("rankType", 0)).getJSONArray("roomList").getJSONObject(0);
		ListView list = listOf(page(rank, TTRoomWeekRankFragment.class));
		// Unwrapping the header adapter makes index 0 the first data row rather than the refresh
		// header.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		TextView money = rows.getView(0, null, list).findViewById(R.id.money_text);
		// The contribution shows with no decimals, rounding half up; for example 1234.5 shows as
		// "1235".
		assertEquals(String.format("%.0f", top.getDouble("contribution")), money.getText().toString());
	}

	@Test
	public void olderRankListListsEachTypeAndPeriodAndARowOpensTheCard() throws Exception {
		// Recreating the activity checks that a rebuilt screen still loads its list.
		ESRankListActivity first = Robolectric.buildActivity(ESRankListActivity.class).setup().recreate().get(); // built again, as after a rotation
		List<String> week = serverRank(0, 0);
		// Type 0, period 0: the anchor week rank.
		waitFor(() -> rows(first).equals(week));
		// Opened again, the list draws the portraits from the image loader's disk cache.
		putInDiskCache(serverTotals(0, 0).getJSONObject(0).getString("portrait_128_url"));
		ESRankListActivity screen = Robolectric.buildActivity(ESRankListActivity.class).setup().get();
		waitFor(() -> rows(screen).equals(week));
		screen.findViewById(R.id.pre_month_star).performClick();
		screen.findViewById(R.id.tv_main_title).performClick();
		screen.findViewById(R.id.es_rank_rich_layout).performClick();
		// The screen now shows the rich type for the month period, type 1 and period 1.
		List<String> month = serverRank(1, 1);
		waitFor(() -> rows(screen).equals(month));
		// listOf returns the first ListView found depth first.
		ListView list = listOf(screen.getWindow().getDecorView());
		// The list's first row is its pull-to-refresh header.
		list.performItemClick(null, 1, 0);
		Intent card = shadowOf(screen).getNextStartedActivity();
		assertEquals(ESNameCard.class.getName(), card.getComponent().getClassName());
		// Position 1 is the first data row, so the card is for the month's top entry.
		assertEquals(month.get(0), new JSONObject(card.getStringExtra("userInfo")).getString("nickname"));
	}

	@Test
	public void olderRankListsFootBringsTheNextTenAnchors() throws Exception {
		// 土豪哥 gives roses until more anchors than one page of ten got gifts this week.
		JSONObject all = new JSONObject().put("rankType", 0).put("period", 0).put("count", 100);
		// The condition is checked before each gift; every pass joins the next anchor's room,
		// starting at 10101, and sends one rose, until the server ranks more than ten anchors.
		for (long anchor = 10101; postOk("rank/list", all).getJSONArray("roomList").length() <= 10; anchor++) {
			SecondPhone rich = SecondPhone.join("rich", "888888", anchor);
			peers.add(rich);
			long before = server.money(20002);
			// Each rose costs the giver one unit; the wait confirms the server applied it before
			// the count is checked again.
			rich.send(new JSONObject().put("MsgTag", 10010208).put("giftId", 1).put("giftCount", 1).toString());
			waitFor(() -> server.money(20002) == before - 1);
		}
		// Asked with count 100, this is the full week order the screen's two pages are checked
		// against.
		JSONArray ranked = postOk("rank/list", all).getJSONArray("roomList");
		List<String> names = new ArrayList<>();
		for (int i = 0; i < ranked.length(); i++)
			names.add(ranked.getJSONObject(i).getString("nickname"));
		ESRankListActivity screen = Robolectric.buildActivity(ESRankListActivity.class).setup().get();
		// The first page holds exactly the top ten.
		waitFor(() -> rows(screen).equals(names.subList(0, 10)));
		XListView list = (XListView) listOf(screen.getWindow().getDecorView());
		loadMore(list);
		waitFor(() -> rows(screen).size() > 10);
		// The second page appends at most ten more; with 13 ranked anchors the list shows all 13.
		assertEquals(names.subList(0, Math.min(20, names.size())), rows(screen));
	}

	@Test
	public void olderRoomFansRankListsThisShowAndTheWeek() throws Exception {
		// 测试用户 gives 月月 a rose now; 土豪哥's cars for her were two days ago.
		Intent intent = yueyuesFansRankAfterARose();
		// Recreated, as in the other screens, before the first load is checked.
		ESRank screen = Robolectric.buildActivity(ESRank.class, intent).setup().recreate().get(); // built again, as after a rotation
		waitFor(() -> rows(screen).contains("测试用户"));
		// Older gifts are not counted on the this-show list.
		assertFalse(rows(screen).contains("土豪哥"));
		screen.findViewById(R.id.rank_tab_week).performClick();
		// On the week list the older, larger gifts put that giver first.
		waitFor(() -> rows(screen).size() >= 2 && "土豪哥".equals(rows(screen).get(0)));
		assertTrue(rows(screen).contains("测试用户"));
		// Caching the giver's portrait makes the next screen draw it from disk.
		putInDiskCache(postOk("user/info", new JSONObject().put("userId", 20001)).getJSONObject("userInfo").getString("portrait_128_url"));
		ESRank again = Robolectric.buildActivity(ESRank.class, intent).setup().get(); // portraits from the disk cache
		waitFor(() -> rows(again).contains("测试用户"));
	}

	@Test
	public void olderRoomFansRankLoadsWhenTheUserComesBackDuringTheFirstLoad() throws Exception {
		Intent intent = yueyuesFansRankAfterARose();
		ActivityController<ESRank> screen;
		// The server's data lock is held so no reply can be served while the screen is created,
		// started and stopped.
		synchronized (server.data) { // the server can't answer before the user has left
			screen = Robolectric.buildActivity(ESRank.class, intent).create().start();
			// The screen is stopped while its first request is still unanswered.
			screen.stop();
		}
		// The lock is released, so the reply may land while the screen is coming back; the rows
		// must still appear.
		screen.restart().resume();
		waitFor(() -> rows(screen.get()).contains("测试用户"));
	}

	@Test
	public void weekStarGiftListListsTheGiftsReceivedMostFirst() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ESQingXinActivity.class);
		// Here the owner goes in as an int extra, unlike the long used for the room week rank.
		intent.putExtra("com.es.app.Rank.ESRank.userId", 10001);
		ESQingXinActivity screen = Robolectric.buildActivity(ESQingXinActivity.class, intent).setup().recreate().get(); // built again, as after a rotation
		// The server's gift list for the anchor, in the order the screen must show.
		JSONArray gifts = postOk("user/gifts", new JSONObject().put("userId", 10001)).getJSONArray("giftList");
		List<String> order = new ArrayList<>();
		for (int i = 0; i < gifts.length(); i++)
			order.add(gifts.getJSONObject(i).getString("giftName"));
		// The rose leads the received gifts.
		assertEquals("玫瑰", order.get(0));
		waitFor(() -> rows(screen).equals(order));
		// The first gift's icon is cached so the second screen draws it from disk.
		putInDiskCache(gifts.getJSONObject(0).getString("icon_url_35"));
		ESQingXinActivity again = Robolectric.buildActivity(ESQingXinActivity.class, intent).setup().get(); // icons from the disk cache
		waitFor(() -> rows(again).equals(order));
	}

	@Test
	public void audienceListListsWhoIsInTheRoom() throws Exception {
		// The rich account stays in room 10003 until leave() closes it, so it is present while the
		// list loads.
		peers.add(SecondPhone.join("rich", "888888", 10003));
		TTUserRoomInfo info = new TTUserRoomInfo();
		info.setRoomId(10003);
		info.setUserId(10003);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ESAudienceActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("roomInfo", info);
		// The room info goes in serialized under roomInfo, the key the chat room reads as well.
		intent.putExtras(bundle);
		ESAudienceActivity screen = Robolectric.buildActivity(ESAudienceActivity.class, intent).setup().recreate().get(); // built again, as after a rotation
		waitFor(() -> rows(screen).contains("土豪哥"));
	}

	// ------------------------------------------------------------------ helpers

	/** Taps the home bar's rank tab and opens the screen it starts. */
	private static TTMainRankActivtity openFromHomeBar() {
		TTMainActivity home = Robolectric.buildActivity(TTMainActivity.class).setup().get();
		home.findViewById(R.id.tt_show_rank_fragment).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		// The home screen may start other activities first; intents are skipped until the rank
		// screen's, or until the queue is empty.
		while (intent != null && !TTMainRankActivtity.class.getName().equals(intent.getComponent().getClassName()))
			intent = shadowOf(home).getNextStartedActivity();
		// Fails when no started activity was the rank screen.
		assertNotNull(intent);
		return Robolectric.buildActivity(TTMainRankActivtity.class, intent).setup().get();
	}

	private ChatRoom enterRoom(long id, String nickname) {
		TTUserRoomInfo info = new TTUserRoomInfo();
		info.setRoomId(id);
		info.setUserId(id);
		info.setNickname(nickname);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatRoom.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("roomInfo", info);
		intent.putExtras(bundle);
		// The controller is kept in room so leave() destroys the chat room after the test.
		room = Robolectric.buildActivity(ChatRoom.class, intent).setup();
		ChatRoom screen = room.get();
		// A welcome message is treated as the sign the room finished entering.
		waitFor(() -> screen.getRoomInfo().getWelcomeMsg() != null);
		return screen;
	}

	private static String first(TTMainRankActivtity screen) {
		List<String> r = rows(screen, R.id.tt_home_rank_content_layout);
		// Null when the list has no rows yet, so callers can compare before the load.
		return r.isEmpty() ? null : r.get(0);
	}

	private static void waitForRows(Activity screen, int listId, List<String> expected) {
		// An empty expectation would match a list that has not loaded yet, since rows() returns
		// empty before an adapter is set.
		assertFalse(expected.isEmpty());
		waitFor(() -> rows(screen, listId).equals(expected));
	}

	/** The names the rows of one list show, top first. */
	private static List<String> rows(Activity screen, int listId) {
		List<String> out = new ArrayList<>();
		ListView list = screen.findViewById(listId);
		names(list, out);
		return out;
	}

	/** The names the rows of every list on the screen show. */
	private static List<String> rows(Activity screen) {
		return rows(screen.getWindow().getDecorView());
	}

	private static List<String> rows(View root) {
		List<String> out = new ArrayList<>();
		// A null root, such as a pager page not yet created, yields no rows.
		if (root != null)
			lists(root, out);
		return out;
	}

	private static ListView listOf(View v) {
		if (v instanceof ListView)
			return (ListView) v;
		// Children are searched in order; the first child holding a ListView gives the result.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (listOf(((ViewGroup) v).getChildAt(i)) != null)
				return listOf(((ViewGroup) v).getChildAt(i));
		return null;
	}

	/** The view of a pager page of the room's fans rank. */
	private static View page(TTRank rank, Class<?> type) {
		for (Fragment f : rank.getSupportFragmentManager().getFragments())
			if (type.isInstance(f))
				return f.getView();
		// Null when the page's fragment has not been added yet.
		return null;
	}

	private static void lists(View v, List<String> out) {
		// Every ListView in the tree adds its names in tree order; a nested ListView's own
		// children are not searched further.
		if (v instanceof ListView)
			names((ListView) v, out);
		else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				lists(((ViewGroup) v).getChildAt(i), out);
	}

	private static void names(ListView list, List<String> out) {
		ListAdapter a = list == null ? null : list.getAdapter();
		// Header and footer views are dropped by reading only the wrapped adapter.
		if (a instanceof HeaderViewListAdapter)
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			TextView name = a.getView(i, null, list).findViewById(R.id.name);
			// Rows without a name view, such as empty notices, add nothing.
			if (name != null)
				out.add(name.getText().toString());
		}
	}

	private static String text(Activity screen, int id) {
		TextView v = screen.findViewById(id);
		// Null when the screen has no such view.
		return v == null ? null : v.getText().toString();
	}

	/** The server's own answer for a rank: names (nicknames, or gift names for type 2), top first. */
	private static List<String> serverRank(int type, int period) throws Exception {
		JSONArray a = serverTotals(type, period);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < a.length(); i++)
			out.add(a.getJSONObject(i).optString(type == 2 ? "giftName" : "nickname"));
		return out;
	}

	private static JSONArray serverTotals(int type, int period) throws Exception {
		JSONObject reply = postOk("rank/list",
				new JSONObject().put("rankType", type).put("period", period).put("count", 10));
		// Gift ranks come back under giftsList; user ranks under roomList.
		return reply.getJSONArray(type == 2 ? "giftsList" : "roomList");
	}

	/** 测试用户 gives 月月 (room 10002) a rose; the intent opens her room's older fans rank. */
	private Intent yueyuesFansRankAfterARose() throws Exception {
		SecondPhone test = SecondPhone.join("test", "123456", 10002);
		peers.add(test);
		long before = server.money(20001);
		test.send(new JSONObject().put("MsgTag", 10010208).put("giftId", 1).put("giftCount", 1).toString());
		// The wait confirms the server charged the rose before the rank screen is opened.
		waitFor(() -> server.money(20001) == before - 1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ESRank.class);
		// Room 10002's owner is passed as an int under the rank screen's key.
		intent.putExtra("com.es.app.Rank.ESRank.userId", 10002);
		return intent;
	}
}
