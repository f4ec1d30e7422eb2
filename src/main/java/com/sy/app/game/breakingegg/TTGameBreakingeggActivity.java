package com.sy.app.game.breakingegg;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.common.JsonWrapper;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.protocol.request.BreakingEggHitRequest;
import com.sy.app.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The egg game, opened from a room's "more" panel with that room (extra "roomInfo"), which the
 * panel then leaves. Each of three eggs can be broken for a prize paid from the balance; the way
 * back goes into the same room again.
 */
public class TTGameBreakingeggActivity extends Activity {

	private TTUserRoomInfo mRoomInfo;
	private TextView mResultText;
	private boolean mHitting = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_breakingegg_activity);
		((TextView) findViewById(R.id.es_title_text)).setText(R.string.tt_breakinng_egg);
		mRoomInfo = (TTUserRoomInfo) getIntent().getSerializableExtra("roomInfo");
		if (mRoomInfo != null) {
			((TextView) findViewById(R.id.tt_egg_anchor_text)).setText(mRoomInfo.getNickname());
		}
		mResultText = (TextView) findViewById(R.id.tt_egg_result_text);
		findViewById(R.id.tt_egg_0).setOnClickListener(v -> hitEgg(0));
		findViewById(R.id.tt_egg_1).setOnClickListener(v -> hitEgg(1));
		findViewById(R.id.tt_egg_2).setOnClickListener(v -> hitEgg(2));
	}

	/** One egg at a time: taps while a hit is on its way are ignored. */
	private void hitEgg(int index) {
		if (mHitting || mRoomInfo == null) {
			return;
		}
		mHitting = true;
		BreakingEggHitRequest request = new BreakingEggHitRequest();
		request.setUserId(AccountManager.getInstance().getUserInfo().getUserId());
		request.setToken(AccountManager.getInstance().getUserInfo().getToken());
		request.setRoomId(mRoomInfo.getRoomId());
		request.setEggIndex(index);
		GalHttpRequest httpRequest = GalHttpRequest.requestWithURL(this, request.getUrl());
		httpRequest.setPostJsonValueForKey(request.getPostJson());
		mResultText.setText(R.string.es_loading);
		httpRequest.startAsynRequestString(text -> {
			mHitting = false;
			try {
				onReceiveHit(new JSONObject(text));
			} catch (JSONException e) {
				mResultText.setText(R.string.tt_egg_failed);
			}
		});
	}

	/**
	 * Tag 0 carries the prize (giftName, else an amount of money) and the new balance; 510106 is a
	 * balance too low, 301005 a token that changed.
	 */
	private void onReceiveHit(JSONObject json) {
		int tag = JsonWrapper.getTag(json);
		if (tag == 0) {
			if (json.has("balance")) {
				AccountManager.getInstance().getUserInfo().setMoney(json.optLong("balance"));
			}
			String prize = json.optString("giftName", "");
			if (prize.length() == 0) {
				prize = json.optLong("money") + getString(R.string.es_money);
			}
			mResultText.setText(String.format(getString(R.string.tt_egg_prize), prize));
		} else if (tag == 510106) {
			mResultText.setText(R.string.tt_balance_not_enought);
			CommonUtils.recharge(this, mRoomInfo.getRoomId());
		} else if (tag == 301005) {
			mResultText.setText(null);
			CommonUtils.tokenChanged(this, null);
		} else {
			mResultText.setText(R.string.tt_egg_failed);
		}
	}

	public void onBackClick(View v) {
		finish();
	}

	@Override
	public void finish() {
		if (mRoomInfo != null) {
			CommonUtils.enterChatRoom(mRoomInfo, this, 0);
		}
		super.finish();
	}
}
