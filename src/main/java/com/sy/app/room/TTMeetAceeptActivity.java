package com.sy.app.room;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.common.AppJsonParser;
import com.sy.app.common.JsonMessages;
import com.sy.app.common.JsonWrapper;
import com.sy.app.common.ServerConfig;
import com.sy.app.common.WSMsgManager;
import com.sy.app.common.WebSocketListener;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.objects.TTUserInfo;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.utils.CommonUtils;

import java.io.IOException;
import java.util.Timer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Encounter, the called user's side: an incoming meet call. It is started with the extra
 * "roomInfo" (a TTUserRoomInfo whose room id is the called user's id and whose user list holds the
 * called user, then the caller). It rings with ring.mp3 until answered, hung up, or the auto-close
 * timer ends it; meanwhile it stays on the meet socket so that either side can hang up.
 */
public class TTMeetAceeptActivity extends Activity implements WebSocketListener {

	/** How long the call rings before it closes by itself. */
	private static final long CLOSE_DELAY = 60 * 1000L;
	private static final long HEART_BEAT_PERIOD = 180 * 1000L;

	Context mContext;
	TTUserRoomInfo roomInfo;
	MediaPlayer mediaPlayer;
	Handler closeChatUIHandler;
	Timer timerClose;
	private Timer heartBeatTimer;
	private WSMsgManager wsManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_meet_accept_activity);
		mContext = this;
		roomInfo = (TTUserRoomInfo) getIntent().getSerializableExtra("roomInfo");
		if (roomInfo == null) {
			finish();
			return;
		}
		TTUserInfo caller = getSUserInfo();
		if (caller != null) {
			((TextView) findViewById(R.id.tt_meet_accept_name)).setText(caller.getNickname());
			ImageLoader.getInstance().displayImage(caller.getPortrait_128_url(),
					(ImageView) findViewById(R.id.tt_meet_accept_head),
					AccountManager.getInstance().getDisplayOptions());
		}
		findViewById(R.id.tt_meet_accept_hang_up_btn).setOnClickListener(new TTMeetAceeptActivity$1(this));
		findViewById(R.id.tt_meet_accept_btn).setOnClickListener(new TTMeetAceeptActivity$2(this));

		playRing();
		closeChatUIHandler = new TTMeetAceeptActivity$6(this);
		timerClose = new Timer();
		timerClose.schedule(new TTMeetAceeptActivity$5(this), CLOSE_DELAY);

		// A call may come in while the app is not signed in yet.
		if (AccountManager.getInstance().isLogin()) {
			openWSByHttp();
		} else {
			CommonUtils.autoLogin(this, new TTMeetAceeptActivity$3(this));
		}
	}

	@Override
	protected void onDestroy() {
		stopPlay();
		stopTimerclose();
		closeWS();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		findViewById(R.id.tt_meet_accept_hang_up_btn).performClick();
	}

	/**
	 * Plays ring.mp3 from the assets once; TTMeetAceeptActivity$4 starts it again when it ends.
	 */
	public void playRing() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = new MediaPlayer();
		try {
			AssetFileDescriptor fileDescriptor = getAssets().openFd("ring.mp3");
			mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(),
					fileDescriptor.getLength());
			mediaPlayer.prepare();
			mediaPlayer.start();
			mediaPlayer.setOnCompletionListener(new TTMeetAceeptActivity$4(this));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops the ring for good: the player is dropped, so the completion listener does not
	 * start it again.
	 */
	public void stopPlay() {
		if (mediaPlayer != null) {
			MediaPlayer player = mediaPlayer;
			mediaPlayer = null;
			try {
				player.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			player.release();
		}
	}

	public void stopTimerclose() {
		if (timerClose != null) {
			timerClose.cancel();
			timerClose = null;
		}
	}

	/**
	 * Asks ws/interface for the meet room's socket (rtype 2 is a meet room).
	 */
	public void openWSByHttp() {
		NameValuePair roomIdPair = new BasicNameValuePair("roomId", String.valueOf(roomInfo.getRoomId()));
		NameValuePair rtypePair = new BasicNameValuePair("rtype", String.valueOf(2));
		GalHttpRequest request = GalHttpRequest.requestWithURL(this, ServerConfig.getServerUrl() + "ws/interface",
				roomIdPair, rtypePair);
		request.setPostValueForKey("roomId", String.valueOf(roomInfo.getRoomId()));
		request.setPostValueForKey("rtype", String.valueOf(2));
		request.startAsynRequestString(new TTMeetAceeptActivity$7(this));
	}

	@Override
	public void onReceiveRoomWSUrlMsg(JSONObject jobj) {
		if (JsonWrapper.getTag(jobj) != 0 || isFinishing()) {
			return;
		}
		closeWS();
		wsManager = new WSMsgManager(this);
		wsManager.connect(AppJsonParser.getWs(jobj));
	}

	private void closeWS() {
		if (heartBeatTimer != null) {
			heartBeatTimer.cancel();
			heartBeatTimer = null;
		}
		if (wsManager != null) {
			wsManager.close();
			wsManager = null;
		}
	}

	public void sendMsg(String msg) {
		if (wsManager != null) {
			wsManager.send(msg);
		}
	}

	public void sendHearBeat() {
		sendMsg(JsonMessages.emptyTagMessage());
	}

	@Override
	public void loginRoom() {
		sendMsg(JsonMessages.roomStartMessage(roomInfo.getRoomId(), roomInfo.getRoomId(),
				AccountManager.getInstance().getUserId(), AccountManager.getInstance().getToken()));
		if (heartBeatTimer == null) {
			heartBeatTimer = new Timer();
			heartBeatTimer.schedule(new TTMeetAceeptActivity$8(this), HEART_BEAT_PERIOD, HEART_BEAT_PERIOD);
		}
	}

	/** The called user, or null when the room names none. */
	public TTUserInfo getDUserInfo() {
		if (roomInfo == null || roomInfo.getUserInfoArray().size() < 1) {
			return null;
		}
		return roomInfo.getUserInfoArray().get(0);
	}

	/** The caller, or null when the room names none. */
	public TTUserInfo getSUserInfo() {
		if (roomInfo == null || roomInfo.getUserInfoArray().size() < 2) {
			return null;
		}
		return roomInfo.getUserInfoArray().get(1);
	}

	/** 1 when the signed-in user is the called one, as on this screen. */
	public int getIsDuser() {
		TTUserInfo dUserInfo = getDUserInfo();
		return dUserInfo != null && dUserInfo.getUserId() == AccountManager.getInstance().getUserId() ? 1 : 0;
	}

	/**
	 * The caller hung up before the call was taken.
	 */
	@Override
	public void onReceiveMeetAcceptMsg(JSONObject jobj) {
		if (jobj.optInt("isDuser") == 0 && jobj.optInt("accept") == 0) {
			stopPlay();
			stopTimerclose();
			finish();
		}
	}

	@Override
	public void didWSClose(int code, String reason) {
		wsManager = null;
		if (heartBeatTimer != null) {
			heartBeatTimer.cancel();
			heartBeatTimer = null;
		}
	}

	@Override
	public void hideLoadingView() {
	}

	// Socket messages a meet screen does not use.

	@Override
	public void onReceiveVODFailedMsg(JSONObject jObj) {
	}

	@Override
	public void onReceiveRedpacketError(JSONObject jObj) {
	}

	@Override
	public void onReceiveRedpacketFailed(JSONObject jObj) {
	}

	@Override
	public void onReceiveGetRedPacket(JSONObject jObj) {
	}

	@Override
	public void onReceiveHaveRedPacket(JSONObject jObj) {
	}

	@Override
	public void onReceiveNoRedPacket(JSONObject jObj) {
	}

	@Override
	public void onReceiveRegetRedPacket(JSONObject jObj) {
	}

	@Override
	public void onReceiveHaveNoRightRedPacket(JSONObject jObj) {
	}

	@Override
	public void onReceiveLevelUpdataMsg(JSONObject jObj) {
	}

	@Override
	public void onReceiveSilenceSomeoneFailed(JSONObject jObj) {
	}

	@Override
	public void onReceiveSilenceSomeoneMsg(JSONObject jObj) {
	}

	@Override
	public void onReceiveTaskMsg(JSONObject jObj) {
	}

	@Override
	public void onReceiveUpdateActivityMsg(JSONObject jObj) {
	}

	@Override
	public void onReceiveActivityMsg(JSONObject jObj) {
	}

	@Override
	public void onReceiveStoreGiftMsg(JSONObject jObj) {
	}

	@Override
	public void onReceiveStoreLuckyAward(JSONObject jObj) {
	}

	@Override
	public void onReceiveStoreNotEnoughMsg(JSONObject jObj) {
	}

	@Override
	public void onReceiveBrekingegg(JSONObject jObj) {
	}

	@Override
	public void onReceiveRibbonMsg(JSONObject jObj) {
	}

	@Override
	public void onReceiveWSErrorMsg(JSONObject jobj) {
	}

	@Override
	public void onReceiveErrorMsg(JSONObject jobj) {
	}

	@Override
	public void onReceiveNotEnoughMoneyMsg(JSONObject jObj) {
	}

	@Override
	public void onReceiveReflashTodayRankListMsg(JSONObject jObj) {
	}

	@Override
	public void onReceiveReflashMoneyMsg(JSONObject jObj) {
	}

	@Override
	public void onReceiveToMangerMsg(JSONObject jObj) {
	}

	@Override
	public void onReceiveCancelMangerMsg(JSONObject jObj) {
	}

	@Override
	public void onReceiveBeSilenceMsg(JSONObject jObj) {
	}

	@Override
	public void onReceiveVODAddMsg(JSONObject jObj) {
	}

	@Override
	public void onReceiveVODRemoveMsg(JSONObject jObj) {
	}

	@Override
	public void onReceiveVODMsg(JSONObject jObj) {
	}

	@Override
	public void onReceiveVODMsgSend(JSONObject jObj) {
	}

	@Override
	public void onReceiveAcceptVODMsg(JSONObject jObj) {
	}

	@Override
	public void onReceiveOrderVODMsg(JSONObject jObj) {
	}

	@Override
	public void onReceiveUserInfoMsg(JSONObject jObj) {
	}

	@Override
	public void onReceiveAwardsMsg(JSONObject jObj) {
	}

	@Override
	public void onReceiveChatMsg(JSONObject jobj) {
	}

	@Override
	public void onReceiveGiftMsg(JSONObject jobj) {
	}

	@Override
	public void onReceiveConnectionCloseMsg(JSONObject jobj) {
	}

	@Override
	public void onReceiveAudienceMsg(JSONObject jobj) {
	}

	@Override
	public void onReceiveGuardAudienceListMsg(JSONObject jobj) {
	}

	@Override
	public void onReceiveMangerAudienceListMsg(JSONObject jobj) {
	}

	@Override
	public void onReceiveRoomOwnerInfoMsg(JSONObject jobj) {
	}

	@Override
	public void onReceiveGiftListMsg(JSONObject jobj) {
	}

	@Override
	public void onReceiveAudienceListMsg(JSONObject jObj) {
	}

	@Override
	public void onReceiveWSSeatMsg(JSONObject jobj) {
	}

	@Override
	public void onReceiveWSSeatChangeMsg(JSONObject jobj) {
	}

	@Override
	public void onReceiveImportantMsg(JSONObject jobj) {
	}

	@Override
	public void onReceiveSystemMsg(JSONObject jobj) {
	}

	@Override
	public void onReceiveLiveEndMsg(JSONObject jobj) {
	}

	@Override
	public void onReceiveRtmpUrlMsg(JSONObject jobj) {
	}

	@Override
	public void onReceiveKickSomeoneMsg(JSONObject jobj) {
	}

	@Override
	public void onReceiveKickSomeoneFaildMsg(JSONObject jobj) {
	}

	@Override
	public void onReceiveLvlupMsg(JSONObject jObj) {
	}

	@Override
	public void onReceiveSeatListMsg(JSONObject jobj) {
	}

	@Override
	public void onReceiveTokenChangedMsg() {
	}

	@Override
	public void onReceiveHornsMsg(JSONObject jobj) {
	}
}
