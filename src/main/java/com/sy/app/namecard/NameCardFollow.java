package com.sy.app.namecard;

import android.app.Activity;

import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.common.JsonWrapper;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;
import com.sy.app.net.api.FollowApi;
import com.sy.app.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The follow button of a card for another user, shared by ESNameCard and TTOtherNameCard: asks
 * whether the signed-in user follows the user, follows or stops following on a click, and has the
 * card show the new state and reload the user.
 */
class NameCardFollow {
	private final Activity card;
	/** The view the log-in prompt is shown over. */
	private final int rootId;
	private final Runnable showCard;
	private final Runnable reloadUser;
	/** 1 when the signed-in user follows this user, else 0. */
	private int followState = 0;

	NameCardFollow(Activity card, int rootId, Runnable showCard, Runnable reloadUser) {
		this.card = card;
		this.rootId = rootId;
		this.showCard = showCard;
		this.reloadUser = reloadUser;
	}

	int getFollowState() {
		return followState;
	}

	void onFollowClick(long targetUserId) {
		if (!AccountManager.getInstance().isLogin()) {
			CommonUtils.showHideLoginDialog(card.findViewById(rootId), card);
			return;
		}
		postFollow(targetUserId, followState == 1 ? FollowApi.UNFOLLOW : FollowApi.FOLLOW);
	}

	/**
	 * Sends one follow request: the state query, follow or unfollow. A follow or unfollow that
	 * the server takes switches the button and reloads the counts; 301005 asks to log in again.
	 */
	void postFollow(long targetUserId, final int mode) {
		FollowApi followApi = new FollowApi(mode);
		followApi.setTargetUserId("" + targetUserId);
		followApi.setUserId(AccountManager.getInstance().getUserId());
		followApi.setToken(AccountManager.getInstance().getToken());
		GalHttpRequest galRequest = GalHttpRequest.requestWithURL(card, followApi.getUrl());
		galRequest.setPostJsonValueForKey(followApi.getPostJson());
		galRequest.startAsynRequestString(new GalHttpLoadTextCallBack() {
			@Override
			public void textLoaded(String text) {
				try {
					onFollowReply(mode, new JSONObject(text));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void onFollowReply(int mode, JSONObject json) {
		int tag = JsonWrapper.getTag(json);
		if (mode == FollowApi.QUERY_FOLLOW_STATE) {
			followState = (tag == 0 && FollowApi.parseFollowState(json) > 0) ? 1 : 0;
			showCard.run();
		} else if (tag == 0) {
			followState = (mode == FollowApi.FOLLOW) ? 1 : 0;
			CommonUtils.showToast(card, card.getString(mode == FollowApi.FOLLOW
					? R.string.tt_follow_success : R.string.tt_unfollow_success));
			showCard.run();
			reloadUser.run();
		} else if (tag == 301005) {
			CommonUtils.tokenChanged(card, null);
		} else {
			CommonUtils.showToast(card, card.getString(R.string.tt_follow_failed));
		}
	}
}
