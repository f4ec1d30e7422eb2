/*
 * Drives the fans screen and the follows screen against the server. Each test logs in, builds the
 * screen and waits for the row showing a given nickname or group. It then taps that row's
 * add_friend button and checks the button text or the latest toast. For friendships it also checks
 * the server's own friend list, fetched with the logged-in user's id and token, so the result does
 * not rest only on what the screen shows. The helpers find the pull list inside the fragment under
 * list_englishCorner_container and pick a row by a text it shows.
 */
package com.sy.app;

import static com.sy.app.SecondPhone.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sy.app.common.AccountManager;
import com.sy.app.main.ESMyAttentionActivity;
import com.sy.app.main.ESMyFansActivity;
import com.sy.app.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My fans (add one as a friend) and the users I follow (add a friend, join an English corner). */
@RunWith(RobolectricTestRunner.class)
public class KtvSocialTest extends ServerTestBase {

	@Test
	public void addingAFanAsFriendStoresTheFriendship() throws Exception {
		login("ktv", "123456");
		ESMyFansActivity fans = Robolectric.buildActivity(ESMyFansActivity.class).setup().recreate().get(); // built again, as after a rotation
		waitFor(() -> shownTexts(list(fans)).contains("麦霸粉丝"));
		TextView add = row(fans, "麦霸粉丝").findViewById(R.id.add_friend);
		add.performClick();
		// Polls the server's friend list until the fan's user id appears; the button text is
		// checked only after that.
		waitFor(() -> friends().contains(20102L));
		waitFor(() -> fans.getString(R.string.es_addfriended).equals(add.getText().toString()));
		// Asking again: the server answers already in the list.
		row(fans, "麦霸粉丝").findViewById(R.id.add_friend).performClick();
		// The second tap goes to a freshly built row, and the answer shows only as a toast.
		waitFor(() -> fans.getString(R.string.es_addfriended_inlist).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void joiningAFollowedEnglishCornerStoresTheMembership() {
		login("ktv", "123456");
		ESMyAttentionActivity follows = Robolectric.buildActivity(ESMyAttentionActivity.class).setup().recreate().get(); // built again, as after a rotation
		waitFor(() -> shownTexts(list(follows)).contains("周末英语角"));
		TextView join = row(follows, "周末英语角").findViewById(R.id.add_friend);
		// Before joining, the button offers to join; after a successful join the same button reads
		// as joined.
		assertEquals(follows.getString(R.string.es_user_join), join.getText().toString());
		join.performClick();
		waitFor(() -> follows.getString(R.string.es_joined_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(follows.getString(R.string.es_joined), join.getText().toString());
		// The server kept the membership: a second join is refused as joined.
		ShadowToast.reset();
		row(follows, "周末英语角").findViewById(R.id.add_friend).performClick();
		waitFor(() -> follows.getString(R.string.es_joined).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void followedUserRowsAddFriendsAndARepeatSaysAlreadyInList() throws Exception {
		login("ktvpal", "123456");
		ESMyAttentionActivity follows = Robolectric.buildActivity(ESMyAttentionActivity.class).setup().get();
		waitFor(() -> shownTexts(list(follows)).contains("K歌达人"));
		TextView add = row(follows, "K歌达人").findViewById(R.id.add_friend);
		assertEquals(follows.getString(R.string.addfriend), add.getText().toString());
		add.performClick();
		waitFor(() -> follows.getString(R.string.es_addfriended).equals(add.getText().toString()));
		assertTrue(friends().contains(20101L));
		// Reset so the wait below cannot be satisfied by an earlier toast.
		ShadowToast.reset();
		TextView again = row(follows, "K歌达人").findViewById(R.id.add_friend);
		again.performClick();
		waitFor(() -> follows.getString(R.string.es_addfriended_inlist).equals(ShadowToast.getTextOfLatestToast()));
		// The repeat leaves the button in its added state rather than switching it back.
		assertEquals(follows.getString(R.string.es_addfriended), again.getText().toString());
	}

	// ------------------------------------------------------------------ helpers

	/** The logged-in user's friends as the server lists them. */
	private static List<Long> friends() {
		// Any JSON or request failure is rethrown as an AssertionError, so callers need not handle
		// checked exceptions.
		try {
			JSONArray a = post("friend/list", new JSONObject()
					.put("userId", AccountManager.getInstance().getUserInfo().getUserId())
					.put("token", AccountManager.getInstance().getUserInfo().getToken())).getJSONArray("roomList");
			List<Long> out = new ArrayList<>();
			for (int i = 0; i < a.length(); i++)
				out.add(a.getJSONObject(i).getLong("userId"));
			return out;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static XListView list(FragmentActivity screen) {
		// Returns null until the fragment and its view exist, so a caller can poll before the
		// screen is ready.
		Fragment f = screen.getSupportFragmentManager().findFragmentById(R.id.list_englishCorner_container);
		return f == null || f.getView() == null ? null : findView(f.getView(), XListView.class);
	}

	private static View row(FragmentActivity screen, String text) {
		XListView l = list(screen);
		// Rows are built through the adapter rather than taken from laid-out children, so a row
		// counts even if the list has not drawn it. The first row showing the text wins, and if no
		// row shows it the test fails.
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			View v = l.getAdapter().getView(i, null, l);
			if (v != null && shownTexts(v).contains(text))
				return v;
		}
		throw new AssertionError("no row " + text);
	}
}
