/*
 * Draws the passed user at once, then asks the server for a fresh copy and, for another signed-in
 * viewer, for the follow state; each reply draws the card again with showCard. The userInfo field
 * is the one copy every handler reads, and requestUserInfo swaps it for the server's copy.
 * NameCardFollow holds the follow state and calls back into showCard and requestUserInfo, so
 * showCard reads that state each time instead of keeping its own. The layout and followBtn are set
 * before the first showCard, which needs both.
 */
package com.sy.app.namecard;

import android.support.v4.app.FragmentActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.common.JsonWrapper;
import com.sy.app.fragment.ESDynamicFragment;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;
import com.sy.app.net.api.FollowApi;
import com.sy.app.net.request.UserInfoRequest;
import com.sy.app.objects.ESUserInfo;
import com.sy.app.utils.CommonUtils;
import com.sy.app.utils.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The old name card, for any user, the signed-in one included. The user comes as JSON text under
 * the "userInfo" extra; the card shows it, reloads it from the server and lists the user's
 * dynamics. The fans and follows counts open those lists, and for another user the signed-in user
 * can follow or stop following.
 */
public class ESNameCard extends FragmentActivity {
	private ESUserInfo userInfo;
	private TextView followBtn;
	/**
	 * Built with the field, before onCreate runs; its callbacks run only on server replies, which
	 * come after onCreate has set the views.
	 */
	private final NameCardFollow follow = new NameCardFollow(this, R.id.es_namecard_root, this::showCard,
			this::requestUserInfo);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Saved fragments are not restored, as they have no no-argument constructor: this screen
		// builds its own again below.
		super.onCreate(null);
		// A null user ends the screen before the layout is set, so no later step reads a null
		// userInfo.
		userInfo = (ESUserInfo) JSONUtils.FromJson(getIntent().getStringExtra("userInfo"), ESUserInfo.class);
		if (userInfo == null) {
			finish();
			return;
		}
		setContentView(R.layout.es_namecard);
		followBtn = (TextView) findViewById(R.id.es_namecard_follow_btn);
		showCard();
		// The fragment keeps the user object passed here, and a later reload replaces only this
		// activity's field. commitAllowingStateLoss lets the commit go ahead even after state was
		// saved.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.es_namecard_dynamic_container, new ESDynamicFragment(this, userInfo))
				.commitAllowingStateLoss();
		requestUserInfo();
		// Only another user is queried, and only when signed in, since the request carries the
		// account's id and token.
		if (!isMe() && AccountManager.getInstance().isLogin()) {
			follow.postFollow(userInfo.getUserId(), FollowApi.QUERY_FOLLOW_STATE);
		}
	}

	/**
	 * False when signed out, so the follow button stays visible and a click leads to the log-in
	 * prompt.
	 */
	private boolean isMe() {
		return AccountManager.getInstance().isLogin()
				&& userInfo.getUserId() == AccountManager.getInstance().getUserId();
	}

	private void showCard() {
		((TextView) findViewById(R.id.es_title_text)).setText(
				String.format(getString(R.string.tt_namecard_other_title), userInfo.getNickname()));
		ImageLoader.getInstance().displayImage(userInfo.getPortrait_256_url(),
				(ImageView) findViewById(R.id.es_namecard_portrait),
				AccountManager.getInstance().getDisplayOptions());
		((TextView) findViewById(R.id.es_namecard_nickname)).setText(userInfo.getNickname());
		((ImageView) findViewById(R.id.es_namecard_gender)).setImageResource(
				userInfo.getGender() == 1 ? R.drawable.man : R.drawable.woman);
		((ImageView) findViewById(R.id.es_namecard_actor_level)).setImageResource(
				CommonUtils.getActorLevelIcon(userInfo.getActorLevel()));
		((ImageView) findViewById(R.id.es_namecard_rich_level)).setImageResource(
				CommonUtils.getRichLevelIcon(userInfo.getRichLevel()));
		((ESUpProgressView) findViewById(R.id.es_namecard_actor_progress)).setCurrentCount(
				TTOtherNameCard.percent(userInfo.getEarnTotal(), userInfo.getActorMin(), userInfo.getActorMax()));
		((ESUpProgressView) findViewById(R.id.es_namecard_rich_progress)).setCurrentCount(
				TTOtherNameCard.percent(userInfo.getConsumeTotal(), userInfo.getRichMin(), userInfo.getRichMax()));
		TextView signature = (TextView) findViewById(R.id.es_namecard_signature);
		if (TextUtils.isEmpty(userInfo.getSignature())) {
			signature.setText(R.string.tt_no_sign);
		} else {
			signature.setText(userInfo.getSignature());
		}
		((TextView) findViewById(R.id.es_namecard_fans)).setText(String.format(
				getString(R.string.tt_namecard_fans_format), userInfo.getFansCount()));
		((TextView) findViewById(R.id.es_namecard_follows)).setText(String.format(
				getString(R.string.tt_namecard_follow_format), userInfo.getFollowCount()));
		// Hidden on one's own card; follow state 1 shows the cancel text, and any other value
		// shows the follow text.
		followBtn.setVisibility(isMe() ? View.GONE : View.VISIBLE);
		followBtn.setText(follow.getFollowState() == 1 ? R.string.es_cancel_attention : R.string.es_room_follow);
	}

	/** Tag 0 replaces the user with the server's "userInfo". */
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
					// Only tag 0 with a userInfo object counts, and nothing is drawn once the
					// screen is finishing.
					if (JsonWrapper.getTag(json) == 0 && json.has("userInfo") && !isFinishing()) {
						ESUserInfo info = (ESUserInfo) JSONUtils.FromJson(
								json.getJSONObject("userInfo").toString(), ESUserInfo.class);
						// A null parse keeps the user already shown.
						if (info != null) {
							userInfo = info;
							showCard();
						}
					}
				} catch (JSONException e) {
					// Unparsable text leaves the card as it was.
					e.printStackTrace();
				}
			}
		});
	}

	public void onFollowClick(View v) {
		follow.onFollowClick(userInfo.getUserId());
	}

	public void onFansClick(View v) {
		Intent intent = new Intent(this, ESUserFansActivity.class);
		// Passes the current user, which may be the reloaded one, as JSON under the same key this
		// screen reads.
		intent.putExtra("userInfo", JSONUtils.ToJsonString(userInfo));
		startActivity(intent);
	}

	public void onAttentionClick(View v) {
		Intent intent = new Intent(this, ESUserAttentionActivity.class);
		intent.putExtra("userInfo", JSONUtils.ToJsonString(userInfo));
		startActivity(intent);
	}

	public void onBackClick(View v) {
		finish();
	}
}
