package com.sy.app.room;

import android.app.Activity;

import com.sy.app.common.AccountManager;
import com.sy.app.common.JsonMessages;
import com.sy.app.common.ServerConfig;
import com.sy.app.common.WSMsgManager;
import com.sy.app.common.WebSocketListener;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;
import com.sy.app.objects.TTUserInfo;
import com.sy.app.objects.TTUserRoomInfo;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * What the meet screens share (the caller's TTEncountActivity, the called user's
 * TTMeetAceeptActivity and MeetChatRoom): the meet room in roomInfo (room id = the called user's
 * id; user list = called user, then caller), its socket as ws/interface names it, the room log-in
 * with its heartbeat, and no handling of the socket messages a meet screen does not use.
 */
public abstract class MeetSocketActivity extends Activity implements WebSocketListener {

	/** Heartbeat period on the meet socket. */
	private static final long HEART_BEAT_PERIOD = 180 * 1000L;

	TTUserRoomInfo roomInfo;
	private WSMsgManager wsManager;
	private Timer heartBeatTimer;

	/**
	 * Asks ws/interface for the meet room's socket (rtype 2 is a meet room); callBack gets the answer.
	 */
	void openWSByHttp(GalHttpLoadTextCallBack callBack) {
		NameValuePair roomIdPair = new BasicNameValuePair("roomId", String.valueOf(roomInfo.getRoomId()));
		NameValuePair rtypePair = new BasicNameValuePair("rtype", String.valueOf(2));
		GalHttpRequest request = GalHttpRequest.requestWithURL(this, ServerConfig.getServerUrl() + "ws/interface",
				roomIdPair, rtypePair);
		request.setPostValueForKey("roomId", String.valueOf(roomInfo.getRoomId()));
		request.setPostValueForKey("rtype", String.valueOf(2));
		request.startAsynRequestString(callBack);
	}

	/** Opens the socket at wsUrl in place of any earlier one. */
	public void openWS(String wsUrl) {
		closeWS();
		wsManager = new WSMsgManager(this);
		wsManager.connect(wsUrl);
	}

	public void closeWS() {
		stopHeartBeat();
		if (wsManager != null) {
			wsManager.close();
			wsManager = null;
		}
	}

	/** The socket closed by itself: it and its heartbeat are dropped. */
	void dropWS() {
		wsManager = null;
		stopHeartBeat();
	}

	boolean hasWS() {
		return wsManager != null;
	}

	public void sendMsg(String msg) {
		if (wsManager != null) {
			wsManager.send(msg);
		}
	}

	public void sendHearBeat() {
		sendMsg(JsonMessages.emptyTagMessage());
	}

	/** Logs the signed-in user into the meet room on the socket. */
	void sendRoomStart() {
		sendMsg(JsonMessages.roomStartMessage(roomInfo.getRoomId(), roomInfo.getRoomId(),
				AccountManager.getInstance().getUserId(), AccountManager.getInstance().getToken()));
	}

	/** Starts the heartbeat, task sending it, unless it runs already. */
	void startHeartBeat(TimerTask task) {
		if (heartBeatTimer == null) {
			heartBeatTimer = new Timer();
			heartBeatTimer.schedule(task, HEART_BEAT_PERIOD, HEART_BEAT_PERIOD);
		}
	}

	private void stopHeartBeat() {
		if (heartBeatTimer != null) {
			heartBeatTimer.cancel();
			heartBeatTimer = null;
		}
	}

	/** The called user, or null when no call is set up. */
	public TTUserInfo getDUserInfo() {
		if (roomInfo == null || roomInfo.getUserInfoArray().size() < 1) {
			return null;
		}
		return roomInfo.getUserInfoArray().get(0);
	}

	/** The caller, or null when no call is set up. */
	public TTUserInfo getSUserInfo() {
		if (roomInfo == null || roomInfo.getUserInfoArray().size() < 2) {
			return null;
		}
		return roomInfo.getUserInfoArray().get(1);
	}

	/** 1 when the signed-in user is the called one. */
	public int getIsDuser() {
		TTUserInfo dUserInfo = getDUserInfo();
		return dUserInfo != null && dUserInfo.getUserId() == AccountManager.getInstance().getUserId() ? 1 : 0;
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
	public void hideLoadingView() {
	}

	@Override
	public void onReceiveHornsMsg(JSONObject jobj) {
	}
}
