/*
 * Exercises the name-card screens against the server. Most tests register a fresh account through
 * freshUser, drive a screen with taps, dialogs and returned activity results, and then ask the
 * server directly through post what it stored. The static accounts counter keeps each registered
 * account name new. A test that needs that name rebuilds it from the prefix and the current count.
 * Shared helpers handle editing a row through its dialog, picking a noisy gallery picture, opening
 * the meet-prop grid, turning date wheels, waiting for a user list to reach a row count, and
 * reading a user's info, photos, follow state and props from the server.
 */
package com.sy.app;

import static com.sy.app.SecondPhone.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.sy.app.common.AccountManager;
import com.sy.app.namecard.ESCityinfo;
import com.sy.app.namecard.ESNameCard;
import com.sy.app.namecard.ESUserAttentionActivity;
import com.sy.app.namecard.ESUserFansActivity;
import com.sy.app.namecard.TTCitySetter;
import com.sy.app.namecard.TTEditMyNameCard;
import com.sy.app.namecard.TTMyNameCard;
import com.sy.app.namecard.TTOtherNameCard;
import com.sy.app.namecard.TTPhotoLayout;
import com.sy.app.namecard.TTUserMeetPropSActivity;
import com.sy.app.namecard.TTUserPropSActivity;
import com.sy.app.viewutils.TTComTimeDlg;
import com.sy.app.objects.TTUserInfo;
import com.sy.app.photoviewer.ImagePagerActivity;
import com.sy.app.utils.JSONUtils;
import com.sy.app.widget.XListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Name cards: my card, another user's card, editing, city, photos, props, fans and follows. */
@RunWith(RobolectricTestRunner.class)
public class NameCardTest extends ServerTestBase {
	/**
	 * Counts accounts made by freshUser. It only grows, so each prefix plus count is a name not
	 * yet registered.
	 */
	private static int accounts;

	@Test
	public void myCardShowsMyDataFromTheServer() throws Exception {
		long me = freshUser("cardme");
		// Someone follows me after my log-in: only the card's own reload can know it.
		JSONObject other = post("user/login", new JSONObject().put("username", "rich").put("password", "888888"));
		post("follow/add", new JSONObject().put("userId", 20002).put("token", other.getString("token")).put("targetUserId", me));
		TTMyNameCard card = Robolectric.buildActivity(TTMyNameCard.class).setup().get();
		TextView fans = card.findViewById(R.id.tt_namecard_fans);
		waitFor(() -> fans.getText().toString().equals("粉丝 1"));
		assertEquals(AccountManager.getInstance().getUserInfo().getNickname(),
				shownText(card, R.id.tt_namecard_nickname));
		// freshUser registers the account name as the nickname, so the card shows the prefix
		// followed by this test's counter value.
		assertEquals("cardme" + accounts, shownText(card, R.id.tt_namecard_nickname));
		// My own strip holds just the "+" cell.
		assertEquals(1, ((TTPhotoLayout) card.findViewById(R.id.tt_namecard_photo_layout)).getChildCount());
	}

	@Test
	public void otherCardFollowsAndUnfollows() throws Exception {
		long me = freshUser("cardfan");
		TTUserInfo anchor = new TTUserInfo();
		anchor.setUserId(10005);
		anchor.setNickname("小鱼儿");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TTOtherNameCard.class);
		intent.putExtra("userInfo", JSONUtils.ToJsonString(anchor));
		TTOtherNameCard card = Robolectric.buildActivity(TTOtherNameCard.class, intent).setup().get();
		TextView follow = card.findViewById(R.id.tt_namecard_follow_btn);
		waitFor(() -> card.findViewById(R.id.tt_namecard_room_btn).getVisibility() == View.VISIBLE);
		// The server's fan count is read once the card shows its room button, and both later
		// checks compare against it.
		int fansBefore = fans(10005);
		assertEquals("关注", follow.getText().toString());

		follow.performClick();
		waitFor(() -> follow.getText().toString().equals("取消关注"));
		// The server reports followState 1 after the follow and 0 after the unfollow, matching the
		// button text.
		assertEquals(1, followState(me, 10005));
		waitFor(() -> shownText(card, R.id.tt_namecard_fans).equals("粉丝 " + (fansBefore + 1)));

		follow.performClick();
		waitFor(() -> follow.getText().toString().equals("关注"));
		assertEquals(0, followState(me, 10005));
		waitFor(() -> shownText(card, R.id.tt_namecard_fans).equals("粉丝 " + fansBefore));
	}

	@Test
	public void guestSeesPhotosInThePagerAndIsAskedToLogInToFollow() throws Exception {
		TTUserInfo anchor = new TTUserInfo();
		anchor.setUserId(10001);
		anchor.setNickname("小雨");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TTOtherNameCard.class);
		intent.putExtra("userInfo", JSONUtils.ToJsonString(anchor));
		TTOtherNameCard card = Robolectric.buildActivity(TTOtherNameCard.class, intent).setup().get();
		TTPhotoLayout strip = card.findViewById(R.id.tt_namecard_photo_layout);
		// Someone else's strip has no "+" cell.
		waitFor(() -> strip.getChildCount() == 1);
		strip.getChildAt(0).findViewById(R.id.photo_img).performClick();
		Intent pager = shadowOf(card).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
		// The pager gets the big version of the tapped photo and opens at index 0.
		assertTrue(pager.getStringArrayExtra("images")[0].endsWith("photo1_big.png"));
		assertEquals(0, pager.getIntExtra("image_index", -1));

		int fans = fans(10001);
		card.findViewById(R.id.tt_namecard_follow_btn).performClick();
		// A guest's follow tap opens a popup holding the login button instead of following.
		PopupWindow login = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(login != null && login.isShowing());
		assertNotNull(login.getContentView().findViewById(R.id.main_login_btn));
		// Idling lets any queued work run, so the unchanged fan count also covers work that would
		// have run later.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(fans, fans(10001));
	}

	@Test
	public void editedNicknameAndSignatureAreKeptByTheServer() throws Exception {
		long me = freshUser("cardedit");
		// The poster URL is saved first, so the test can show that the edits leave fields they do
		// not touch as they were.
		String poster = AccountManager.getInstance().getUserInfo().getPoster_272_url();
		assertNotNull(poster);
		TTEditMyNameCard edit = Robolectric.buildActivity(TTEditMyNameCard.class).setup().get();
		editText(edit, R.id.edit_nickname, "新昵称");
		waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		editText(edit, R.id.eidt_namecard_signature_text, "今天也要开心");
		waitFor(() -> "今天也要开心".equals(userInfo(me).optString("signature")));
		// The server keeps it before its reply reaches the app.
		waitFor(() -> "今天也要开心".equals(AccountManager.getInstance().getUserInfo().getSignature()));
		assertEquals("新昵称", userInfo(me).getString("nickname"));
		assertEquals("新昵称", AccountManager.getInstance().getUserInfo().getNickname());
		assertEquals("今天也要开心", AccountManager.getInstance().getUserInfo().getSignature());
		// Edits leave the rest of my account as it was.
		assertEquals(poster, AccountManager.getInstance().getUserInfo().getPoster_272_url());
	}

	@Test
	public void bannedWordIsRefusedAndNotSentAgain() throws Exception {
		long me = freshUser("cardban");
		// The stored nickname is captured so the test can show that both refused edits leave it in
		// place.
		String nick = userInfo(me).getString("nickname");
		TTEditMyNameCard edit = Robolectric.buildActivity(TTEditMyNameCard.class).setup().get();
		// An empty nickname is refused on the phone.
		editText(edit, R.id.edit_nickname, "   ");
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		// The blank-value dialog is dismissed with its negative button before the next edit opens
		// a new one.
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();

		editText(edit, R.id.edit_nickname, "我是违禁的");
		waitFor(() -> "含有敏感词：违禁".equals(ShadowToast.getTextOfLatestToast()));
		// After the server refuses the word, the edit row shows the old nickname again.
		assertEquals(nick, shownText(edit, R.id.edit_nickname));
		// The next edit carries only the accepted nickname, so it goes through.
		editText(edit, R.id.eidt_namecard_signature_text, "签名");
		waitFor(() -> "签名".equals(userInfo(me).optString("signature")));
		assertEquals(nick, userInfo(me).getString("nickname"));
		assertEquals(nick, AccountManager.getInstance().getUserInfo().getNickname());
	}

	@Test
	public void cityPickerReturnsTheCityAndTheServerKeepsIt() throws Exception {
		long me = freshUser("cardcity");
		ActivityController<TTEditMyNameCard> controller = Robolectric.buildActivity(TTEditMyNameCard.class).setup();
		TTEditMyNameCard edit = controller.get();
		((View) edit.findViewById(R.id.es_name_card_city_name).getParent()).performClick();
		Intent pick = shadowOf(edit).getNextStartedActivity();
		assertEquals(TTCitySetter.class.getName(), pick.getComponent().getClassName());
		TTCitySetter setter = Robolectric.buildActivity(TTCitySetter.class, pick).setup().get();
		ExpandableListView list = setter.getExpandableListView();
		// No "all cities" row here: the first row is the first city of sy/city.dat.
		assertEquals("北京", ((ESCityinfo) list.getExpandableListAdapter().getGroup(0)).getCityName());
		// populateItems lays out the rows so getChildAt returns real row views to click.
		shadowOf(list).populateItems();
		// Row 2 is picked, and the result extra cityId carries the chosen city back.
		list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
		assertTrue(setter.isFinishing());
		ESCityinfo city = (ESCityinfo) shadowOf(setter).getResultIntent().getSerializableExtra("cityId");
		assertEquals("天津", city.getCityName());
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, shadowOf(setter).getResultIntent());
		assertEquals("天津", shownText(edit, R.id.es_name_card_city_name));
		// The server stores the city as a number, and 3 is the value this pick must produce.
		waitFor(() -> userInfo(me).optInt("city") == 3);
	}

	@Test
	public void birthdayDialogSendsTheDateAndTheServerKeepsIt() throws Exception {
		long me = freshUser("cardbirth");
		TTEditMyNameCard edit = Robolectric.buildActivity(TTEditMyNameCard.class).setup().get();
		((View) edit.findViewById(R.id.es_namecard_birthday).getParent()).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof TTComTimeDlg && dialog.isShowing());
		// The user turns the wheels: year 1990, month 5, day 7.
		turn(dialog.findViewById(R.id.yearPicker), 1990);
		turn(dialog.findViewById(R.id.monthPicker), 5);
		turn(dialog.findViewById(R.id.dayPicker), 7);
		dialog.findViewById(R.id.apply).performClick();
		assertFalse(dialog.isShowing());
		// The date is shown unpadded as year-month-day: 1990, 5 and 7 give 1990-5-7.
		assertEquals("1990-5-7", shownText(edit, R.id.es_namecard_birthday));
		waitFor(() -> "1990-5-7".equals(userInfo(me).optString("birthday")));
		// The server keeps the date before its reply reaches the screen.
		waitFor(() -> "1990-5-7".equals(AccountManager.getInstance().getUserInfo().getBirthday()));
	}

	@Test
	public void meetPropIsStoredForVipAndRefusedOtherwise() throws Exception {
		long me = freshUser("cardmeet");
		TTUserMeetPropSActivity screen = openMeetProps();
		GridView grid = screen.findViewById(R.id.listview_item_gridview);
		// A non-VIP account is refused on the phone with a toast, and idling lets pending work
		// finish before the server is checked to hold no meet prop.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals("使用邂逅道具需要Vip权限", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, userInfo(me).getJSONArray("meetProps").length());

		// Dropping the account instance lets login sign in as the VIP account from a clean state.
		AccountManager.destroyInstance();
		login("rich", "888888");
		JSONArray before = userInfo(20002).getJSONArray("meetProps");
		// Picks the cell the account is not already using. If the first stored meet prop has id 1,
		// cell 1 is chosen, otherwise cell 0, and the expected id is the cell index plus one. For
		// example, stored 1 picks cell 1 and expects id 2, while none stored picks cell 0 and
		// expects id 1.
		int pick = before.length() > 0 && before.getJSONObject(0).getInt("meetPropId") == 1 ? 1 : 0;
		screen = openMeetProps();
		grid = screen.findViewById(R.id.listview_item_gridview);
		grid.performItemClick(grid.getChildAt(pick), pick, pick);
		int id = pick + 1;
		waitFor(() -> AccountManager.getInstance().getMeetPropId() == id);
		assertEquals(id, userInfo(20002).getJSONArray("meetProps").getJSONObject(0).getInt("meetPropId"));
	}

	@Test
	public void uploadedPhotoIsStoredAndShownInTheStrip() throws Exception {
		long me = freshUser("cardphoto");
		TTMyNameCard card = Robolectric.buildActivity(TTMyNameCard.class).setup().get();
		TTPhotoLayout strip = card.findViewById(R.id.tt_namecard_photo_layout);
		waitFor(() -> strip.getChildCount() == 1);
		// A 120 by 90 picture of random opaque pixels compresses poorly as PNG, which gives a file
		// large enough to be sent in more than one chunk.
		pickFromGallery(card, strip, 120, 90);
		waitFor(() -> strip.getChildCount() == 2);
		assertEquals(1, photos(me).length());
		// Photo ids start with ph followed by the owner's id.
		assertTrue(photos(me).getJSONObject(0).getString("photoId").startsWith("ph" + me));
		// The picture came in several chunks and was put back together whole.
		byte[] stored = get(photos(me).getJSONObject(0).getString("photo_original_url"));
		// More than 6144 stored bytes shows the large file arrived, and decoding it back to 120 by
		// 90 shows the chunks were joined whole.
		assertTrue(stored.length > 6144);
		Bitmap back = BitmapFactory.decodeByteArray(stored, 0, stored.length);
		assertEquals(120, back.getWidth());
		assertEquals(90, back.getHeight());
	}

	@Test
	public void uploadRefusedByTheServerShowsFailureAndStoresNothing() throws Exception {
		long me = freshUser("cardphotofail");
		TTMyNameCard card = Robolectric.buildActivity(TTMyNameCard.class).setup().get();
		TTPhotoLayout strip = card.findViewById(R.id.tt_namecard_photo_layout);
		waitFor(() -> strip.getChildCount() == 1);
		// The same account logs in on another phone: this phone's token is no longer taken.
		post("user/login", new JSONObject().put("username", "cardphotofail" + accounts).put("password", "123456"));
		pickFromGallery(card, strip, 40, 30);
		waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
		// After the failure the progress dialog is gone, and neither the strip nor the server
		// gained a photo.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, strip.getChildCount());
		assertEquals(0, photos(me).length());
	}

	@Test
	public void cameraPortraitIsUploadedAfterTheCardWasRecreated() throws Exception {
		long me = freshUser("cardcam");
		ActivityController<TTMyNameCard> controller = Robolectric.buildActivity(TTMyNameCard.class).setup();
		controller.get().findViewById(R.id.tt_namecard_portrait).performClick();
		// The portrait tap opens the card's popup, whose es_browse_photo button starts the camera
		// for a result.
		View pop = controller.get().getRoomPoper().getPopupWindow().getContentView();
		pop.findViewById(R.id.es_browse_photo).performClick(); // "take a photo"
		ShadowActivity.IntentForResult camera = shadowOf(controller.get()).getNextStartedActivityForResult();
		// The system drops the card while the camera app is open; the camera writes its picture.
		controller.recreate();
		// The camera intent's EXTRA_OUTPUT URI names the file the card will read. Writing it only
		// after recreate checks that the new instance still knows that file.
		File file = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (OutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The result is delivered to the recreated instance with the original request code and an
		// empty intent.
		shadowOf(controller.get()).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, new Intent());
		// The server's portrait URL gains pt followed by the user id once the upload lands.
		waitFor(() -> userInfo(me).optString("portrait_128_url").contains("pt" + me));
	}

	@Test
	public void deletedPhotoLeavesServerAndStrip() throws Exception {
		long me = freshUser("carddel");
		// Two photos go straight to the server, so the card loads two photo cells plus the add
		// cell.
		uploadByHttp(me, AccountManager.getInstance().getToken());
		uploadByHttp(me, AccountManager.getInstance().getToken());
		TTMyNameCard card = Robolectric.buildActivity(TTMyNameCard.class).setup().get();
		TTPhotoLayout strip = card.findViewById(R.id.tt_namecard_photo_layout);
		waitFor(() -> strip.getChildCount() == 3);
		String second = photos(me).getJSONObject(1).getString("photoId");
		// Tapping a photo opens the popup, and es_delete_photo deletes it here; on the add cell
		// the same button means from the gallery.
		strip.getChildAt(0).findViewById(R.id.photo_img).performClick();
		View pop = card.getRoomPoper().getPopupWindow().getContentView();
		pop.findViewById(R.id.es_delete_photo).performClick();
		waitFor(() -> strip.getChildCount() == 2);
		assertEquals(1, photos(me).length());
		// The photo left is the second one, so the first cell matched the first photo the server
		// lists.
		assertEquals(second, photos(me).getJSONObject(0).getString("photoId"));
		assertEquals("删除照片成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void propsScreenListsMyPropsAndStoresTheCardInUse() throws Exception {
		login("rich", "888888");
		TTMyNameCard card = Robolectric.buildActivity(TTMyNameCard.class).setup().get();
		// The click handler is called directly with a null view, then the props screen is built
		// from the intent it started.
		card.onPropsClick(null);
		Intent intent = shadowOf(card).getNextStartedActivity();
		TTUserPropSActivity props = Robolectric.buildActivity(TTUserPropSActivity.class, intent).setup().get();
		GridView grid = props.findViewById(R.id.listview_item_gridview);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		shadowOf(grid).populateItems();
		// Cell 0 shows the tt_vip_date text filled with 30.
		assertEquals(props.getString(R.string.tt_vip_date, 30), shownText(grid.getChildAt(0), R.id.gridview_item_text)); // the VIP's month
		// Cell 1 is the lucky number 2001, the one changeable prop; its number shows.
		View lucky = grid.getChildAt(1);
		assertEquals(View.VISIBLE, lucky.findViewById(R.id.tt_lucky_layout).getVisibility());
		assertEquals("2001", ((TextView) lucky.findViewById(R.id.gridview_luckyId_text)).getText().toString());
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		// After the tap, the server's propInUse under liang holds the lucky number 2001.
		waitFor(() -> propInUse(20002, "liang") == 2001);
	}

	@Test
	public void oldNameCardOpensFansAndFollowsLists() throws Exception {
		login("test", "123456");
		TTUserInfo anchor = new TTUserInfo();
		anchor.setUserId(10001);
		anchor.setNickname("小雨");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ESNameCard.class);
		intent.putExtra("userInfo", JSONUtils.ToJsonString(anchor));
		ESNameCard card = Robolectric.buildActivity(ESNameCard.class, intent).setup().recreate().get(); // built again, as after a rotation
		int fans = fans(10001);
		// The fans label matches the server's fan count once the card has loaded.
		waitFor(() -> shownText(card, R.id.es_namecard_fans).equals("粉丝 " + fans));
		assertEquals("每晚八点不见不散", shownText(card, R.id.es_namecard_signature));

		card.findViewById(R.id.es_namecard_fans).performClick();
		Intent fansIntent = shadowOf(card).getNextStartedActivity();
		ESUserFansActivity fansList = Robolectric.buildActivity(ESUserFansActivity.class, fansIntent).setup().recreate().get(); // built again, as after a rotation
		assertEquals("小雨的粉丝", shownText(fansList, R.id.es_title_text));
		// Waits until the list holds as many user rows as the server's fan count.
		List<String> names = waitForRows(fansList, fans);
		assertTrue(names.toString(), names.contains("土豪哥") && names.contains("月月"));
		// A row opens that user's card.
		ListView rows = find(fansList.getWindow().getDecorView(), ListView.class);
		// waitForRows counts only user items, and position 1 opens the card of names.get(0), so
		// the list's position 0 is not a user row.
		rows.performItemClick(rows.getChildAt(1), 1, rows.getItemIdAtPosition(1));
		Intent rowCard = shadowOf(fansList).getNextStartedActivity();
		assertEquals(ESNameCard.class.getName(), rowCard.getComponent().getClassName());
		assertEquals(names.get(0), ((TTUserInfo) JSONUtils.FromJson(rowCard.getStringExtra("userInfo"),
				TTUserInfo.class)).getNickname());

		card.findViewById(R.id.es_namecard_follows).performClick();
		Intent followIntent = shadowOf(card).getNextStartedActivity();
		// The follows intent is rewritten to another user before its screen is built, so the title
		// and rows belong to that user.
		anchor.setUserId(20002);
		anchor.setNickname("土豪哥");
		followIntent.putExtra("userInfo", JSONUtils.ToJsonString(anchor));
		ESUserAttentionActivity follows = Robolectric.buildActivity(ESUserAttentionActivity.class, followIntent).setup().recreate().get(); // built again, as after a rotation
		assertEquals("土豪哥的关注", shownText(follows, R.id.es_title_text));
		// The server's followCount for that user sets the number of rows to wait for.
		names = waitForRows(follows, userInfo(20002).getInt("followCount"));
		assertTrue(names.toString(), names.contains("小雨") && names.contains("月月"));
		// Opened again, the list draws the portraits from the image loader's disk cache.
		putInDiskCache(userInfo(10001).getString("portrait_128_url"));
		follows = Robolectric.buildActivity(ESUserAttentionActivity.class, followIntent).setup().get();
		assertEquals(names, waitForRows(follows, names.size()));
	}

	@Test
	public void fansListStillEndsAPullAfterACardWasOpenedFromIt() throws Exception {
		login("test", "123456");
		TTUserInfo anchor = new TTUserInfo();
		anchor.setUserId(10001);
		anchor.setNickname("小雨");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ESUserFansActivity.class);
		intent.putExtra("userInfo", JSONUtils.ToJsonString(anchor));
		ActivityController<ESUserFansActivity> controller = Robolectric.buildActivity(ESUserFansActivity.class, intent).setup();
		waitForRows(controller.get(), fans(10001));
		// A row opens that user's card; back from it, the list is the one shown before.
		XListView rows = find(controller.get().getWindow().getDecorView(), XListView.class);
		rows.performItemClick(rows.getChildAt(1), 1, rows.getItemIdAtPosition(1));
		// Pausing through resuming stands in for leaving to the opened card and coming back.
		controller.pause().stop().restart().start().resume();
		pull(rows);
		// The header row showing its pull text again shows the pull was ended.
		waitFor(() -> shownTexts(rows.getAdapter().getView(0, null, rows)).contains("下拉刷新"));
	}

	// ------------------------------------------------------------------ helpers

	/** Registers a new account on the server and logs it in on the log-in screen; returns its id. */
	private static long freshUser(String prefix) throws Exception {
		// Pre-increment, so the first account made by this class gets number 1. The account name
		// also serves as nickname and device id.
		String account = prefix + (++accounts);
		post("user/register", new JSONObject().put("account", account).put("password", "123456")
				.put("nickname", account).put("deviceId", account));
		login(account, "123456");
		// The id is read from the account that the login just set.
		return AccountManager.getInstance().getUserId();
	}

	/** The "+" cell, "from the gallery", and a noisy picture of w x h picked there. */
	private static void pickFromGallery(TTMyNameCard card, TTPhotoLayout strip, int w, int h) throws Exception {
		// On my own card the last cell of the strip is the add cell.
		strip.getChildAt(strip.getChildCount() - 1).findViewById(R.id.photo_img).performClick();
		View pop = card.getRoomPoper().getPopupWindow().getContentView();
		pop.findViewById(R.id.es_delete_photo).performClick(); // "from the gallery"
		Intent gallery = shadowOf(card).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		File file = new File(card.getCacheDir(), "pick.png");
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// A fixed seed gives the same picture every run, and random opaque colours keep the PNG
		// from compressing small.
		java.util.Random random = new java.util.Random(7);
		for (int x = 0; x < w; x++)
			for (int y = 0; y < h; y++)
				bitmap.setPixel(x, y, 0xFF000000 | random.nextInt(0xFFFFFF));
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The picked file comes back as a file URI in the result's data, answering the GET_CONTENT
		// request checked above.
		shadowOf(card).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}


	/** From my card to the meet-prop grid, loaded. */
	private static TTUserMeetPropSActivity openMeetProps() {
		TTMyNameCard card = Robolectric.buildActivity(TTMyNameCard.class).setup().get();
		card.onMeetPropClick(null);
		Intent intent = shadowOf(card).getNextStartedActivity();
		TTUserMeetPropSActivity screen = Robolectric.buildActivity(TTUserMeetPropSActivity.class, intent).setup().get();
		GridView grid = screen.findViewById(R.id.listview_item_gridview);
		// The grid is ready once its adapter holds two meet props, and populateItems then lays out
		// the cells so getChildAt returns them.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		shadowOf(grid).populateItems();
		return screen;
	}

	/** A wheel turned by the user: the picker's value changes and its listener hears it. */
	private static void turn(View picker, int value) {
		// Calls NumberPicker's internal setter with notify set to true, so the value-change
		// listener runs as it would for a user's turn; setValue would not notify.
		ReflectionHelpers.callInstanceMethod(NumberPicker.class, picker, "setValueInternal",
				ReflectionHelpers.ClassParameter.from(int.class, value),
				ReflectionHelpers.ClassParameter.from(boolean.class, true));
	}

	/** Opens an edit row's dialog, types the text and confirms. */
	private static void editText(Activity screen, int valueId, String value) {
		((View) screen.findViewById(valueId).getParent()).performClick();
		// The dialog the row just opened is taken as the latest one shown.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.tt_com_edit)).setText(value);
		dialog.findViewById(R.id.positiveButton).performClick();
	}

	/** Waits for the screen's list to show n rows; returns the nicknames it shows. */
	private static List<String> waitForRows(Activity screen, int n) {
		List<String> names = new ArrayList<>();
		// names is cleared on each poll, so a failed pass leaves no stale entries, and the names
		// from the passing pass are what is returned.
		waitFor(() -> {
			names.clear();
			ListView list = find(screen.getWindow().getDecorView(), ListView.class);
			if (list == null || list.getAdapter() == null)
				return false;
			// The rows are laid out on each poll before the adapter items are read.
			shadowOf(list).populateItems();
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				if (list.getAdapter().getItem(i) instanceof TTUserInfo u)
					names.add(u.getNickname());
			return names.size() == n;
		});
		return names;
	}

	private static <T extends View> T find(View v, Class<T> type) {
		// A depth-first search that checks only the view's own visibility. A matching view that is
		// hidden is skipped, but its children are still searched.
		if (type.isInstance(v) && v.getVisibility() == View.VISIBLE)
			return type.cast(v);
		if (v instanceof ViewGroup g)
			for (int i = 0; i < g.getChildCount(); i++) {
				T t = find(g.getChildAt(i), type);
				if (t != null)
					return t;
			}
		return null;
	}

	private static JSONObject userInfo(long id) {
		try {
			// Any failure becomes an AssertionError, so callers need not handle checked
			// exceptions.
			return post("user/info", new JSONObject().put("userId", id)).getJSONObject("userInfo");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static JSONArray photos(long id) throws Exception {
		// Photos come from the same user/info reply as the user data, under photoList.
		return post("user/info", new JSONObject().put("userId", id)).getJSONArray("photoList");
	}

	private static int fans(long id) {
		// optInt gives 0 when the reply has no fansCount.
		return userInfo(id).optInt("fansCount");
	}

	private static int followState(long me, long target) throws Exception {
		return post("follow/state", new JSONObject().put("userId", me)
				.put("token", AccountManager.getInstance().getToken()).put("targetUserId", target)).getInt("followState");
	}

	private static int propInUse(long id, String type) {
		try {
			return post("user/props", new JSONObject().put("userId", id)).getJSONObject("propInUse").getInt(type);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** One photo uploaded in one chunk, as a second phone would. */
	private static void uploadByHttp(long me, String token) throws Exception {
		// Five fixed bytes are sent as the only chunk (serial 1 of total 1), and length is the
		// length of the base64 text, not of the raw bytes.
		String data = java.util.Base64.getEncoder().encodeToString(new byte[] { (byte) 0xFF, (byte) 0xD8, 1, 2, 3 });
		JSONObject r = post("photo/upload?userId=" + me + "&token=" + token + "&type=1&se=1",
				new JSONObject().put("serial", 1).put("total", 1).put("length", data.length()).put("data", data));
		// The test requires CheckId "0" from the server.
		assertEquals("0", r.getString("CheckId"));
	}
}
