package com.sy.app.room;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.common.AppJsonParser;
import com.sy.app.common.JsonMessages;
import com.sy.app.common.JsonWrapper;
import com.sy.app.data.request.MeetRandomRequest;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.objects.TTMeetPropsInfo;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.room.poplayout.TTEncounterPop;
import com.sy.app.room.poplayout.TTEncounterRulesPop;
import com.sy.app.room.poplayout.TTRoomPoper;
import com.sy.app.room.view.TTGifView;
import com.sy.app.utils.CommonUtils;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * Random encounter, the caller's side (VIP only). Start asks the server for a random partner
 * (TTEncountActivity$MeetRandomCallBack); the answer rings that user over the meet socket it names, and the call
 * view waits for the answer. A taken call opens MeetChatRoom; hanging up sends the refuse message.
 * The meet room's id is the called user's id, and roomInfo's user list holds the called user
 * first, then the caller.
 */
public class TTEncountActivity extends MeetSocketActivity {

	private static TTEncountActivity mEncountActivity;

	Context context;
	/** True while a search runs; a match that arrives after the user gave up is dropped. */
	boolean bCanStop;
	String ws;
	TTEncounterCallView mCallView;
	TTMeetPropsInfo mPropInfo;
	View callLayout;
	TTGifView mGiftView;
	private View giftLayout;
	private TTRoomPoper roomPoper;

	public static TTEncountActivity getmEncountActivity() {
		return mEncountActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_encounter_activity);
		mEncountActivity = this;
		context = this;
		roomPoper = new TTRoomPoper(findViewById(R.id.tt_encounter_root));

		callLayout = findViewById(R.id.tt_encounter_call_layout);
		mCallView = new TTEncounterCallView(this, callLayout);
		giftLayout = findViewById(R.id.tt_encounter_gift_layout);
		mGiftView = (TTGifView) findViewById(R.id.tt_encounter_gif_view);
		try (InputStream gif = getAssets().open("tt_encounter_search.gif")) {
			mGiftView.setGif(gif);
		} catch (IOException e) {
			e.printStackTrace();
		}

		findViewById(R.id.tt_encounter_start_btn).setOnClickListener(new TTEncountActivity$StartOnClick(this));
		findViewById(R.id.tt_encounter_cancel_btn).setOnClickListener(new TTEncountActivity$CancelOnClick(this));
		findViewById(R.id.tt_encounter_back).setOnClickListener(v -> finish());
		findViewById(R.id.tt_encounter_tool_layout).setOnClickListener(v -> {
			roomPoper.init(new TTEncounterPop(this, roomPoper, new TTEncountActivity$PropPopCallBack(this)),
					R.style.ESRoomPopupLoginAnimation);
			roomPoper.show();
		});
		findViewById(R.id.tt_encounter_rules_btn).setOnClickListener(v -> {
			roomPoper.init(new TTEncounterRulesPop(this, roomPoper), R.style.ESRoomPopupLoginAnimation);
			roomPoper.show();
		});

		// The prop chosen on the user's own card is the one in use until another is picked here.
		String propName = AccountManager.getInstance().getMeetPropName();
		((TextView) findViewById(R.id.tt_encounter_tool_name)).setText(propName.length() != 0 ? propName
				: getString(R.string.tt_encounter_choose_prop));
		setShowGiftView(false);
	}

	@Override
	protected void onDestroy() {
		// Leaving the screen ends a call that is still ringing.
		if (roomInfo != null && !mCallView.benterMeetRoom && getDUserInfo() != null && getSUserInfo() != null) {
			sendMsg(JsonMessages.meetReplyMessage(getDUserInfo().getUserId(), getSUserInfo().getUserId(),
					getIsDuser(), 0));
		}
		mCallView.stopTimerclose();
		mCallView.releaseMedia();
		roomPoper.destroy();
		closeWS();
		if (mEncountActivity == this) {
			mEncountActivity = null;
		}
		super.onDestroy();
	}

	/**
	 * Shows the searching animation (a search in progress) or hides it (the user gave up, or the
	 * search ended).
	 */
	public void setShowGiftView(boolean show) {
		bCanStop = show;
		giftLayout.setVisibility(show ? View.VISIBLE : View.GONE);
		mGiftView.setPause(!show);
	}

	public void postMeetRandom() {
		MeetRandomRequest body = new MeetRandomRequest();
		body.setUserId(AccountManager.getInstance().getUserId());
		body.setToken(AccountManager.getInstance().getToken());
		body.setMeetPropId(mPropInfo != null ? mPropInfo.getMeetPropId()
				: AccountManager.getInstance().getMeetPropId());
		GalHttpRequest request = GalHttpRequest.requestWithURL(this, body.getUrl());
		request.setPostJsonValueForKey(body.getPostJson());
		request.startAsynRequestString(new TTEncountActivity$MeetRandomCallBack(this));
	}

	/**
	 * Asks ws/interface again for the meet room's socket (rtype 2 is a meet room).
	 */
	public void openWSByHttp() {
		if (roomInfo == null) {
			return;
		}
		openWSByHttp(new TTEncountActivity$RoomWSUrlCallBack(this));
	}

	@Override
	public void openWS(String wsUrl) {
		if (wsUrl == null) {
			closeWS();
			return;
		}
		super.openWS(wsUrl);
	}

	public void setRoomInfo(TTUserRoomInfo info) {
		roomInfo = info;
	}

	@Override
	public void onReceiveRoomWSUrlMsg(JSONObject jobj) {
		if (JsonWrapper.getTag(jobj) == 0 && roomInfo != null) {
			ws = AppJsonParser.getWs(jobj);
			openWS(ws);
		}
	}

	@Override
	public void loginRoom() {
		if (roomInfo == null) {
			return;
		}
		sendRoomStart();
		startHeartBeat(new TTEncountActivity$HeartBeatTask(this));
	}

	/**
	 * The called user answered: a taken call opens the meet room, a refused one ends the call. A
	 * call taken after it stopped ringing here (the call view timed out) is hung up.
	 */
	@Override
	public void onReceiveMeetAcceptMsg(JSONObject jobj) {
		if (roomInfo == null || jobj.optInt("isDuser") != 1) {
			return;
		}
		boolean ringing = callLayout.getVisibility() == View.VISIBLE;
		if (jobj.optInt("accept") == 1 && ringing) {
			mCallView.benterMeetRoom = true;
			mCallView.showCallView(false);
			setShowGiftView(false);
			TTUserRoomInfo meetRoom = roomInfo;
			roomInfo = null;
			closeWS();
			CommonUtils.enterMeetChatRoom(meetRoom, this, 0);
			return;
		}
		if (ringing) {
			mCallView.showCallView(false);
			CommonUtils.showToast(this, getString(R.string.es_reject_invite_video_chat));
		} else if (jobj.optInt("accept") == 1) {
			sendMsg(JsonMessages.meetReplyMessage(getDUserInfo().getUserId(), getSUserInfo().getUserId(),
					getIsDuser(), 0));
		}
		roomInfo = null;
		closeWS();
		setShowGiftView(false);
	}

	/**
	 * A socket lost while the call still rings is opened again through ws/interface.
	 */
	@Override
	public void didWSClose(int code, String reason) {
		dropWS();
		if (roomInfo != null && !isFinishing()) {
			openWSByHttp();
		}
	}

	@Override
	public void onReceiveWSErrorMsg(JSONObject jobj) {
		String desc = jobj.optString("desc");
		if (desc.length() != 0) {
			CommonUtils.showToast(this, desc);
		}
	}
}
