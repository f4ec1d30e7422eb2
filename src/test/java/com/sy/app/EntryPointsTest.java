/*
 * Drives the app's entry points outside the home lists in Robolectric, against the test server
 * from ServerTestBase. Push tests send the receiver broadcasts the way the push service would,
 * then check the notification, the intent behind its tap, and the hop from TransActivity into
 * ChatRoom. Update tests rewrite the version the server announces, under the server data's lock,
 * and drive TTMainActivity or AppUpdateChecker. News and search tests read ListView rows by
 * inflating them straight from the adapter. Most replies arrive asynchronously, so tests poll with
 * waitFor and take started activities from the shadow queue in start order.
 */
package com.sy.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sy.app.common.AccountManager;
import com.sy.app.common.ScreenMetrics;
import com.sy.app.main.ESAddActivity;
import com.sy.app.main.TTHomeNewsActivity;
import com.sy.app.main.TTSearch;
import com.sy.app.main.TransActivity;
import com.sy.app.namecard.TTMyNameCard;
import com.sy.app.namecard.TTOtherNameCard;
import com.sy.app.objects.ESNotification;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.room.ChatRoom;
import com.sy.app.ui.TTMainActivity;
import com.sy.app.update.AppUpdateChecker;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Ways into the app besides the home lists: push messages, the update check, news and search. */
@RunWith(RobolectricTestRunner.class)
public class EntryPointsTest extends ServerTestBase {

	/** The action the manifest registers the push receiver for. */
	private static final String PUSH_ACTION = "com.igexin.sdk.action.com.sy.app";

	/**
	 * Runs before each test and resets the current room info to null, so a room set by an earlier
	 * test cannot carry over.
	 */
	@Before
	public void noRoomPlaying() {
		ScreenMetrics.setCurrentRoomInfo(null);
	}

	// ------------------------------------------------------------------ push

	@Test
	public void pushedRoomMessageNotifiesAndItsTapEntersTheRoom() throws Exception {
		// Type "1" carries a roomInfo object, and the room id 10002 inside it is what the final
		// ChatRoom intent is checked for.
		push(10001, new JSONObject().put("type", "1").put("title", "月月开播了").put("msg", "快来听月月唱歌")
				.put("roomInfo", new JSONObject().put("userId", 10002).put("roomId", 10002).put("nickname", "月月")));

		// The app posts notifications under tag "private" with id 2536, and every push test looks
		// them up by that same pair.
		Notification n = shadowOf(notifications()).getNotification("private", 2536);
		assertNotNull(n);
		assertEquals("快来听月月唱歌", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The saved intent behind the PendingIntent is what a tap would fire: it targets
		// TransActivity and carries the parsed message as the serializable mesObject extra.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(TransActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("月月开播了", ((ESNotification) open.getSerializableExtra("mesObject")).getTitle());

		// Building TransActivity with that intent replays the tap; it must start ChatRoom and
		// finish itself.
		TransActivity trans = Robolectric.buildActivity(TransActivity.class, open).setup().get();
		Intent room = next(trans, ChatRoom.class);
		assertEquals(10002, ((TTUserRoomInfo) room.getSerializableExtra("roomInfo")).getRoomId());
		assertTrue(trans.isFinishing());
	}

	@Test
	public void pushRulesMeetIsNotShownSoundOnlyWhenTheRingerIsOn() throws Exception {
		// A "meet" message is parsed but not shown.
		push(10001, new JSONObject().put("type", "meet").put("title", "有人想见你").put("msg", "..."));
		// This uses the same tag and id a shown message would have, so null means nothing was
		// posted for the meet message.
		assertNull(shadowOf(notifications()).getNotification("private", 2536));

		// Normal ringer: sound and vibration (both on by default).
		push(10001, new JSONObject().put("type", "0").put("title", "公告").put("msg", "一"));
		Notification n = shadowOf(notifications()).getNotification("private", 2536);
		// Sound and vibration are read from the notification's channel rather than from the
		// notification itself.
		NotificationChannel channel = notifications().getNotificationChannel(n.getChannelId()); // it sounds and vibrates
		assertTrue(channel.getSound().toString().endsWith("notification.aac"));
		assertEquals(4, channel.getVibrationPattern().length);
		assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);

		// Silent ringer: the next message replaces it, vibrating only.
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		push(10001, new JSONObject().put("type", "0").put("title", "公告").put("msg", "二"));
		// Two posts leave a single notification, so the second one replaced the first under the
		// same tag and id instead of adding another.
		assertEquals(1, shadowOf(notifications()).size());
		n = shadowOf(notifications()).getNotification("private", 2536);
		assertEquals("二", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		channel = notifications().getNotificationChannel(n.getChannelId());
		// With the ringer silent, the new notification's channel has no sound but keeps the same
		// four-entry vibration pattern.
		assertNull(channel.getSound());
		assertEquals(4, channel.getVibrationPattern().length);
	}

	@Test
	public void clientIdIsStoredAndBoundToTheUserOnceLoggedIn() {
		// Logged out: the id is kept, nothing is bound yet.
		Bundle extras = new Bundle();
		// Action 10002 is the client-id message, unlike 10001, which carries a payload; the id
		// travels in the clientid extra.
		extras.putInt("action", 10002);
		extras.putString("clientid", "entry-cid-1");
		broadcast(extras);
		assertEquals("entry-cid-1", AccountManager.getInstance().getPushClientId());

		// Logging in binds the kept id; a new id while logged in is bound at once.
		login("test", "123456");
		// Binding happens on the server after login, so the test polls the server's record for
		// user 20001 instead of checking at once.
		waitFor(() -> "entry-cid-1".equals(server.pushClientId(20001)));
		// The same Bundle is reused with only the id changed, so the action stays 10002.
		extras.putString("clientid", "entry-cid-2");
		broadcast(extras);
		waitFor(() -> "entry-cid-2".equals(server.pushClientId(20001)));
	}

	// ------------------------------------------------------------------ update check

	@Test
	public void newerVersionIsOfferedAtStartAndOkDownloadsAndInstallsIt() throws Exception {
		// Deleting the target file first means the content check below can only pass after a fresh
		// download.
		File apk = new File(ScreenMetrics.downloadDir + "update.apk");
		apk.delete();
		// A null url leaves the seed's existing download url in place, and version 2 makes the
		// startup check offer an update.
		serverVersion(2, "修复了若干问题", null);
		try {
			TTMainActivity home = Robolectric.buildActivity(TTMainActivity.class).setup().get();
			Dialog dialog = waitForDialog();
			assertEquals("修复了若干问题", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
			// Tapping the positive button accepts the update, which starts the download.
			dialog.findViewById(R.id.positiveButton).performClick();

			// DownloadUtils fetches the package from the server into the download folder; then the
			// installer is asked to open it.
			Intent install = waitForStarted(home, Intent.ACTION_VIEW);
			assertEquals("application/vnd.android.package-archive", install.getType());
			// The installer intent must point by file URI at the same path that was deleted above.
			assertEquals("file://" + apk.getPath(), install.getData().toString());
			// The file body must equal what the test server serves for download/sy.apk, which
			// shows the bytes came from the server.
			assertEquals("stand-in package sy.apk", Files.readString(apk.toPath()));
		} finally {
			// Runs even when an assertion fails and restores version 1 with the normal url, so
			// later tests see no update.
			serverVersion(1, "", "url:download/sy.apk");
		}
	}

	@Test
	public void manualCheckSaysNewestAndAFailedDownloadIsReported() throws Exception {
		TTMainActivity home = Robolectric.buildActivity(TTMainActivity.class).setup().get();
		AppUpdateChecker checker = new AppUpdateChecker(home);
		// In manual mode an up-to-date result is reported by a toast, and the next assertion
		// checks that no dialog appeared.
		checker.setManualCheck(true);
		checker.checkUpdate();
		waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(ShadowDialog.getLatestDialog());

		// A newer version whose package the server does not have: the download fails.
		serverVersion(3, "新版本", "url:download-missing/sy.apk");
		try {
			checker.checkUpdate();
			waitForDialog().findViewById(R.id.positiveButton).performClick();
			waitFor(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
			Intent started;
			// Drains every activity started from home; none may be the installer's VIEW intent,
			// because the download failed.
			while ((started = shadowOf(home).getNextStartedActivity()) != null)
				assertTrue(!Intent.ACTION_VIEW.equals(started.getAction()));
		} finally {
			serverVersion(1, "", "url:download/sy.apk");
		}
	}

	// ------------------------------------------------------------------ news

	@Test
	public void newsListsTheServersNoticesAndFollowedLiveRoomsAndATapEntersTheRoom() {
		login("test", "123456");
		TTHomeNewsActivity news = Robolectric.buildActivity(TTHomeNewsActivity.class).setup().get();
		ListView list = news.findViewById(R.id.list_view);
		// The list fills after an asynchronous load, so the test polls until rows appear.
		waitFor(() -> list.getCount() > 0);
		// Notices for everyone, then the live rooms test follows or subscribes to.
		assertEquals(List.of("公告", "活动", "小雨", "辉哥LOL", "小鱼儿"), titles(list));

		// Row 2 is the first followed live room, after the two notices; its tap goes through
		// TransActivity, just like a push tap.
		list.performItemClick(row(list, 2), 2, 2);
		Intent open = next(news, TransActivity.class);
		TransActivity trans = Robolectric.buildActivity(TransActivity.class, open).setup().get();
		assertEquals(10001, ((TTUserRoomInfo) next(trans, ChatRoom.class).getSerializableExtra("roomInfo")).getRoomId());
	}

	@Test
	public void newsLoggedOutShowsOnlyNoticesAndANoticeWithAnAddressOpensIt() {
		TTHomeNewsActivity news = Robolectric.buildActivity(TTHomeNewsActivity.class).setup().get();
		ListView list = news.findViewById(R.id.list_view);
		waitFor(() -> list.getCount() > 0);
		assertEquals(List.of("公告", "活动"), titles(list));

		// Row 1 is the notice that has an address; TransActivity turns it into a VIEW intent on
		// the test server's http port.
		list.performItemClick(row(list, 1), 1, 1);
		TransActivity trans = Robolectric.buildActivity(TransActivity.class, next(news, TransActivity.class)).setup().get();
		Intent web = shadowOf(trans).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://127.0.0.1:" + server.httpPort() + "/activity/1", web.getDataString());
	}

	// ------------------------------------------------------------------ search

	@Test
	public void searchListsRoomsThenUsersAndOpensTheRoomOrTheCard() {
		TTSearch search = Robolectric.buildActivity(TTSearch.class).setup().get();
		// The keyword matches one live room and one user who has no room.
		ListView list = search(search, "哥");
		// 辉哥LOL is live: a room (with the arrow); 土豪哥 has no room: a user.
		assertEquals(List.of("辉哥LOL", "土豪哥"), names(list));
		// The arrow marks a room row, and a user row hides it with GONE.
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.es_arrow).getVisibility());
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.es_arrow).getVisibility());

		// A user row opens that user's card, with the user passed as a string extra; a room row
		// opens ChatRoom with that room's info.
		list.performItemClick(row(list, 1), 1, 1);
		Intent card = next(search, TTOtherNameCard.class);
		assertTrue(card.getStringExtra("userInfo").contains("土豪哥"));
		list.performItemClick(row(list, 0), 0, 0);
		assertEquals(10004, ((TTUserRoomInfo) next(search, ChatRoom.class).getSerializableExtra("roomInfo")).getRoomId());
	}

	@Test
	public void findFriendsSearchesPeopleOnlyOwnCardNoMatchAndEmptyKeyword() {
		login("test", "123456");
		ESAddActivity add = Robolectric.buildActivity(ESAddActivity.class).setup().get();
		// The button is found by its visible text by walking the view tree, then the TTSearch
		// intent it started is replayed.
		findText(add.getWindow().getDecorView(), "查找好友").performClick();
		TTSearch search = Robolectric.buildActivity(TTSearch.class, next(add, TTSearch.class)).setup().get();

		// Live anchors come as users too; a tap opens the card, not the room.
		ListView list = search(search, "哥");
		// In find-friends mode the same keyword yields the same two names, but both are treated as
		// users.
		assertEquals(List.of("辉哥LOL", "土豪哥"), names(list));
		list.performItemClick(row(list, 0), 0, 0);
		assertTrue(next(search, TTOtherNameCard.class).getStringExtra("userInfo").contains("辉哥LOL"));

		// One's own result opens one's own card.
		search(search, "测试用户");
		list.performItemClick(row(list, 0), 0, 0);
		next(search, TTMyNameCard.class);

		// No match: the no-data text. An empty keyword sends nothing and keeps the list.
		search(search, "无此人");
		// A search with no match shows the txt_neterr view and leaves the list empty.
		waitFor(() -> search.findViewById(R.id.txt_neterr).getVisibility() == View.VISIBLE);
		assertEquals(0, list.getCount());
		// A search shows a dialog while it waits, so after this reset a null latest dialog proves
		// the blank keyword sent no request.
		ShadowDialog.reset();
		((EditText) search.findViewById(R.id.search_edit)).setText("  ");
		search.findViewById(R.id.tt_search_btn).performClick();
		assertNull(ShadowDialog.getLatestDialog());
	}

	// ------------------------------------------------------------------ helpers

	/** Sends the push receiver a message as the push service would: action 10001 with its payload. */
	private static void push(int action, JSONObject payload) {
		// The payload is the JSON text as bytes in the platform's default charset, under the
		// payload extra.
		Bundle extras = new Bundle();
		extras.putInt("action", action);
		extras.putByteArray("payload", payload.toString().getBytes());
		broadcast(extras);
	}

	private static void broadcast(Bundle extras) {
		Intent intent = new Intent(PUSH_ACTION);
		// Setting the package limits delivery to the app's own receivers.
		intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		intent.putExtras(extras);
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		// Robolectric delivers broadcasts through the main looper; idling it runs the receiver
		// before the caller's assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** Sets the newest version the server announces (its seed data); a null url keeps the present one. */
	private static void serverVersion(int code, String desc, String url) throws Exception {
		// Holds the server.data lock so that code and description, and the url when given, change
		// together.
		synchronized (server.data) {
			JSONObject v = server.data.seed.getJSONObject("version");
			v.put("latestVersionCode", code).put("latestVersionDesc", desc);
			if (url != null)
				v.put("latestVersionUrl", url.replace("url:", "http://127.0.0.1:" + server.httpPort() + "/"));
		}
	}

	private static Dialog waitForDialog() {
		// Waits until a dialog both exists and is showing, so a dialog that was built but not yet
		// shown is not returned.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	private static Intent waitForStarted(Activity from, String action) {
		Intent[] found = new Intent[1];
		waitFor(() -> {
			// Consumes every started intent on each poll; intents with other actions are dropped,
			// and found keeps the last match.
			for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null;)
				if (action.equals(i.getAction()))
					found[0] = i;
			return found[0] != null;
		});
		return found[0];
	}

	/** Types the keyword, taps search and waits for the reply. */
	private static ListView search(TTSearch search, String keyword) {
		ListView list = search.findViewById(R.id.list_view);
		// Resetting first means the wait below sees only the dialog this search opens.
		ShadowDialog.reset();
		((EditText) search.findViewById(R.id.search_edit)).setText(keyword);
		search.findViewById(R.id.tt_search_btn).performClick();
		// The search shows a dialog while its request runs, and the dialog closing marks that the
		// reply has arrived.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return list;
	}

	private static View row(ListView list, int i) {
		// Inflates a fresh row with no recycled view, so rows can be read even if the ListView
		// never laid them out.
		return list.getAdapter().getView(i, null, list);
	}

	private static List<String> titles(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++)
			out.add(((TextView) row(list, i).findViewById(R.id.tt_news_title)).getText().toString());
		return out;
	}

	private static List<String> names(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++)
			out.add(((TextView) row(list, i).findViewById(R.id.tv_hoster_name)).getText().toString());
		return out;
	}

	private static Intent next(Activity from, Class<?> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Takes the next started activity in start order, failing with the expected screen's name
		// if nothing was started.
		assertNotNull("nothing started, expected " + screen.getSimpleName(), intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static View findText(View root, String text) {
		// Depth-first search that returns the first TextView whose whole text equals the given
		// text, or null if none does.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return root;
		if (root instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
				View v = findText(((android.view.ViewGroup) root).getChildAt(i), text);
				if (v != null)
					return v;
			}
		return null;
	}
}
