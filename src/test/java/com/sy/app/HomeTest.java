package com.sy.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sy.app.account.ESRechargeMethods;
import com.sy.app.account.TTPropsShopActivtiy;
import com.sy.app.common.AccountManager;
import com.sy.app.common.ScreenMetrics;
import com.sy.app.fragment.TTGameFragment;
import com.sy.app.fragment.TTLOLSquareFragment;
import com.sy.app.fragment.TTSquareFragment;
import com.sy.app.list.ItemListAdapter;
import com.sy.app.loginregister.UserLogin;
import com.sy.app.main.GexinSdkMsgReceiver;
import com.sy.app.main.TTHomeNewsActivity;
import com.sy.app.main.TTMainRankActivtity;
import com.sy.app.main.TTSearch;
import com.sy.app.namecard.TTCitySetter;
import com.sy.app.namecard.TTMyNameCard;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.room.ChatRoom;
import com.sy.app.ui.TTMainActivity;
import com.sy.app.widget.XListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** The launcher's home screen: catalog tabs, the "more" menu, the bottom bar and the start-up work. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ServerTestBase {

	/** A fresh start plays no room (the room screens of other tests leave theirs playing). */
	@Before
	public void noRoomPlaying() {
		ScreenMetrics.setCurrentRoomInfo(null);
	}

	@Test
	public void catalogTabsShowRoomsBannerRecommendationsAndEnterARoom() {
		TTMainActivity home = Robolectric.buildActivity(TTMainActivity.class).setup().recreate().get(); // built again, as after a rotation
		waitFor(() -> list(page(home, 0)) != null && rooms(page(home, 0)) > 0);
		assertTrue(texts(home.findViewById(R.id.sliding_tabs)).containsAll(List.of("才艺秀", "LOL秀", "游戏")));
		Fragment show = page(home, 0), lol = page(home, 1), game = page(home, 2);
		assertTrue(show instanceof TTSquareFragment && lol instanceof TTLOLSquareFragment && game instanceof TTGameFragment);
		waitFor(() -> rooms(lol) > 0 && rooms(game) > 0);

		// 才艺秀: two rooms a row, a page of 20 (less the recommended anchors once those have come).
		List<String> shown = names(show);
		assertTrue(shown.containsAll(List.of("阿杰", "新秀01")) && shown.size() <= 20);
		assertEquals((shown.size() + 1) / 2, adapter(show).getCount());
		// The banner holds both activities (plus the two wrap pages) with a dot each.
		waitFor(() -> banner(show) != null && banner(show).getAdapter() != null);
		assertEquals(4, banner(show).getAdapter().getCount());
		assertEquals(2, ((ViewGroup) ((View) banner(show).getParent()).findViewById(R.id.es_page_icon_view)).getChildCount());
		// The recommended part lists its anchors.
		waitFor(() -> texts(recommended(show)).contains("官方推荐"));
		assertTrue(texts(recommended(show)).containsAll(List.of("小雨", "月月")));
		waitFor(() -> texts(recommended(lol)).contains("辉哥LOL"));
		assertTrue(names(lol).contains("小鱼儿"));
		assertEquals(List.of("游戏达人", "电竞小王"), names(game));

		row(show, 0).findViewById(R.id.roomitem2_2).findViewById(R.id.click_area).performClick();
		Intent room = next(home, ChatRoom.class);
		assertEquals(shown.get(1), ((TTUserRoomInfo) room.getSerializableExtra("roomInfo")).getNickname());
	}

	@Test
	public void recommendedPartShowsAllItsRoomsWhole() throws Exception {
		JSONObject part = server.data.seed.getJSONArray("parts").getJSONObject(0);
		Object seeded = part.get("rooms");
		synchronized (server.data) {
			part.put("rooms", new JSONArray(List.of(10001, 10002, 10004, 10005, 10006))); // every live room
		}
		try {
			ViewGroup parts = recommended(page(startHome(), 0));
			waitFor(() -> parts.getChildCount() > 0
					&& ((GridView) parts.getChildAt(0).findViewById(R.id.listview_item_gridview)).getChildCount() == 5);
			assertTrue(parts.getChildAt(0).getBottom() <= parts.getHeight()); // the part's list does not cut it
		} finally {
			synchronized (server.data) {
				part.put("rooms", seeded);
			}
		}
	}

	@Test
	public void pullToRefreshAndLoadMorePageTheRoomList() throws Exception {
		TTMainActivity home = startHome();
		Fragment show = page(home, 0);
		long loaded = System.currentTimeMillis();
		// The footer asks for the next page: the last 4 rooms of catalog 10.
		int first = names(show).size();
		clickText(list(show), "查看更多");
		waitFor(() -> names(show).size() == first + 4);
		assertEquals("新秀21", names(show).get(first + 3));

		// A pull within 15 s of the last load only ends the pull; the list stays as it is.
		pull(list(show));
		waitFor(() -> texts(list(show)).contains("下拉刷新"));
		assertEquals(first + 4, names(show).size());

		// Later, a pull reloads the first page (20 rooms less the 2 recommended ones).
		Thread.sleep(Math.max(0, loaded + 15500 - System.currentTimeMillis()));
		pull(list(show));
		waitFor(() -> names(show).size() == 18);
		assertEquals("阿杰", names(show).get(0));
	}

	@Test
	public void moreMenuLoggedOutAsksToLogIn() {
		TTMainActivity home = startHome();
		openMenu(home);
		waitFor(() -> home.findViewById(R.id.loading_progress).getVisibility() == View.GONE);
		assertEquals(0, ((ListView) home.findViewById(R.id.tt_home_anchor_live_list)).getCount());
		assertEquals("好友开播(0)", shownText(home, R.id.tt_home_anchor_live));

		home.findViewById(R.id.tt_shop_layout).performClick();
		Intent shop = next(home, TTPropsShopActivtiy.class);
		assertEquals(0, shop.getIntExtra("type", -1));
		home.findViewById(R.id.tt_main_news_layout).performClick();
		next(home, TTHomeNewsActivity.class);
		home.findViewById(R.id.tt_live_more_me_layout).performClick();
		next(home, UserLogin.class);
		home.findViewById(R.id.tt_main_rechrge_layout).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop != null && pop.isShowing());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void moreMenuLoggedInListsFriendsLiveAndOpensRechargeAndOwnCard() {
		login("test", "123456");
		TTMainActivity home = startHome();
		openMenu(home);
		ListView live = home.findViewById(R.id.tt_home_anchor_live_list);
		waitFor(() -> live.getAdapter() != null && live.getCount() > 0);
		// test subscribed to 小雨 and 小鱼儿, both live.
		List<String> anchors = new ArrayList<>();
		for (int i = 0; i < live.getCount(); i++)
			anchors.add(shownText(live.getAdapter().getView(i, null, live), R.id.tv_hoster_name));
		assertEquals(List.of("小雨", "小鱼儿"), anchors);
		assertEquals("好友开播(2)", shownText(home, R.id.tt_home_anchor_live));

		home.findViewById(R.id.tt_main_rechrge_layout).performClick();
		next(home, ESRechargeMethods.class);
		home.findViewById(R.id.tt_live_more_me_layout).performClick();
		next(home, TTMyNameCard.class);
		// A friend's row enters that room and closes the menu.
		live.getAdapter().getView(1, null, live).findViewById(R.id.tt_item_layout).performClick();
		Intent room = next(home, ChatRoom.class);
		assertEquals(10005, ((TTUserRoomInfo) room.getSerializableExtra("roomInfo")).getRoomId());
		assertEquals(View.GONE, home.findViewById(R.id.tt_more_menu_layout).getVisibility());
	}

	@Test
	public void bottomBarPicksCityOpensRankAndSearchAndPreviewsAnAnchor() {
		TTMainActivity home = startHome();
		Fragment show = page(home, 0);

		// A city's rooms show on screen, the recommended ones too, with no header above them.
		pickCity(home, 1); // 北京, the first entry after "all cities"
		waitFor(() -> onScreen(show).equals(List.of("小雨", "阿杰")));
		assertEquals("北京", shownText(home, R.id.tt_address_text));
		assertFalse(texts(list(show)).contains("官方推荐"));
		pickCity(home, 2); // 上海: its only room is recommended
		waitFor(() -> onScreen(show).equals(List.of("月月")));

		// Home again: all cities, the header is back.
		home.findViewById(R.id.tt_show_fragment).performClick();
		waitFor(() -> names(show).size() == 18);
		assertTrue(texts(list(show)).contains("官方推荐"));

		home.findViewById(R.id.tt_show_rank_fragment).performClick();
		next(home, TTMainRankActivtity.class);
		home.findViewById(R.id.tt_show_search_fragment).performClick();
		next(home, TTSearch.class);

		// The recommended anchor's poster enters that anchor's room.
		View poster = home.findViewById(R.id.tt_show_anchor_image);
		waitFor(() -> poster.getTag() != null);
		TTUserRoomInfo anchor = (TTUserRoomInfo) poster.getTag();
		poster.performClick();
		Intent room = next(home, ChatRoom.class);
		assertEquals(anchor.getUserId(), ((TTUserRoomInfo) room.getSerializableExtra("roomInfo")).getUserId());
	}

	@Test
	public void lolAndGameTabsListThePickedCitysRoomsAndLiveBringsAllBack() {
		TTMainActivity home = startHome();
		Fragment lol = page(home, 1), game = page(home, 2);
		waitFor(() -> list(lol) != null && names(lol).contains("小鱼儿") && rooms(game) == 2); // the pager may not have built the page yet
		ViewPager pager = home.findViewById(R.id.tt_menu_viewpager);

		// 广州 on LOL秀: its recommended 辉哥LOL alone, on screen; 上海: 小鱼儿 alone, no header on top.
		pager.setCurrentItem(1);
		pickCity(home, 5);
		waitFor(() -> onScreen(lol).equals(List.of("辉哥LOL")));
		pickCity(home, 2);
		waitFor(() -> onScreen(lol).equals(List.of("小鱼儿")));
		assertFalse(texts(list(lol)).contains("辉哥LOL"));
		home.findViewById(R.id.tt_show_fragment).performClick();
		waitFor(() -> names(lol).contains("小鱼儿") && texts(list(lol)).contains("辉哥LOL"));

		pager.setCurrentItem(2);
		pickCity(home, 5);
		waitFor(() -> names(game).equals(List.of("游戏达人")));
		home.findViewById(R.id.tt_show_fragment).performClick();
		waitFor(() -> names(game).equals(List.of("游戏达人", "电竞小王")));
	}

	@Test
	public void theRoomsStillLoadWhenTheUserLeavesAndComesBackDuringTheFirstLoad() {
		ActivityController<TTMainActivity> controller;
		synchronized (server.data) { // the server can't answer before the user has left
			controller = Robolectric.buildActivity(TTMainActivity.class).setup();
			controller.pause().stop();
		}
		TTMainActivity home = controller.restart().start().resume().get();
		waitFor(() -> list(page(home, 0)) != null && rooms(page(home, 0)) > 0);
	}

	@Test
	public void aPullAfterAFailedFirstLoadBringsTheRoomsBackOnEveryTab() {
		// The server does not answer while the home starts: each tab shows its failure pane.
		server.stop();
		TTMainActivity home = Robolectric.buildActivity(TTMainActivity.class).setup().get();
		try {
			waitFor(() -> failed(page(home, 0)) && failed(page(home, 1)) && failed(page(home, 2)));
		} finally {
			server = StubServer.start(StubServer.HTTP_PORT, StubServer.WS_PORT);
		}
		for (int i = 0; i < 3; i++)
			pull(list(page(home, i)));
		waitFor(() -> rooms(page(home, 0)) > 0 && rooms(page(home, 1)) > 0 && rooms(page(home, 2)) > 0);
	}

	@Test
	public void aNewStartLogsInAgainFromStoredLoginAndBindsPush() {
		login("test", "123456");
		// The push service hands over its client id; then the process ends.
		Intent push = new Intent();
		Bundle extras = new Bundle();
		extras.putInt("action", 10002);
		extras.putString("clientid", "home-cid-1");
		push.putExtras(extras);
		new GexinSdkMsgReceiver().onReceive(RuntimeEnvironment.getApplication(), push);
		AccountManager.destroyInstance();
		assertFalse(AccountManager.getInstance().isLogin());

		startHome();
		waitFor(() -> AccountManager.getInstance().isLogin());
		assertEquals(20001, AccountManager.getInstance().getUserId());
		waitFor(() -> "home-cid-1".equals(server.pushClientId(20001)));
	}

	@Test
	public void startReportsStatisticsOnceChecksUpdateSilentlyAndBackAsksAgain() throws Exception {
		int before = server.statisticsCount();
		TTMainActivity home = startHome();
		waitFor(() -> server.statisticsCount() == before + 1);
		waitFor(() -> RuntimeEnvironment.getApplication().getSharedPreferences("deviceInfo", 0).getBoolean("ISCHECK", false));

		// A second start sends no report; the server's version is the installed one: no dialog.
		startHome();
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before + 1, server.statisticsCount());
		assertNull(ShadowDialog.getLatestDialog());

		// One Back only warns (a second one would end the process).
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
	}

	@Test
	public void aNewerVersionOnTheServerIsOfferedAtStart() {
		server.latestVersion(2, "修复了一些问题");
		try {
			startHome();
			waitFor(() -> ShadowDialog.getLatestDialog() != null);
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			assertEquals("修复了一些问题", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
		} finally {
			server.latestVersion(1, "");
		}
	}

	// ------------------------------------------------------------------ helpers

	/** Starts the launcher and waits for the first tab's rooms. */
	private static TTMainActivity startHome() {
		TTMainActivity home = Robolectric.buildActivity(TTMainActivity.class).setup().get();
		waitFor(() -> list(page(home, 0)) != null && rooms(page(home, 0)) > 0);
		return home;
	}

	private static Fragment page(TTMainActivity home, int index) {
		ViewPager pager = home.findViewById(R.id.tt_menu_viewpager);
		return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index);
	}

	private static XListView list(Fragment page) {
		return page.getView() == null ? null : findView(page.getView(), XListView.class);
	}

	private static ItemListAdapter adapter(Fragment page) {
		ListAdapter a = list(page).getAdapter();
		return (ItemListAdapter) ((HeaderViewListAdapter) a).getWrappedAdapter();
	}

	private static int rooms(Fragment page) {
		return list(page) == null || list(page).getAdapter() == null || failed(page) ? 0 : adapter(page).getList().size();
	}

	/** Whether the page shows the failure pane: a pull list with no rows adapter. */
	private static boolean failed(Fragment page) {
		return list(page) != null && list(page).getAdapter() != null && adapter(page) == null;
	}

	/** Row i of a room list as the list draws it. */
	private static View row(Fragment page, int i) {
		return adapter(page).getView(i, null, list(page));
	}

	/** The nicknames the room rows show, in order. */
	private static List<String> names(Fragment page) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < adapter(page).getCount(); i++) {
			View row = row(page, i);
			for (int slot : new int[] { R.id.roomitem2_1, R.id.roomitem2_2 })
				if (row.findViewById(slot).getVisibility() == View.VISIBLE)
					out.add(shownText(row.findViewById(slot), R.id.room_name));
		}
		return out;
	}

	/** The nicknames of the room rows that the list has laid out within its own height. */
	private static List<String> onScreen(Fragment page) {
		List<String> out = new ArrayList<>();
		XListView l = list(page);
		for (int i = 0; i < l.getChildCount(); i++) {
			View row = l.getChildAt(i);
			if (row.getTop() < l.getHeight() && row.findViewById(R.id.roomitem2_1) != null)
				for (int slot : new int[] { R.id.roomitem2_1, R.id.roomitem2_2 })
					if (row.findViewById(slot).getVisibility() == View.VISIBLE)
						out.add(shownText(row.findViewById(slot), R.id.room_name));
		}
		return out;
	}

	/** The banner above the recommended parts in the list header. */
	private static ViewPager banner(Fragment page) {
		return ((View) recommended(page).getParent()).findViewById(R.id.viewPager);
	}

	/** The recommended parts' list in the list header, drawn row by row. */
	private static ViewGroup recommended(Fragment page) {
		ListAdapter a = list(page).getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			View v = a.getView(i, null, list(page));
			ListView parts = v.findViewById(R.id.list_view);
			if (parts != null && parts != list(page)) {
				return parts;
			}
		}
		throw new AssertionError("no recommended list");
	}

	/** The texts a view shows as shownTexts gives them, but the pull list gives only its header and footer. */
	private static List<String> texts(View root) {
		if (!(root instanceof XListView))
			return shownTexts(root);
		List<String> out = new ArrayList<>();
		XListView l = (XListView) root;
		ListAdapter a = l.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++)
			if (i < l.getHeaderViewsCount() || i >= a.getCount() - l.getFooterViewsCount())
				out.addAll(shownTexts(a.getView(i, null, l)));
		return out;
	}

	private static void clickText(XListView l, String text) {
		ListAdapter a = l.getAdapter();
		for (int i = a.getCount() - 1; i >= 0; i--) {
			View v = findText(a.getView(i, null, l), text);
			if (v != null) {
				v.performClick();
				return;
			}
		}
		throw new AssertionError("no " + text);
	}

	private static View findText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = findText(((ViewGroup) root).getChildAt(i), text);
				if (v != null)
					return v;
			}
		return null;
	}


	/** Taps the menu button and lets its opening animation end. */
	private static void openMenu(TTMainActivity home) {
		home.findViewById(R.id.tt_main_title_left).performClick();
		assertEquals(View.VISIBLE, home.findViewById(R.id.tt_more_menu_layout).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** Taps the city button and picks the picker's entry at that row (0 is all cities). */
	private static void pickCity(TTMainActivity home, int row) {
		home.findViewById(R.id.tt_city_show_fragment).performClick();
		Intent pick = next(home, TTCitySetter.class);
		assertTrue(pick.getBooleanExtra("allCity", false));
		TTCitySetter setter = Robolectric.buildActivity(TTCitySetter.class, pick).setup().get();
		ExpandableListView cities = setter.getExpandableListView();
		cities.performItemClick(cities.getAdapter().getView(row, null, cities), row, 0);
		assertTrue(setter.isFinishing());
		shadowOf(home).receiveResult(pick, shadowOf(setter).getResultCode(), shadowOf(setter).getResultIntent());
	}

	private static Intent next(Activity from, Class<?> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started, expected " + screen.getSimpleName(), intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}
}
