/*
 * Opens a user's name card, passing the user as JSON, waits for its feed to load, and checks the
 * posts against the server's news API, called through SecondPhone.post. The first test carries a
 * post from the feed into ESUserDynamic and compares that list with the stored comment count. It
 * then posts a comment and checks both the server's copy and the new row. The second test checks
 * that the feed's first page holds ten posts and that loading more appends the rest in order.
 */
package com.sy.app;

import static com.sy.app.SecondPhone.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sy.app.namecard.ESNameCard;
import com.sy.app.namecard.ESUserDynamic;
import com.sy.app.objects.ESDynamicInfo;
import com.sy.app.objects.TTUserInfo;
import com.sy.app.utils.JSONUtils;
import com.sy.app.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Reading one post of a user's feed with its comments, and commenting on it. */
@RunWith(RobolectricTestRunner.class)
public class DynamicTest extends ServerTestBase {

	@Test
	public void aPostFromTheNameCardFeedShowsItsCommentsAndTakesANewOne() throws Exception {
		login("test", "123456");
		TTUserInfo anchor = new TTUserInfo(); // 阿杰 has a post in the seed that only this test touches
		anchor.setUserId(10003);
		anchor.setNickname("阿杰");
		Intent cardIntent = new Intent(RuntimeEnvironment.getApplication(), ESNameCard.class);
		cardIntent.putExtra("userInfo", JSONUtils.ToJsonString(anchor));
		ESNameCard card = Robolectric.buildActivity(ESNameCard.class, cardIntent).setup().get();
		View feed = card.findViewById(R.id.es_namecard_dynamic_container);
		waitFor(() -> firstPost(feed) != null);
		ESDynamicInfo info = firstPost(feed);
		// The comment count comes from the server before the screen opens. The detail list should
		// hold the post row plus this many comments.
		int before = comments(info.getNewsId()).length();

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ESUserDynamic.class);
		intent.putExtra("ESDynamicInfo", info);
		intent.putExtra("ESUserInfo", anchor);
		ESUserDynamic screen = Robolectric.buildActivity(ESUserDynamic.class, intent).setup().get();
		assertEquals("阿杰的动态", ((TextView) screen.findViewById(R.id.es_title_text)).getText().toString());
		waitFor(() -> findView(screen.findViewById(R.id.es_user_dynamic_listview), ListView.class) != null);
		ListView list = findView(screen.findViewById(R.id.es_user_dynamic_listview), ListView.class);
		// The post takes row 0 and the comments follow, hence before + 1 rows.
		waitFor(() -> list.getAdapter().getCount() == before + 1);
		View top = list.getAdapter().getView(0, null, list);
		assertEquals("新歌练好了，来听听", shownText(top, R.id.content));
		assertEquals(String.valueOf(before), shownText(top, R.id.comment));

		// A time-based suffix keeps this comment apart from any left by earlier runs against the
		// same seed.
		String words = "好听" + System.nanoTime() % 1000;
		((EditText) screen.findViewById(R.id.es_dynamic_comment_edit)).setText(words);
		screen.findViewById(R.id.es_dynamic_comment_send).performClick();
		waitFor(() -> list.getAdapter().getCount() == before + 2);
		// The new comment sits at index before in the server's list, as the last one added.
		JSONObject stored = comments(info.getNewsId()).getJSONObject(before);
		assertEquals(words, stored.getString("content"));
		assertEquals(20001, stored.getLong("userId"));
		Adapter a = list.getAdapter();
		View row = a.getView(before + 1, null, list);
		assertEquals(words, shownText(row, R.id.content));
		assertTrue(shownText(row, R.id.date).startsWith(new SimpleDateFormat("MM/dd").format(new Date()))); // today, not 1970
		assertEquals(stored.getString("nickname"), shownText(row, R.id.username));
		// The post row's comment count has gone up by one as well.
		assertEquals(String.valueOf(before + 1), shownText(a.getView(0, null, list), R.id.comment));
	}

	@Test
	public void theNameCardFeedsFootBringsTheNextPosts() {
		TTUserInfo rookie = new TTUserInfo(); // 新秀05 has eleven posts in the seed
		rookie.setUserId(10105);
		rookie.setNickname("新秀05");
		Intent cardIntent = new Intent(RuntimeEnvironment.getApplication(), ESNameCard.class);
		cardIntent.putExtra("userInfo", JSONUtils.ToJsonString(rookie));
		ESNameCard card = Robolectric.buildActivity(ESNameCard.class, cardIntent).setup().get();
		View feed = card.findViewById(R.id.es_namecard_dynamic_container);
		// The first page shows ten posts, and the next page adds the eleventh.
		waitFor(() -> posts(feed).size() == 10);
		loadMore(findView(feed, XListView.class));
		waitFor(() -> posts(feed).size() > 10);
		// Posts run oldest first: day 1 at index 0, day 10 at index 9, then day 11 from the second
		// page.
		assertEquals(List.of("练歌第1天", "练歌第10天", "练歌第11天"),
				List.of(posts(feed).get(0), posts(feed).get(9), posts(feed).get(10)));
	}

	/** What the posts of the name card's feed say. */
	private static List<String> posts(View feed) {
		List<String> out = new ArrayList<>();
		XListView list = findView(feed, XListView.class);
		// Gives an empty list while the list or its adapter is missing, and skips items that are
		// not ESDynamicInfo, such as header and footer rows.
		for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) instanceof ESDynamicInfo)
				out.add(((ESDynamicInfo) list.getAdapter().getItem(i)).getContent());
		return out;
	}

	/** The first post the name card's feed shows, or null while it loads. */
	private static ESDynamicInfo firstPost(View feed) {
		XListView list = findView(feed, XListView.class);
		// Header and footer rows count in the adapter, so a post exists only when the count is
		// larger than both together. The first post then sits right after the headers.
		if (list == null || list.getAdapter() == null
				|| list.getAdapter().getCount() <= list.getHeaderViewsCount() + list.getFooterViewsCount())
			return null;
		return (ESDynamicInfo) list.getAdapter().getItem(list.getHeaderViewsCount());
	}

	private static JSONArray comments(String newsId) throws Exception {
		return post("news/commentList", new JSONObject().put("newsId", newsId)).getJSONArray("commentList");
	}
}
