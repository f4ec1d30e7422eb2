/*
 * Links the game screen to a live room's websocket message server. roomEntered stores the room id
 * and posts it to the server's ws/interface endpoint, and the ws address in the reply opens a
 * WSMsgManager with this object as its listener. Incoming chat, gift, reward, live-state and prize
 * messages are turned into user and gift objects and forwarded to mGame's game connection, while
 * most other callbacks do nothing. Outgoing login, chat, reward and prize messages pass through
 * sendMsg, which drops them unless a connection is open. A heartbeat timer, started by the
 * stream-address message, runs until close or roomExited.
 */
package com.sy.game;

import android.content.Context;

import com.sy.app.R;
import com.sy.app.common.ChatJsonReader;
import com.sy.app.common.RoomOwnerJsonReader;
import com.sy.app.common.UserFieldJsonReader;
import com.sy.app.common.JsonWrapper;
import com.sy.app.common.ServerConfig;
import com.sy.app.common.WebSocketListener;
import com.sy.app.common.WSMsgManager;
import com.sy.app.common.AccountManager;
import com.sy.app.common.JsonMessages;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.objects.ESAudienceInfo;
import com.sy.app.objects.ESGiftInfo;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.room.gift.GiftManager;
import com.sy.app.utils.CommonUtils;
import com.sy.app.utils.JSONUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TTCRoomConnection implements GameRoom, WebSocketListener {

	private Context mContext;
	private Game mGame;
	/**
	 * Replaced by openWS and set to null by closeWS; sendMsg and isConnected treat null as not
	 * connected.
	 */
	private WSMsgManager mWSManager = null;
	/**
	 * Set from the stream-address message and cleared by the live-end message; isLive reports it.
	 */
	private boolean mIsAnchorLive = false;
	/**
	 * Zero means no room: roomExited resets it, sendChatMsg and onRewardsAnchor refuse to send
	 * while it is zero, and it filters stale HTTP replies and gift messages for other rooms.
	 */
	private int mRoomId;
	private Timer mTimerHB = null; // 定时发送心跳包
	
	/**
	 * Receives the room owner's nickname and id from onReceiveRoomOwnerInfoMsg.
	 */
	private TTUserRoomInfo roomInfo = new TTUserRoomInfo();
	
	public TTCRoomConnection(Context context) {
		mContext = context;
	}

	/** 发送心跳包 */
	final void sendHearBeat() {
		sendMsg(JsonMessages.emptyTagMessage());
	}
	
    private void sendMsg(String jsonStr){
    	// The field is read once into a local because the heartbeat runs on the Timer thread while
    	// closeWS can set the field to null between the check and the send.
    	WSMsgManager manager = mWSManager;
    	if(manager != null && manager.isConnected()){
    		manager.send(jsonStr);
    	}
    }
	
	private void startTimerHB() {
		// Cancels any earlier timer first, so a repeated stream-address message does not leave two
		// heartbeat threads running.
		stopTimerHB();
		mTimerHB = new Timer();
		TimerTask mTimerHBTask = new TimerTask() {
			@Override
			public void run() {
				sendHearBeat();
			}
		};
		// First beat after 180,000 ms (3 × 60 × 1000), then every 180,000 ms, on the Timer's own
		// background thread.
		mTimerHB.schedule(mTimerHBTask, 3*60*1000, 3*60*1000);
	}
	
	private void stopTimerHB(){
		if(mTimerHB!=null){
			// A cancelled Timer cannot be scheduled again, which is why startTimerHB always builds
			// a new one.
			mTimerHB.cancel();
			mTimerHB = null;
		}
	}
	
	@Override
	public boolean canClose() {
		return true;
	}
	
	/** 关闭房间 */
	@Override
	public void close() {
		// A heartbeat that fires after closeWS finds a null manager and is dropped by sendMsg.
		stopTimerHB();
		closeWS();
	}
	
	/** 关闭 WS 连接 */
	public void closeWS() {
		if (mWSManager != null) {
			mWSManager.close();
			mWSManager = null;
		}
	}
	
	@Override
	public void didWSClose(int code, String reason) {
	}

	public int getRoomId(){
		return mRoomId;
	}

	@Override
	public void hideLoadingView() {
	}

	public boolean isConnected() {
	    return mWSManager == null ? false:mWSManager.isConnected();
	}

	/** 主播是否在播 */
	@Override
	public boolean isLive() {
		return mIsAnchorLive;
	}

	/** 登陆房间 */
	@Override
	public void loginRoom(){
		// The room id fills both room arguments, and the user id and token come from
		// AccountManager; the message is dropped if the socket is not yet open.
		sendMsg(JsonMessages.roomStartMessage(mRoomId, mRoomId,AccountManager.getInstance().getUserId(),AccountManager.getInstance().getToken()));
	}
	
	@Override
	public void onReceiveAcceptVODMsg(JSONObject jMsg) {
	}

	@Override
	public void onReceiveActivityMsg(JSONObject jMsg) {
	}

	@Override
	public void onReceiveAudienceListMsg(JSONObject jMsg) {
	}

	@Override
	public void onReceiveAudienceMsg(JSONObject jMsg) {
	}

	@Override
	public void onReceiveAwardsMsg(JSONObject jMsg) {
	}

	@Override
	public void onReceiveBeSilenceMsg(JSONObject jMsg) {
	}

	/** 砸蛋消息 */
	@Override
	public void onReceiveBrekingegg(JSONObject jMsg) {
	}

	@Override
	public void onReceiveCancelMangerMsg(JSONObject jMsg) {
	}

	/** 聊天消息 */
	@Override
	public void onReceiveChatMsg(JSONObject jMsg) {
		int chatScope = ChatJsonReader.getChatType(jMsg);
		String headImgUrl = ChatJsonReader.getHeadImgUrl(jMsg);
		int fromUserId = ChatJsonReader.getFromUserId(jMsg);
		String fromNickName = ChatJsonReader.getFromNickname(jMsg);
		int toUserId = ChatJsonReader.getToUserId(jMsg);
		String toNickName = ChatJsonReader.getToNickname(jMsg);

		TTUserRoomInfo user = new TTUserRoomInfo();
		user.setPortrait_128_url(headImgUrl);
		user.setUserId(fromUserId);
		user.setNickname(fromNickName);

		TTUserRoomInfo toUser = new TTUserRoomInfo();
		toUser.setUserId(toUserId);
		toUser.setNickname(toNickName);

		// A name that matches the logged-in user is replaced with the localized "me" string;
		// sender and recipient are checked separately, so a message to oneself shows it on both
		// sides.
		if (user.getUserId() == AccountManager.getInstance().getUserId()) {
			user.setNickname(mContext.getString(R.string.es_me));
		}

		if (toUser.getUserId() == AccountManager.getInstance().getUserId()) {
			toUser.setNickname(mContext.getString(R.string.es_me));
		}

		// Only scopes 0 and 2 are forwarded; scope 2 sets the final boolean argument of
		// sendChatMsg's counterpart sendChatMessage.
		if (chatScope==0 || chatScope==2) {
            try{
                // Runs inside the catch so that anything thrown here, including a null mGame
                // before setGame, is logged rather than passed back into the websocket callback.
                mGame.getGameConnection().sendChatMessage(user, false, toUser, ChatJsonReader.getContent(jMsg), chatScope==2);
            }catch (Exception e){
                e.printStackTrace();
            }
		}
	}

	@Override
	public void onReceiveConnectionCloseMsg(JSONObject jMsg) {
	}

	@Override
	public void onReceiveErrorMsg(JSONObject jMsg) {
	}

	@Override
	public void onReceiveGetRedPacket(JSONObject jMsg) {
	}

	@Override
	public void onReceiveGiftListMsg(JSONObject jMsg) {
	}

	/** 礼物信息 */
	@Override
	public void onReceiveGiftMsg(JSONObject jMsg) {

		TTUserRoomInfo from = new TTUserRoomInfo();
		from.setUserId(ChatJsonReader.getFromUserId(jMsg));
		from.setNickname(ChatJsonReader.getFromNickname(jMsg));
		from.setPoster_128_url(ChatJsonReader.getHeadImgUrl(jMsg));

		TTUserRoomInfo to = new TTUserRoomInfo();
		to.setUserId(ChatJsonReader.getToUserId(jMsg));
		to.setNickname(ChatJsonReader.getToNickname(jMsg));

		int roomId = ChatJsonReader.getRoomId(jMsg);
		int number = ChatJsonReader.getGiftCount(jMsg);

		String msg = ChatJsonReader.getUnit(jMsg);
		int giftId = ChatJsonReader.getGiftId(jMsg);
		int giftType = ChatJsonReader.getGiftType(jMsg);

		// When the logged-in user sent the gift, the balance falls by price times count only for
		// gift type 0; for example, price 10 and count 5 lower it by 50, and any other type writes
		// back an unchanged balance.
		if(from.getUserId() == AccountManager.getInstance().getUserId()) {
			from.setNickname(mContext.getString(R.string.es_me));

			long money = AccountManager.getInstance().getUserInfo().getMoney();
			if (giftType == 0) {
				money -= ChatJsonReader.getPrice(jMsg) * number;
			}
			AccountManager.getInstance().getUserInfo().setMoney(money);
		}

		if (to.getUserId() == AccountManager.getInstance().getUserId()) {
			to.setNickname(mContext.getString(R.string.es_me));

			long money = AccountManager.getInstance().getUserInfo().getMoney();
			// The recipient is credited the gain times number for every gift type.
			money += (ChatJsonReader.getGain(jMsg) * number);
			AccountManager.getInstance().getUserInfo().setMoney(money);
		}
		Boolean BJ = false;
		// Rank 1 sets the flag passed as the second argument of sendGiftMessage.
		if (ChatJsonReader.getRank(jMsg)==1) {
			BJ = true;
		}

		ESGiftInfo giftInfo = GiftManager.getGiftManager().getGiftInfo(giftId);

		// For every type except 3, the catalog lookup is replaced by the store lookup, so only
		// type 3 uses getGiftInfo.
		if (giftType != 3) {
			giftInfo = GiftManager.getGiftManager().findStoreGiftInfo(giftId);
		}

		// Forwarded only when a gift definition was found, the message names the current room and
		// a game connection exists; the balance changes above happen either way.
		if (giftInfo != null && mRoomId == roomId && mGame!=null && mGame.getGameConnection() != null)
			mGame.getGameConnection().sendGiftMessage(from, BJ, to, giftInfo, number, msg);
	}

	@Override
	public void onReceiveGuardAudienceListMsg(JSONObject jMsg) {
	}

	@Override
	public void onReceiveHaveNoRightRedPacket(JSONObject jMsg) {
	}

	@Override
	public void onReceiveHaveRedPacket(JSONObject jMsg) {

	}

	@Override
	public void onReceiveHornsMsg(JSONObject jMsg) {
	}

	@Override
	public void onReceiveImportantMsg(JSONObject jMsg) {
	}

	@Override
	public void onReceiveKickSomeoneFaildMsg(JSONObject jMsg) {
	}

	@Override
	public void onReceiveKickSomeoneMsg(JSONObject jMsg) {
	}

	@Override
	public void onReceiveLevelUpdataMsg(JSONObject jMsg) {
	}

	@Override
	public void onReceiveLiveEndMsg(JSONObject jMsg) {
		// The flag is cleared even if no game is attached, so isLive stays accurate.
		mIsAnchorLive = false;
		if(mGame!=null && mGame.getGameConnection()!=null)
			mGame.getGameConnection().anchorLive(mIsAnchorLive);
	}

	@Override
	public void onReceiveLvlupMsg(JSONObject jMsg) {
	}

	@Override
	public void onReceiveMangerAudienceListMsg(JSONObject jMsg) {
	}

	@Override
	public void onReceiveMeetAcceptMsg(JSONObject jMsg) {
	}

	@Override
	public void onReceiveMeetRtmpUrlMsg(JSONObject jMsg) {
	}

	@Override
	public void onReceiveNoRedPacket(JSONObject jMsg) {
	}

	@Override
	public void onReceiveNotEnoughMoneyMsg(JSONObject jMsg) {
	}

	@Override
	public void onReceiveOrderVODMsg(JSONObject jMsg) {
	}

	@Override
	public void onReceiveParkChangeMsg(JSONObject jMsg) {
	}

	@Override
	public void onReceiveParkInfoMsg(JSONObject jMsg) {
	}

	@Override
	public void onReceiveRedpacketError(JSONObject jMsg) {
	}

	@Override
	public void onReceiveRedpacketFailed(JSONObject jMsg) {

	}

	@Override
	public void onReceiveReflashMoneyMsg(JSONObject jMsg) {
	}

	@Override
	public void onReceiveReflashTodayRankListMsg(JSONObject jMsg) {
	}

	@Override
	public void onReceiveRegetRedPacket(JSONObject jMsg) {
	}

	/** 打赏主播消息 */
	@Override
	public void onReceiveRewardAnchorMsg(JSONObject msg) {

		int roomId = 0;
		int peroy = 0;
		int sId = 0;
		String sName = null;
		String roomName = null;

		// All five fields are required; if any is missing or has the wrong type, JSONException
		// drops the whole message.
		try {

			roomId = msg.getInt("roomId");
			peroy = msg.getInt("money");
			sId = msg.getInt("sUserId");
			sName = msg.getString("sNickName");
			roomName = msg.getString("roomName");

		} catch (JSONException e) {

			return;
		}
		if (mGame!=null && mGame.getGameConnection() != null)
			mGame.getGameConnection().setRrewardMsg(sId,sName,roomId,roomName,peroy);


	}

	@Override
	public void onReceiveRibbonMsg(JSONObject jMsg) {
	}

	@Override
	public void onReceiveRoomNoticeMsg(JSONObject jMsg) {
	}

	@Override
	public void onReceiveRoomOwnerInfoMsg(JSONObject jMsg) {
		ESAudienceInfo ownerInfo = new ESAudienceInfo();
		// Fills a temporary audience object and keeps only its nickname and user id.
		RoomOwnerJsonReader.fillAudienceInfo(jMsg, ownerInfo);
		
		roomInfo.setNickname(ownerInfo.getNickname());
		roomInfo.setUserId(ownerInfo.getUserId());
	}

	@Override
	public void onReceiveRoomWSUrlMsg(JSONObject jsonObject) {
		// Only tag 0 replies open a socket; if "ws" is absent, the null default is passed to
		// openWS.
		if (jsonObject != null && JsonWrapper.getTag(jsonObject)==0) {
			String ws = JSONUtils.getString(jsonObject,"ws",null);
			openWS(ws);
		}
	}

	/** 主播信息*/
	@Override
	public void onReceiveRtmpUrlMsg(JSONObject jMsg) {

		String url = null;
		try {
			String videoDescStr = jMsg.getString("videoArray");
			JSONArray array = new JSONArray(videoDescStr);
			// Each pass overwrites url, so only the last entry's address counts; for example, with
			// two entries where the second has an empty address, the anchor is reported as not
			// live.
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				url = UserFieldJsonReader.getMediaAddress(json);
			}
			if (url != null && !url.isEmpty()) {
				mIsAnchorLive = true;
			} else {
				mIsAnchorLive = false;
			}
			if(mGame!=null && mGame.getGameConnection()!=null)
				mGame.getGameConnection().anchorLive(mIsAnchorLive);
			// The heartbeat starts only after this message is parsed; any exception above skips
			// both the live-state update and the timer start.
			startTimerHB();
		}catch (Exception e){

		}
	}

	@Override
	public void onReceiveWSSeatChangeMsg(JSONObject jMsg) {
	}

	@Override
	public void onReceiveSeatListMsg(JSONObject jMsg) {
	}

	@Override
	public void onReceiveSilenceSomeoneFailed(JSONObject jMsg) {
	}

	@Override
	public void onReceiveSilenceSomeoneMsg(JSONObject jMsg) {
	}

	@Override
	public void onReceiveStoreGiftMsg(JSONObject jMsg) {
	}

	@Override
	public void onReceiveStoreLuckyAward(JSONObject jMsg) {
	}

	@Override
	public void onReceiveStoreNotEnoughMsg(JSONObject jMsg) {
	}

	@Override
	public void onReceiveSystemMsg(JSONObject jMsg) {
	}

	@Override
	public void onReceiveTaskMsg(JSONObject jMsg) {
	}

	@Override
	public void onReceiveToMangerMsg(JSONObject jMsg) {
	}

	@Override
	public void onReceiveTokenChangedMsg() {
	}

	@Override
	public void onReceiveUpdateActivityMsg(JSONObject jMsg) {
	}

	@Override
	public void onReceiveUserInfoMsg(JSONObject jMsg) {
	}

	@Override
	public void onReceiveVODAddMsg(JSONObject jMsg) {
	}

	@Override
	public void onReceiveVODFailedMsg(JSONObject jMsg) {
	}

	@Override
	public void onReceiveVODMsg(JSONObject jMsg) {
	}

	@Override
	public void onReceiveVODMsgSend(JSONObject jMsg) {
	}

	@Override
	public void onReceiveVODRemoveMsg(JSONObject jMsg) {
	}

	@Override
	public void onReceiveWSErrorMsg(JSONObject jsonObject) {
		// Only a "desc" field is shown, as a toast; other error content is ignored.
		if (jsonObject.has("desc")) {
			try {
				String desc = jsonObject.getString("desc");
				CommonUtils.showToast(mContext, desc);
			} catch (JSONException e) {
			}
		}
	}

	@Override
	public void onReceiveWSSeatMsg(JSONObject jMsg) {
	}

	@Override
	public void onReceiveXCMVPrize(JSONObject jMsg) {
		// Passes the raw JSON through unchanged.
		mGame.getGameConnection().addXCMVPrizeMessage(jMsg);
	}

	@Override
	public void onReflashChatroomMsg(JSONObject jMsg) {
	}

	@Override
	public void onRewardsAnchor(int money) {
		// Rewards are sent only while in a room and when AccountManager.getInstance().isLogin() holds.
		if(mRoomId != 0 && AccountManager.getInstance().isLogin()){
			sendMsg(JsonMessages.rewardAnchorMessage(money,mRoomId,AccountManager.getInstance().getUserId(),AccountManager.getInstance().getToken()));
		}
	}

	@Override
	public void onXCMVPrize(int weiZhi) {
		// No room or login check is made here; sendMsg needs only an open connection.
		sendMsg(JsonMessages.xcmvPrizeMessage(mRoomId,weiZhi));
	}

	/** 打开 WS 连接 */
	public void openWS(String wsUrl) {
		// Closing first keeps at most one manager alive, so a second ws reply replaces the earlier
		// connection.
		closeWS();
		mWSManager = new WSMsgManager(this);
		mWSManager.connect(wsUrl);
	}

	@Override
	public void roomEntered(final int roomId) {
		// Stored before the request so that textLoaded can tell whether the reply still matches
		// the current room.
		mRoomId = roomId;

		// The room id and rtype 0 are sent twice, as request parameters and as post values.
		NameValuePair roomIdPair = new BasicNameValuePair("roomId", String.valueOf(roomId));
		NameValuePair rtypePair = new BasicNameValuePair("rtype", String.valueOf(0));

		GalHttpRequest galHttpRequest = GalHttpRequest.requestWithURL(
				mContext, ServerConfig.getServerUrl() + "ws/interface",
				roomIdPair, rtypePair);
		galHttpRequest.setPostValueForKey("roomId", String.valueOf(roomId));
		galHttpRequest.setPostValueForKey("rtype", String.valueOf(0));
		galHttpRequest
				.startAsynRequestString(new GalHttpRequest.GalHttpLoadTextCallBack() {

					@Override
					public void textLoaded(String result) {
						// A reply is dropped if the user left or switched rooms meanwhile; for
						// example, entering room 12 and then exiting (mRoomId 0) before the reply
						// arrives means it is ignored.
						if (mRoomId != roomId) {
							return;
						}
						try {
							JSONObject jsonObject = new JSONObject(result);
							onReceiveRoomWSUrlMsg(jsonObject);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void roomExited(int roomId) {
		// The argument is ignored; the id is reset before close so that pending HTTP replies are
		// rejected.
		mRoomId = 0;
		close();
	}

	/** 发送聊天消息 */
	@Override
	public void sendChatMsg(String message) {
		// Requires an open socket and a positive room id; the room id fills both the first and
		// last arguments, and the other fields are fixed at 0, 0, 1 and false.
		if(isConnected() && mRoomId >0)
			sendMsg(JsonMessages.chatMessage(mRoomId, AccountManager.getInstance().getUserId(),0,
					0, 1, message,false,mRoomId));
	}

	/**
	 * Until this is called, most handlers skip forwarding to the game connection.
	 */
	public void setGame(Game game) {
		mGame = game;
	}
}
