package com.sy.app;

import static com.sy.app.SecondPhone.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sy.app.common.AccountManager;
import com.sy.app.fragment.TTEncounterFragment;
import com.sy.app.main.ESRecentlyWatchedFragment;
import com.sy.app.namecard.ESNameCard;
import com.sy.app.namecard.TTOtherNameCard;
import com.sy.app.objects.TTCatalogInfo;
import com.sy.app.ui.ESMainActivity;
import com.sy.app.widget.XListView;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The older lists: nearby users (encounter), a user's feed on the name card, the viewing history. */
@RunWith(RobolectricTestRunner.class)
public class OlderListsTest extends ServerTestBase {

	@Test
	public void encounterListsNearbyUsersNearestFirst() {
		login("test", "123456");
		setLocation(23.13, 113.26); // Guangzhou: 辉哥LOL lives here, 游戏达人 close by
		FragmentActivity host = host(TTEncounterFragment.newInstance(new TTCatalogInfo()));
		waitFor(() -> rows(host.getWindow().getDecorView()).size() >= 3);
		List<View> rows = rows(host.getWindow().getDecorView());
		assertEquals("辉哥LOL", shownText(rows.get(0), R.id.room_name));
		assertEquals("广州", shownText(rows.get(0), R.id.tt_city));
		assertEquals("游戏达人", shownText(rows.get(1), R.id.room_name));
		assertEquals("广州", shownText(rows.get(1), R.id.tt_city));
		for (View r : rows)
			assertTrue(!"测试用户".equals(shownText(r, R.id.room_name))); // not the user himself
	}

	@Test
	public void encounterLoadsTheNextPageAndOpensAUsersCard() throws Exception {
		login("test", "123456");
		setLocation(23.13, 113.26);
		FragmentActivity host = host(TTEncounterFragment.newInstance(new TTCatalogInfo()));
		View root = host.getWindow().getDecorView();
		waitFor(() -> rows(root).size() == 20);
		int total = post("encounter/list", new JSONObject().put("userId", 20001).put("count", 1)).getInt("roomTotal");
		assertTrue(total > 20);
		// Tapping the footer asks for the rows after the first page.
		XListView list = findView(root, XListView.class);
		loadMore(list);
		waitFor(() -> rows(root).size() == Math.min(40, total));
		Set<String> names = new HashSet<>();
		for (View r : rows(root))
			names.add(shownText(r, R.id.room_name));
		assertEquals(Math.min(40, total), names.size()); // no row twice
		// A row opens that user's card with the user as JSON.
		rows(root).get(0).findViewById(R.id.tt_encounter_list_item_layout).performClick();
		Intent card = shadowOf(host).getNextStartedActivity();
		assertEquals(TTOtherNameCard.class.getName(), card.getComponent().getClassName());
		assertEquals(10004, new JSONObject(card.getStringExtra("userInfo")).getLong("userId"));
	}

	@Test
	public void encounterLoadsTheNextPageAfterTheUserComesBack() {
		login("test", "123456");
		setLocation(23.13, 113.26);
		ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
		screen.get().getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, TTEncounterFragment.newInstance(new TTCatalogInfo()), "list").commitNow();
		View root = screen.get().getWindow().getDecorView();
		waitFor(() -> rows(root).size() == 20);
		screen.pause().stop().restart().start().resume(); // another screen came on top and went away
		XListView list = findView(root, XListView.class);
		loadMore(list);
		waitFor(() -> rows(root).size() > 20);
	}

	@Test
	public void nameCardFromTheHomeMenuListsTheUsersFeed() {
		ESMainActivity home = Robolectric.buildActivity(ESMainActivity.class).setup().get();
		waitFor(() -> ((ListView) home.findViewById(R.id.behind_list_show)).getAdapter().getCount() > 0);
		login("anchor1", "123456"); // 小雨 has a post in the seed
		((View) home.findViewById(R.id.avatar).getParent()).performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(ESNameCard.class.getName(), started.getComponent().getClassName());
		ESNameCard card = Robolectric.buildActivity(ESNameCard.class, started).setup().get();
		View feed = card.findViewById(R.id.es_namecard_dynamic_container);
		waitFor(() -> !rows(feed).isEmpty());
		List<View> rows = rows(feed);
		assertEquals(1, rows.size());
		assertEquals("小雨：今晚八点直播，不见不散", shownText(rows.get(0), R.id.es_dynamic_message));
		assertEquals("0", shownText(rows.get(0), R.id.es_dynamic_count));
		// A user without posts gets an empty feed, not someone else's.
		login("test", "123456");
		// login() returns at once while anchor1 is still signed in: wait for the switch.
		waitFor(() -> AccountManager.getInstance().getUserId() == 20001);
		((View) home.findViewById(R.id.avatar).getParent()).performClick();
		ESNameCard own = Robolectric.buildActivity(ESNameCard.class, shadowOf(home).getNextStartedActivity()).setup().get();
		View ownFeed = own.findViewById(R.id.es_namecard_dynamic_container);
		waitFor(() -> findView(ownFeed, XListView.class) != null);
		assertTrue(rows(ownFeed).isEmpty());
	}

	@Test
	public void viewingHistoryListsTheRoomsTheUserEntered() throws Exception {
		String account = "watch" + System.nanoTime() % 1000000;
		assertEquals("0", post("user/register", new JSONObject().put("account", account).put("password", "pw1234")
				.put("nickname", account)).getString("CheckId"));
		login(account, "pw1234");
		// Nothing watched yet: the empty notice shows.
		FragmentActivity first = host(null);
		waitFor(() -> texts(first.getWindow().getDecorView()).contains(first.getString(R.string.es_record_of_viewing)));

		enterRoom(10002);
		enterRoom(10005);
		FragmentActivity host = host(null);
		waitFor(() -> rows(host.getWindow().getDecorView()).size() == 2);
		List<View> rows = rows(host.getWindow().getDecorView());
		assertEquals("小鱼儿", shownText(rows.get(0), R.id.tv_hoster_name)); // latest first
		assertEquals("月月", shownText(rows.get(1), R.id.tv_hoster_name));
		// Tapping the second row opens 月月's card.
		XListView list = findView(host.getWindow().getDecorView(), XListView.class);
		int at = list.getHeaderViewsCount() + 1;
		list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
		Intent card = shadowOf(host).getNextStartedActivity();
		assertEquals(TTOtherNameCard.class.getName(), card.getComponent().getClassName());
		assertEquals(10002, new JSONObject(card.getStringExtra("userInfo")).getLong("userId"));
	}

	// ---- helpers

	/** A plain activity hosting the fragment; with none, the viewing history made with the activity as its context. */
	private static FragmentActivity host(android.support.v4.app.Fragment fragment) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, fragment != null ? fragment : new ESRecentlyWatchedFragment(host), "list")
				.commitNow();
		return host;
	}

	/** The logged-in user enters a live room's socket with the app's session, as the room screen does. */
	private static void enterRoom(long roomId) throws Exception {
		JSONObject ws = post("ws/interface", new JSONObject().put("roomId", roomId).put("rtype", 0));
		SecondPhone p = SecondPhone.connect(new URI(ws.getString("ws")));
		try {
			p.enter(roomId, new JSONObject().put("userId", AccountManager.getInstance().getUserId())
					.put("token", AccountManager.getInstance().getToken()));
			p.await(10010201);
		} finally {
			p.close();
		}
	}

	/** The data rows of the first list under root, as the list draws them (headers and footers left out). */
	private static List<View> rows(View root) {
		List<View> out = new ArrayList<>();
		XListView list = findView(root, XListView.class);
		if (list == null || list.getAdapter() == null)
			return out;
		Adapter a = list.getAdapter();
		for (int i = list.getHeaderViewsCount(); i < a.getCount() - list.getFooterViewsCount(); i++)
			out.add(a.getView(i, null, list));
		return out;
	}

	private static List<String> texts(View root) {
		List<String> out = new ArrayList<>();
		if (root instanceof TextView)
			out.add(((TextView) root).getText().toString());
		else if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				out.addAll(texts(((ViewGroup) root).getChildAt(i)));
		return out;
	}
}
