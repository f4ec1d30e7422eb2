package com.sy.app.namecard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.common.AppJsonParser;
import com.sy.app.common.JsonWrapper;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;
import com.sy.app.net.api.FollowApi;
import com.sy.app.net.request.UserInfoRequest;
import com.sy.app.objects.ESUserDetailInfo;
import com.sy.app.objects.TTUserInfo;
import com.sy.app.room.poplayout.TTRoomPoper;
import com.sy.app.utils.CommonUtils;
import com.sy.app.utils.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Someone else's name card. The user comes as JSON text under the "userInfo" extra and is shown
 * at once; the card then asks the server for the whole user and the photos. The signed-in user can
 * follow or stop following the user, enter the user's room when there is one, and see the user's
 * props. Photos open in the pager.
 */
public class TTOtherNameCard extends Activity implements TTPhotoActionsImplement {
	private ESUserDetailInfo userInfo;
	private ArrayList photoList = new ArrayList();
	private TTRoomPoper roomPoper;
	private TTPhotoLayout photoLayout;
	private TextView followBtn;
	private final NameCardFollow follow = new NameCardFollow(this, R.id.tt_namecard_root, this::showCard,
			this::requestUserInfo);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userInfo = (ESUserDetailInfo) JSONUtils.FromJson(getIntent().getStringExtra("userInfo"),
				ESUserDetailInfo.class);
		if (userInfo == null) {
			finish();
			return;
		}
		setContentView(R.layout.tt_othernamecard);
		roomPoper = new TTRoomPoper(findViewById(R.id.tt_namecard_root));
		photoLayout = (TTPhotoLayout) findViewById(R.id.tt_namecard_photo_layout);
		followBtn = (TextView) findViewById(R.id.tt_namecard_follow_btn);
		showCard();
		requestUserInfo();
		if (AccountManager.getInstance().isLogin()) {
			follow.postFollow(userInfo.getUserId(), FollowApi.QUERY_FOLLOW_STATE);
		}
	}

	private void showCard() {
		((TextView) findViewById(R.id.es_title_text)).setText(
				String.format(getString(R.string.tt_namecard_other_title), userInfo.getNickname()));
		showUserInfo(this, userInfo);
		// Only a user with a room can be visited.
		findViewById(R.id.tt_namecard_room_btn).setVisibility(
				userInfo.getRoomId() != 0 ? View.VISIBLE : View.GONE);
		followBtn.setText(follow.getFollowState() == 1 ? R.string.es_cancel_attention : R.string.es_room_follow);
	}

	/**
	 * Fills the views both cards share from one user: portrait, nickname, id, gender, VIP and level
	 * icons, level progress, city, signature, and the fans and follows counts.
	 */
	static void showUserInfo(Activity card, TTUserInfo info) {
		ImageLoader.getInstance().displayImage(info.getPortrait_256_url(),
				(ImageView) card.findViewById(R.id.tt_namecard_portrait),
				AccountManager.getInstance().getDisplayOptions());
		((TextView) card.findViewById(R.id.tt_namecard_nickname)).setText(info.getNickname());
		((TextView) card.findViewById(R.id.tt_namecard_id)).setText(String.format(
				card.getString(R.string.tt_namecard_id_format),
				info.getLuckyId() != 0 ? (long) info.getLuckyId() : info.getUserId()));
		((ImageView) card.findViewById(R.id.tt_namecard_gender)).setImageResource(
				info.getGender() == 1 ? R.drawable.man : R.drawable.woman);

		ImageView vip = (ImageView) card.findViewById(R.id.tt_namecard_vip);
		// isVip and isSuperVip parse the props text, which a user passed from a list may lack.
		if (info.getProps(null) != null && info.isSuperVip()) {
			vip.setImageResource(R.drawable.es_senior_vip_icon);
			vip.setVisibility(View.VISIBLE);
		} else if (info.getProps(null) != null && info.isVip()) {
			vip.setImageResource(R.drawable.es_common_vip_icon);
			vip.setVisibility(View.VISIBLE);
		} else {
			vip.setVisibility(View.GONE);
		}

		((ImageView) card.findViewById(R.id.tt_namecard_actor_level)).setImageResource(
				CommonUtils.getActorLevelIcon(info.getActorLevel()));
		((ImageView) card.findViewById(R.id.tt_namecard_rich_level)).setImageResource(
				CommonUtils.getRichLevelIcon(info.getRichLevel()));
		((TTUpProgressView) card.findViewById(R.id.tt_namecard_actor_progress)).setCurrentCount(
				percent(info.getEarnTotal(), info.getActorMin(), info.getActorMax()));
		((TTUpProgressView) card.findViewById(R.id.tt_namecard_rich_progress)).setCurrentCount(
				percent(info.getConsumeTotal(), info.getRichMin(), info.getRichMax()));

		TextView city = (TextView) card.findViewById(R.id.tt_namecard_city);
		if (info.getCity() != 0) {
			city.setText(CommonUtils.getCityNameByID(card, info.getCity()));
		} else {
			city.setText(R.string.es_room_playtime_no);
		}
		TextView signature = (TextView) card.findViewById(R.id.tt_namecard_signature);
		if (TextUtils.isEmpty(info.getSignature())) {
			signature.setText(R.string.tt_no_sign);
		} else {
			signature.setText(info.getSignature());
		}
		((TextView) card.findViewById(R.id.tt_namecard_fans)).setText(String.format(
				card.getString(R.string.tt_namecard_fans_format), info.getFansCount()));
		((TextView) card.findViewById(R.id.tt_namecard_follows)).setText(String.format(
				card.getString(R.string.tt_namecard_follow_format), info.getFollowCount()));
	}

	/** How far value lies from min to max, 0 to 100; 0 when the range is empty. */
	static float percent(int value, int min, int max) {
		if (max <= min) {
			return 0;
		}
		return Math.min(100, Math.max(0, (value - min) * 100f / (max - min)));
	}

	/**
	 * Asks for the user and the photos. Tag 0 fills the user from "userInfo" and replaces the
	 * photo strip.
	 */
	private void requestUserInfo() {
		UserInfoRequest request = new UserInfoRequest();
		request.setUserId(userInfo.getUserId());
		GalHttpRequest galRequest = GalHttpRequest.requestWithURL(this, request.getUrl());
		galRequest.setPostJsonValueForKey(request.getPostJson());
		galRequest.startAsynRequestString(new GalHttpLoadTextCallBack() {
			@Override
			public void textLoaded(String text) {
				try {
					JSONObject json = new JSONObject(text);
					if (JsonWrapper.getTag(json) == 0 && !isFinishing()) {
						if (json.has("userInfo")) {
							AppJsonParser.parseUserDetailInfo(json.getJSONObject("userInfo"), userInfo);
						}
						photoList = AppJsonParser.parsePhotoList(json);
						showCard();
						freshPhotoList();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void onFollowClick(View v) {
		follow.onFollowClick(userInfo.getUserId());
	}

	public void onEnterRoomClick(View v) {
		CommonUtils.enterChatRoom(userInfo, this, 0);
	}

	public void onPropsClick(View v) {
		Intent intent = new Intent(this, TTUserPropSActivity.class);
		intent.putExtra("userInfo", JSONUtils.ToJsonString(userInfo));
		startActivity(intent);
	}

	public void onBackClick(View v) {
		finish();
	}

	@Override
	public TTRoomPoper getRoomPoper() {
		return roomPoper;
	}

	@Override
	public void removePhotoListByPhotoId(String photoId) {
		removePhoto(photoList, photoId);
	}

	/** Removes the photo with this id from the list. */
	static void removePhoto(ArrayList photoList, String photoId) {
		for (int i = 0; i < photoList.size(); i++) {
			if (((ESUserPhotoListInfo) photoList.get(i)).getPhotoId().equals(photoId)) {
				photoList.remove(i);
				break;
			}
		}
	}

	/** The strip is rebuilt from the list, since the adapter reads the list when it is made. */
	@Override
	public void freshPhotoList() {
		photoLayout.removeAllViews();
		photoLayout.setAdapter(new TTPhotoAdapter(this, photoList, userInfo, this));
	}
}
