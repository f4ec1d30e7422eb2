package com.sy.app.room;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sy.app.R;
import com.sy.app.TTApplication;
import com.sy.app.common.AccountManager;
import com.sy.app.common.AppJsonParser;
import com.sy.app.common.ImageCacheUtils;
import com.sy.app.common.ChatJsonReader;
import com.sy.app.common.JsonMessages;
import com.sy.app.common.JsonUtil;
import com.sy.app.common.JsonWrapper;
import com.sy.app.common.ProgressHUD;
import com.sy.app.common.RoomActionListener;
import com.sy.app.common.RoomOwnerJsonReader;
import com.sy.app.common.ScreenMetrics;
import com.sy.app.common.ServerConfig;
import com.sy.app.common.UserFieldJsonReader;
import com.sy.app.common.WSMsgManager;
import com.sy.app.common.WebSocketListener;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.galhttprequest.MyHttpClient;
import com.sy.app.objects.ESAudienceInfo;
import com.sy.app.objects.ESCarInfo;
import com.sy.app.objects.ESGiftInfo;
import com.sy.app.objects.ESGiftMsgInfo;
import com.sy.app.objects.ESMeInfo;
import com.sy.app.objects.TTRedPacketInfo;
import com.sy.app.objects.TTSeatInfo;
import com.sy.app.objects.TTSongInfo;
import com.sy.app.objects.TTUserInfo;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.room.gift.GiftManager;
import com.sy.app.room.luckydraw.CircleActivity;
import com.sy.app.room.poplayout.TTRoomBottom;
import com.sy.app.room.poplayout.TTRoomGiftNunPop;
import com.sy.app.room.poplayout.TTRoomGiftPop;
import com.sy.app.room.poplayout.TTRoomGuardPop;
import com.sy.app.room.poplayout.TTRoomLoginPop;
import com.sy.app.room.poplayout.TTRoomPoper;
import com.sy.app.room.poplayout.TTRoomRedPacketPop;
import com.sy.app.room.poplayout.TTRoomSeatPop;
import com.sy.app.room.poplayout.TTRoomSharePop;
import com.sy.app.room.view.RoomPrivateChatView;
import com.sy.app.room.view.RoomPublicChatView;
import com.sy.app.utils.CommonUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.cocos2dx.giftplayer.GiftAnimPlayer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The live room screen, opened with the extra "roomInfo" (a TTUserRoomInfo). It shows the
 * anchor's stream through the application's player, the chat area with its input bar
 * (TTRoomBottom), and the tap-to-show overlay with the top bar and the seat tabs (TTRoomSeatPop).
 * It asks ws/interface for the room's websocket, logs into the room over it, and passes every
 * message it receives to the room's views. The one open room is reachable through getInstance().
 */
public class ChatRoom extends Activity implements RoomActionListener, WebSocketListener {

	/** The chat type of a room with one anchor on video, the only kind this screen shows. */
	public static final int CHAT_TYPE_SINGLE = 0;

	/** Three minutes between heartbeats; the first goes out three minutes after the stream message. */
	private static final long HEARTBEAT_TIME = 3 * 60 * 1000;

	/** The open room, or null. */
	static ChatRoom chatRoomView;

	TTUserRoomInfo roomInfo;
	int chatType = CHAT_TYPE_SINGLE;

	private WSMsgManager wsMsgMgr;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable heartbeat = this::sendHearBeat;

	private TTRoomPoper roomPoper;
	private TTRoomSeatPop seatPop;
	private TTRoomBottom roomBottom;
	private TTRoomGiftPop giftPop;
	private TTRoomRedPacketPop redPacketPop;
	private RoomTabLayout roomTabLayout;
	private RoomVideoChatLayout roomVideoLayout;
	private RoomPrivateChatView privateChatView;
	private View toolBar;
	private GestureDetector gestureDetector;
	private GiftAnimPlayer playGiftAnim;
	private ProgressHUD progressHUD;

	private TTSendRedPacketActivity sendRedPacketActivity;

	private boolean bLive = false;
	private int guard = 0;
	private ArrayList<TTSongInfo> songList = new ArrayList<TTSongInfo>();
	private ArrayList orderSongList = new ArrayList();

	public static ChatRoom getInstance() {
		return chatRoomView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		chatRoomView = this;
		// The chat bar closes itself when the keyboard goes, which it sees as its layout growing
		// back, so the window must resize for the keyboard.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		roomInfo = (TTUserRoomInfo) getIntent().getSerializableExtra("roomInfo");
		ScreenMetrics.setCurrentRoomInfo(roomInfo);
		setContentView(R.layout.chat_room);
		initViews();
		showLoadingView(getString(R.string.es_loading));
		openWSByHttp();
	}

	private void initViews() {
		View rootView = findViewById(R.id.chat_room_root);
		roomPoper = new TTRoomPoper(rootView);
		playGiftAnim = new GiftAnimPlayer();

		roomVideoLayout = (RoomVideoChatLayout) findViewById(R.id.room_video_layout);
		roomVideoLayout.getLayoutParams().height = ScreenMetrics.screenWidth * 3 / 4; // 4:3, the chat below it, as TTRoomGuardPop reckons
		roomVideoLayout.init();
		TTApplication.getInstance().getCurrentPlayer().chatType = chatType;
		gestureDetector = new GestureDetector(this, new TTGestureListener(this, this));
		roomVideoLayout.setOnTouchListener((v, event) -> {
			gestureDetector.onTouchEvent(event);
			return true;
		});

		ImageView poster = (ImageView) findViewById(R.id.room_load_poster);
		ImageLoader.getInstance().displayImage(roomInfo.getPoster_272_url(), poster);
		ImageView audioBg = (ImageView) findViewById(R.id.room_audio_bg);
		ImageLoader.getInstance().displayImage(roomInfo.getPoster_272_url(), audioBg);

		// The tabs must exist before the bottom, which asks for the current tab while it is built.
		roomTabLayout = (RoomTabLayout) findViewById(R.id.room_tab_layout);
		privateChatView = new RoomPrivateChatView(this);
		privateChatView.init(this);
		RelativeLayout privateLayout = (RelativeLayout) findViewById(R.id.tt_room_private_chat_layout);
		privateLayout.addView(privateChatView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		roomTabLayout.init(findViewById(R.id.tt_room_bottom_view_layout), privateLayout);

		roomBottom = new TTRoomBottom(this, (RelativeLayout) findViewById(R.id.es_room_RoomBottomRelativeLayout_view), 0, this);
		toolBar = findViewById(R.id.room_tool_bar);
		findViewById(R.id.room_chat_btn).setOnClickListener(v -> showBottomPop());

		giftPop = new TTRoomGiftPop(this, rootView, this);

		seatPop = new TTRoomSeatPop(this, findViewById(R.id.es_room_seat_pop_view), this);
		seatPop.init();

		TTLiveRoomMoreView moreView = (TTLiveRoomMoreView) findViewById(R.id.tt_top_more_layout);
		moreView.init();
		moreView.setRoomId(roomInfo.getRoomId());
		moreView.setRoomImplement(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		chatRoomView = this;
		TTApplication.getInstance().getCurrentPlayer().onResume();
	}

	@Override
	protected void onPause() {
		TTApplication.getInstance().getCurrentPlayer().onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		stopHeartBeat();
		sendMsg(JsonMessages.roomExitMessage(roomInfo.getRoomId()));
		closeWS();
		handler.removeCallbacksAndMessages(null);
		hideLoadingView();
		roomPoper.destroy();
		giftPop.destroy();
		seatPop.onDestroy();
		roomVideoLayout.release();
		if (chatRoomView == this) {
			chatRoomView = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		if (isBottomPopShown()) {
			hideBottomPop();
		} else {
			onRoomBackBtnClick();
		}
	}

	/**
	 * Back from the login (request 0) or register (request 1) screens: once logged in, the room
	 * is entered again with the user's token and the user's free gifts and balance are shown.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((requestCode == 0 || requestCode == 1) && AccountManager.getInstance().isLogin()) {
			seatPop.setSunFlowerView();
			giftPop.initCurBanlance();
			reopenWS();
		}
	}

	// ---------------------------------------------------------------- websocket

	/**
	 * Asks the server for the room's websocket address (ws/interface, rtype 0 = live room, 1 = a
	 * two-seat private chat room of the private chat (25) or friends (26) catalog); the
	 * reply goes to onReceiveRoomWSUrlMsg.
	 */
	public void openWSByHttp() {
		if (!MyHttpClient.isNetworkAvailable(this)) {
			hideLoadingView();
			showErrorAlertView(getString(R.string.es_getting_room_info_failed));
			return;
		}
		String roomId = String.valueOf(roomInfo.getRoomId());
		NameValuePair roomIdPair = new BasicNameValuePair("roomId", roomId);
		String rtype = String.valueOf(roomInfo.getCatalogId() == 25 || roomInfo.getCatalogId() == 26 ? 1 : 0);
		NameValuePair rtypePair = new BasicNameValuePair("rtype", rtype);
		GalHttpRequest request = GalHttpRequest.requestWithURL(this, ServerConfig.getServerUrl() + "ws/interface",
				roomIdPair, rtypePair);
		request.setPostValueForKey("roomId", roomId);
		request.setPostValueForKey("rtype", rtype);
		request.startAsynRequestString(new GalHttpRequest.CompletionListener() {
			@Override
			public void requestCompleted(String response) {
				JSONObject json = null;
				try {
					json = new JSONObject(response);
				} catch (Exception e) {
					// an unreadable reply counts as a failed room lookup
				}
				onReceiveRoomWSUrlMsg(json);
			}

			@Override
			public void requestFailed(Exception error) {
				onReceiveRoomWSUrlMsg(null);
			}
		});
	}

	public void openWS(String ws) {
		closeWS();
		wsMsgMgr = new WSMsgManager(this);
		wsMsgMgr.connect(ws);
	}

	public void closeWS() {
		if (wsMsgMgr != null) {
			wsMsgMgr.close();
			wsMsgMgr = null;
		}
	}

	/**
	 * Leaves the socket and enters the room again from ws/interface, as after a log-in or a lost
	 * connection.
	 */
	public void reopenWS() {
		stopHeartBeat();
		closeWS();
		showLoadingView(getString(R.string.es_loading));
		openWSByHttp();
	}

	/**
	 * Messages are dropped while the socket is not open.
	 */
	public void sendMsg(String msg) {
		if (wsMsgMgr != null && wsMsgMgr.isConnected()) {
			wsMsgMgr.send(msg);
		}
	}

	void sendHearBeat() {
		sendMsg(JsonMessages.emptyTagMessage());
		handler.postDelayed(heartbeat, HEARTBEAT_TIME);
	}

	private void startHeartBeat() {
		stopHeartBeat();
		handler.postDelayed(heartbeat, HEARTBEAT_TIME);
	}

	private void stopHeartBeat() {
		handler.removeCallbacks(heartbeat);
	}

	private void showErrorAlertView(String msg) {
		if (isFinishing()) {
			return;
		}
		CommonUtils.showDlg(this, getString(R.string.app_name), msg, getString(R.string.es_retry),
				(dialog, which) -> reopenWS(), getString(R.string.es_cancel),
				(dialog, which) -> onRoomBackBtnClick(), true);
	}

	/**
	 * The anchor entering their own room starts the live; everyone else just enters.
	 */
	@Override
	public void loginRoom() {
		if (isMyRoom()) {
			sendStartLiveMsg();
		} else {
			AccountManager account = AccountManager.getInstance();
			sendMsg(JsonMessages.roomStartMessage(roomInfo.getRoomId(), roomInfo.getRoomId(), account.getUserId(),
					account.isLogin() ? account.getToken() : null));
		}
	}

	@Override
	public void didWSClose(int code, String reason) {
		stopHeartBeat();
		wsMsgMgr = null;
		hideLoadingView();
		showErrorAlertView(getString(R.string.chat_room_ws_closed));
	}

	@Override
	public void onReceiveRoomWSUrlMsg(JSONObject jobj) {
		String ws = jobj == null ? null : AppJsonParser.getWs(jobj);
		if (jobj == null || JsonWrapper.getTag(jobj) != 0 || ws == null) {
			hideLoadingView();
			showErrorAlertView(getString(R.string.es_getting_room_info_failed));
			return;
		}
		openWS(ws);
	}

	// ---------------------------------------------------------------- room messages

	@Override
	public void onReceiveRoomOwnerInfoMsg(JSONObject jobj) {
		hideLoadingView();
		try {
			JsonUtil.parseUserInfo(jobj.getJSONObject("roomOwner").getJSONObject("userInfo"), roomInfo);
		} catch (JSONException e) {
			// the owner keeps the fields the room was opened with
		}
		roomInfo.setIsWeekly(RoomOwnerJsonReader.getWeekly(jobj));
		roomInfo.setNextstarttime(RoomOwnerJsonReader.getNextStartTime(jobj));
		roomInfo.setFreeGiftNum(RoomOwnerJsonReader.getFreeGiftNum(jobj));
		roomInfo.setWelcomeMsg(AppJsonParser.getWelcomeMsg(jobj));
		seatPop.initAnchorView();
		seatPop.setWelcomeMsg(roomInfo.getWelcomeMsg());
		seatPop.setFreeGiftCount(roomInfo.getFreeGiftNum());
	}

	/**
	 * videoArray is a string holding a JSON array of streams; the last one's address counts. An
	 * address means the anchor is live: the anchor's own room publishes the camera to it, any
	 * other room plays it.
	 */
	@Override
	public void onReceiveRtmpUrlMsg(JSONObject jobj) {
		String url = null;
		try {
			JSONArray array = new JSONArray(jobj.getString("videoArray"));
			for (int i = 0; i < array.length(); i++) {
				url = UserFieldJsonReader.getMediaAddress(array.getJSONObject(i));
			}
		} catch (JSONException e) {
			return;
		}
		bLive = url != null && url.length() != 0;
		seatPop.setMediaAddress(bLive ? url : null);
		if (bLive) {
			if (!roomVideoLayout.isPlaying(roomInfo, url)) {
				if (isMyRoom()) {
					roomVideoLayout.publish(roomInfo, url);
				} else {
					roomVideoLayout.playVideo(roomInfo, url, true);
				}
			} else {
				hideRoomLoadView();
			}
			seatPop.startSunFlower();
		} else {
			onReceiveLiveEndMsg(jobj);
		}
		startHeartBeat();
	}

	@Override
	public void onReceiveLiveEndMsg(JSONObject jobj) {
		bLive = false;
		seatPop.setMediaAddress(null);
		roomVideoLayout.onStop();
		seatPop.stopSunFlower();
		hideLoadingView();
		addSystemMessage(getString(R.string.chat_room_live_end));
	}

	@Override
	public void onReceiveGiftListMsg(JSONObject jobj) {
		ArrayList<ESGiftInfo> list = AppJsonParser.parseActivityGiftList(jobj);
		GiftManager.getGiftManager().setGiftList(list);
		// The flower sends the first free gift of the list.
		for (ESGiftInfo info : list) {
			if (info.getSendPrice() == 0) {
				seatPop.initSunFolowTag(info);
				break;
			}
		}
	}

	/**
	 * Chat type 2 is private and goes to the private page; every other type to the public views.
	 */
	@Override
	public void onReceiveChatMsg(JSONObject jobj) {
		int chatScope = ChatJsonReader.getChatType(jobj);
		TTUserRoomInfo from = readUser(jobj, "sUserId", "sNickname");
		from.setPortrait_128_url(jobj.optString("headImgUrl", null));
		from.setGuard(jobj.optInt("sGuard"));
		TTUserRoomInfo to = readUser(jobj, "dUserId", "dNickname");
		to.setGuard(jobj.optInt("dGuard"));
		Boolean rank = jobj.optInt("rank") == 1;
		String content = ChatJsonReader.getContent(jobj);
		if (chatScope == 2) {
			privateChatView.addChatMessage(from, rank, to, content, true, from.getPortrait_128_url());
			roomBottom.getChatView().addChatMessage(from, rank, to, content, true, from.getPortrait_128_url());
		} else {
			roomBottom.getChatView().addChatMessage(from, rank, to, content, false, from.getPortrait_128_url());
			giftPop.getChatView().addChatMessage(from, rank, to, content, false, from.getPortrait_128_url());
		}
	}

	/**
	 * A paid gift (type 0) takes price × count from the sender and every gift gives the receiver
	 * gain × count; the money message that follows sets the exact balance.
	 */
	@Override
	public void onReceiveGiftMsg(JSONObject jobj) {
		if (jobj.optLong("roomId", roomInfo.getRoomId()) != roomInfo.getRoomId()) {
			return;
		}
		TTUserRoomInfo from = readUser(jobj, "sUserId", "sNickname");
		TTUserRoomInfo to = readUser(jobj, "dUserId", "dNickname");
		int count = jobj.optInt("giftCount", 1);
		int giftType = jobj.optInt("giftType");
		if (AccountManager.getInstance().isLogin()) {
			ESMeInfo me = AccountManager.getInstance().getUserInfo();
			if (from.getUserId() == me.getUserId() && giftType == 0) {
				me.setMoney(me.getMoney() - jobj.optLong("price") * count);
			}
			if (to.getUserId() == me.getUserId()) {
				me.setMoney(me.getMoney() + jobj.optLong("gain") * count);
			}
			giftPop.initCurBanlance();
		}
		ESGiftInfo giftInfo = findGift(jobj.optInt("giftId"), jobj.optString("giftName"));
		boolean rank = jobj.optInt("rank") == 1;
		String unit = getString(R.string.chat_room_gift_unit);
		String iconUrl = jobj.optString("headImgUrl", null);
		roomBottom.getChatView().addGiftMessage(from, rank, to, giftInfo, count, unit, iconUrl);
		giftPop.getChatView().addGiftMessage(from, rank, to, giftInfo, count, unit, iconUrl);
		// The private page also keeps the gifts the signed-in user sent or got.
		long myId = AccountManager.getInstance().getUserId();
		if (AccountManager.getInstance().isLogin() && (from.getUserId() == myId || to.getUserId() == myId)) {
			privateChatView.addGiftMessage(from, rank, to, giftInfo, count, unit);
		}

		ESGiftMsgInfo msgInfo = new ESGiftMsgInfo();
		msgInfo.setGiftInfo(giftInfo);
		msgInfo.setCount(count);
		playGift(msgInfo);
	}

	@Override
	public void onReceiveReflashMoneyMsg(JSONObject jObj) {
		long money = JsonUtil.getMoney(jObj);
		if (money >= 0 && AccountManager.getInstance().isLogin()) {
			AccountManager.getInstance().getUserInfo().setMoney(money);
			giftPop.initCurBanlance();
		}
	}

	@Override
	public void onReceiveNotEnoughMoneyMsg(JSONObject jObj) {
		if (sendRedPacketActivity != null) {
			sendRedPacketActivity.hideLoadingView();
			sendRedPacketActivity.showReChargeDlg();
			return;
		}
		CommonUtils.showDlg(this, getString(R.string.app_name), getString(R.string.es_fill_first_no_money),
				getString(R.string.es_task_must_fillmoney), (dialog, which) -> recharge(),
				getString(R.string.es_cancel), CommonUtils.getCancelListener(), true);
	}

	/**
	 * The token was refused: after logging in again the room is entered again.
	 */
	@Override
	public void onReceiveTokenChangedMsg() {
		CommonUtils.tokenChanged(this, ret -> {
			if (ret) {
				reopenWS();
			}
		});
	}

	@Override
	public void onReceiveAudienceListMsg(JSONObject jObj) {
		appendAudienceList(jObj.optJSONArray("userList"));
	}

	@Override
	public void onReceiveGuardAudienceListMsg(JSONObject jobj) {
		appendAudienceList(jobj.optJSONArray("userList"));
	}

	@Override
	public void onReceiveMangerAudienceListMsg(JSONObject jobj) {
		appendAudienceList(jobj.optJSONArray("userList"));
	}

	/**
	 * Someone came in (type "enter": listed as a recipient and greeted with their car) or left
	 * (type "leave": taken off the list).
	 */
	@Override
	public void onReceiveAudienceMsg(JSONObject jobj) {
		JSONObject userInfo = jobj.optJSONObject("userInfo");
		if (userInfo == null) {
			return;
		}
		ESAudienceInfo info = parseAudience(userInfo);
		if ("leave".equals(jobj.optString("type"))) {
			ArrayList members = roomBottom.getMemArray();
			for (int i = members.size() - 1; i >= 0; i--) {
				if (((ESAudienceInfo) members.get(i)).getUserId() == info.getUserId()) {
					members.remove(i);
				}
			}
			return;
		}
		if (info.getUserId() != AccountManager.getInstance().getUserId()) {
			roomBottom.appendAudience(info);
		}
		ESCarInfo carInfo = AppJsonParser.parseUserCarInfo(userInfo);
		roomBottom.getChatView().addUserInMessage(info, carInfo);
		giftPop.getChatView().addUserInMessage(info, carInfo);
	}

	@Override
	public void onReceiveSeatListMsg(JSONObject jobj) {
		showSeats(jobj);
	}

	@Override
	public void onReceiveWSSeatMsg(JSONObject jobj) {
		showSeats(jobj);
	}

	@Override
	public void onReceiveWSSeatChangeMsg(JSONObject jobj) {
		showSeats(jobj);
		if (jobj.has("duserId")) {
			roomBottom.getChatView().addSeatChageMessage(jobj.optLong("userId"), jobj.optString("nickName"),
					jobj.optLong("duserId"), jobj.optString("dNickname"), jobj.optLong("seatIndex"));
		}
	}

	@Override
	public void onReceiveSystemMsg(JSONObject jobj) {
		addSystemMessage(ChatJsonReader.getContent(jobj));
	}

	@Override
	public void onReceiveImportantMsg(JSONObject jobj) {
		addSystemMessage(ChatJsonReader.getContent(jobj));
	}

	@Override
	public void onReceiveWSErrorMsg(JSONObject jobj) {
		hideLoadingView();
		showDesc(jobj);
	}

	@Override
	public void onReceiveErrorMsg(JSONObject jobj) {
		hideLoadingView();
		showDesc(jobj);
	}

	/**
	 * The server ends the connection: offered again like a lost connection.
	 */
	@Override
	public void onReceiveConnectionCloseMsg(JSONObject jobj) {
		closeWS();
		didWSClose(0, jobj.optString("desc"));
	}

	@Override
	public void onReceiveUserInfoMsg(JSONObject jObj) {
		// the room asks for no single user's details
	}

	@Override
	public void onReceiveLevelUpdataMsg(JSONObject jObj) {
		roomBottom.getChatView().addUserLevelMessage(jObj.optInt("userId"), jObj.optString("nickName"),
				jObj.optInt("anchor"), jObj.optInt("level"));
	}

	@Override
	public void onReceiveLvlupMsg(JSONObject jObj) {
		onReceiveLevelUpdataMsg(jObj);
	}

	/**
	 * A kick is shown in the chat; the one kicked leaves the room.
	 */
	@Override
	public void onReceiveKickSomeoneMsg(JSONObject jobj) {
		int dUserId = jobj.optInt("duserId");
		roomBottom.getChatView().addKickMessage(jobj.optInt("userId"), jobj.optString("nickName"), dUserId,
				jobj.optString("dNickname"));
		if (AccountManager.getInstance().isLogin() && dUserId == AccountManager.getInstance().getUserId()) {
			CommonUtils.showToast(this, getString(R.string.chat_room_kicked));
			onRoomQuitBtnClick();
		}
	}

	@Override
	public void onReceiveKickSomeoneFaildMsg(JSONObject jobj) {
		showDesc(jobj);
	}

	@Override
	public void onReceiveSilenceSomeoneMsg(JSONObject jObj) {
		roomBottom.getChatView().addSilenceMessage(jObj.optLong("userId"), jObj.optString("nickName"),
				jObj.optLong("duserId"), jObj.optString("dNickname"));
	}

	@Override
	public void onReceiveSilenceSomeoneFailed(JSONObject jObj) {
		showDesc(jObj);
	}

	@Override
	public void onReceiveBeSilenceMsg(JSONObject jObj) {
		showDesc(jObj);
	}

	@Override
	public void onReceiveToMangerMsg(JSONObject jObj) {
		showDesc(jObj);
	}

	@Override
	public void onReceiveCancelMangerMsg(JSONObject jObj) {
		showDesc(jObj);
	}

	@Override
	public void onReceiveBrekingegg(JSONObject jObj) {
		roomBottom.getChatView().addBreakingEggMessage(jObj.optInt("userId"), jObj.optString("nickName"),
				jObj.optInt("giftId"), jObj.optString("giftName"), jObj.optString("wintype"), jObj.optString("giftUrl"));
	}

	@Override
	public void onReceiveStoreNotEnoughMsg(JSONObject jObj) {
		showDesc(jObj);
	}

	/**
	 * The gifts the user won in draws and eggs, with their counts: the gift panel's lucky tab.
	 */
	@Override
	public void onReceiveStoreGiftMsg(JSONObject jObj) {
		giftPop.setLuckyGetGiftArray(AppJsonParser.parseActivityGiftList(jObj));
	}

	@Override
	public void onReceiveStoreLuckyAward(JSONObject jObj) {
		onReceiveStoreGiftMsg(jObj);
	}

	/**
	 * A lucky draw's answer goes to the draw screen while it is open.
	 */
	@Override
	public void onReceiveAwardsMsg(JSONObject jObj) {
		if (CircleActivity.getCircleActivity() != null) {
			CircleActivity.getCircleActivity().onReceiveAward(jObj);
		}
	}

	/**
	 * A prize won in an activity (awardType 1, such as the lucky draw) or with a lucky gift (2).
	 */
	@Override
	public void onReceiveActivityMsg(JSONObject jObj) {
		showAtivtiesMsgInPublicView(readUser(jObj, "userId", "nickName"), roomInfo, jObj.optString("activityName"),
				jObj.optString("count"), jObj.optString("content"), jObj.optInt("awardType"));
	}

	@Override
	public void onReceiveUpdateActivityMsg(JSONObject jObj) {
		// no room view shows the activity gift counts
	}

	@Override
	public void onReceiveTaskMsg(JSONObject jObj) {
		// tasks are shown on the task screen
	}

	@Override
	public void onReceiveRibbonMsg(JSONObject jObj) {
		// no room view shows ribbons
	}

	@Override
	public void onReceiveReflashTodayRankListMsg(JSONObject jObj) {
		// the rank screens load their own lists
	}

	/**
	 * A horn reaches every room: it is shown as a chat line.
	 */
	@Override
	public void onReceiveHornsMsg(JSONObject jobj) {
		onReceiveChatMsg(jobj);
	}

	// ---------------------------------------------------------------- songs

	@Override
	public void onReceiveVODMsg(JSONObject jObj) {
		songList = AppJsonParser.parseSongList(jObj);
		getSongList();
	}

	@Override
	public void onReceiveOrderVODMsg(JSONObject jObj) {
		orderSongList = AppJsonParser.parseOrderSongList(jObj);
		sendOrderSongList();
	}

	@Override
	public void onReceiveVODAddMsg(JSONObject jObj) {
		onReceiveOrderVODMsg(jObj);
	}

	@Override
	public void onReceiveVODRemoveMsg(JSONObject jObj) {
		onReceiveOrderVODMsg(jObj);
	}

	@Override
	public void onReceiveVODMsgSend(JSONObject jObj) {
		onReceiveOrderVODMsg(jObj);
	}

	@Override
	public void onReceiveAcceptVODMsg(JSONObject jObj) {
		onReceiveOrderVODMsg(jObj);
	}

	@Override
	public void onReceiveVODFailedMsg(JSONObject jObj) {
		showDesc(jObj);
	}

	// ---------------------------------------------------------------- red packets

	/**
	 * A red packet was sent into the room. The sender's send screen closes; everyone else gets the
	 * packet to grab.
	 */
	@Override
	public void onReceiveHaveRedPacket(JSONObject jObj) {
		TTRedPacketInfo info = AppJsonParser.parseRedPacket(jObj);
		if (AccountManager.getInstance().isLogin() && info.getUserId() == AccountManager.getInstance().getUserId()) {
			if (sendRedPacketActivity != null) {
				sendRedPacketActivity.hideLoadingView();
				sendRedPacketActivity.sendRedpacketSuccess();
			}
			return;
		}
		redPacketPop = new TTRoomRedPacketPop(this, roomPoper, this);
		roomPoper.init(redPacketPop, redPacketPop.getStyle());
		redPacketPop.init(info.getPacketId(), (int) info.getUserId(), info.getNickName(), (int) roomInfo.getRoomId(),
				roomInfo.getNickname(), info.getIcon());
		redPacketPop.setPacketType(jObj.optInt("packetType"));
		roomPoper.show();
	}

	/**
	 * The grab's result: the prize is shown on the packet and the grab is told in the chat.
	 */
	@Override
	public void onReceiveGetRedPacket(JSONObject jObj) {
		TTRedPacketInfo info = AppJsonParser.parseRedPacket(jObj);
		if (redPacketPop != null && redPacketPop.getPacketId() == info.getPacketId()) {
			redPacketPop.setPrizeText((int) info.getMoney(), info.getWinInfo());
		}
		TTUserInfo sender = new TTUserInfo();
		sender.setUserId(jObj.optLong("sUserId"));
		sender.setNickname(jObj.optString("sNickname"));
		TTUserInfo receiver = new TTUserInfo();
		receiver.setUserId(info.getUserId());
		receiver.setNickname(info.getNickName());
		roomBottom.getChatView().addRedPacketMessage(sender, receiver, (int) info.getMoney(), info.getWinInfo(),
				jObj.optInt("packetType"));
	}

	@Override
	public void onReceiveNoRedPacket(JSONObject jObj) {
		if (redPacketPop != null) {
			redPacketPop.setRegetPrizeLateText();
		}
	}

	@Override
	public void onReceiveRegetRedPacket(JSONObject jObj) {
		if (redPacketPop != null) {
			redPacketPop.setRegetPrizeText();
		}
	}

	@Override
	public void onReceiveHaveNoRightRedPacket(JSONObject jObj) {
		showDesc(jObj);
	}

	@Override
	public void onReceiveRedpacketError(JSONObject jObj) {
		onRedPacketFailed(jObj);
	}

	@Override
	public void onReceiveRedpacketFailed(JSONObject jObj) {
		onRedPacketFailed(jObj);
	}

	private void onRedPacketFailed(JSONObject jObj) {
		if (sendRedPacketActivity != null) {
			sendRedPacketActivity.hideLoadingView();
		}
		showDesc(jObj);
	}

	/**
	 * The send screen registers itself while it is open, and null when it closes.
	 */
	public void setSendRedPacketActivity(TTSendRedPacketActivity activity) {
		sendRedPacketActivity = activity;
	}

	/**
	 * Sends money split into count packets into this room.
	 */
	public void sendRedPacket(int money, int count) {
		AccountManager account = AccountManager.getInstance();
		sendMsg(JsonMessages.purchaseMessage(money, roomInfo.getRoomId(), count, account.getToken(),
				roomInfo.getNickname(), account.getUserId()));
	}

	// ---------------------------------------------------------------- RoomActionListener

	@Override
	public int getGuard() {
		return guard;
	}

	@Override
	public int setGuard(int set) {
		guard = set;
		return guard;
	}

	/**
	 * Leaves the room for good: the stream stops and the room is no longer the current one.
	 */
	@Override
	public void onRoomQuitBtnClick() {
		TTApplication.getInstance().stopPlayer();
		ScreenMetrics.setCurrentRoomInfo(null);
		finish();
	}

	/**
	 * Leaves the screen; the stream plays on and the home screen shows it.
	 */
	@Override
	public void onRoomBackBtnClick() {
		finish();
	}

	/**
	 * chatType is the chat scope: 0 everyone, 1 to one member, 2 private, 3 fly screen, 4 horn;
	 * type is the content type. toUserId -1 means everyone.
	 */
	@Override
	public void sendChatMsg(int type, String msg, long toUserId, int isPrivate) {
		if (!AccountManager.getInstance().isLogin()) {
			showHideLoginDialog(true);
			return;
		}
		sendMsg(JsonMessages.chatMessage(roomInfo.getRoomId(), AccountManager.getInstance().getUserId(),
				toUserId < 0 ? 0 : toUserId, isPrivate, type, msg, false, roomInfo.getRoomId()));
	}

	@Override
	public void sendStartLiveMsg() {
		AccountManager account = AccountManager.getInstance();
		sendMsg(JsonMessages.roomLiveStartMessage(roomInfo.getRoomId(), roomInfo.getRoomId(), account.getUserId(),
				account.getToken()));
	}

	/**
	 * Bids for a sofa seat; the seat pop passes the price and the count of 200-steps.
	 */
	@Override
	public void sendSeat(TTSeatInfo seat, long userId, int checkNumber) {
		sendMsg(JsonMessages.songMessage(seat, AccountManager.getInstance().getUserId(), roomInfo.getRoomId(),
				checkNumber));
	}

	@Override
	public void sendGiftMsg(long userid, int giftID, int giftNum, int giftType) {
		if (!AccountManager.getInstance().isLogin()) {
			showHideLoginDialog(true);
			return;
		}
		sendMsg(JsonMessages.giftMessage(roomInfo.getRoomId(), roomInfo.getRoomId(),
				AccountManager.getInstance().getUserId(), userid, giftID, giftNum, false, giftType));
	}

	/**
	 * Grabs a red packet: room, sender, room name, packet, the grabbing user, sender's and
	 * grabber's names.
	 */
	@Override
	public void sendChaiRedpacket(long packetId, long userId, String sIndex, int isPrivate, long money,
			String coreName, String coreCover) {
		sendMsg(JsonMessages.packetSendMessage(packetId, userId, sIndex, isPrivate, money, coreName, coreCover));
	}

	@Override
	public void recharge() {
		if (AccountManager.getInstance().isLogin()) {
			CommonUtils.recharge(this, roomInfo.getRoomId());
		} else {
			showHideLoginDialog(true);
		}
	}

	/**
	 * Cancelling the progress closes the room.
	 */
	@Override
	public void showLoadingView(String msg) {
		hideLoadingView();
		progressHUD = ProgressHUD.create(this, msg, true, true, false, new ProgressDialogCancelListener(this));
	}

	/**
	 * Safe from any thread: the player calls it from its own when the first picture comes.
	 */
	@Override
	public void hideLoadingView() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			handler.post(this::hideLoadingView);
			return;
		}
		if (progressHUD != null) {
			progressHUD.dismiss();
			progressHUD = null;
		}
	}

	/**
	 * Takes away the anchor's poster that covers the video until its first picture; safe from
	 * any thread.
	 */
	public void hideRoomLoadView() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			handler.post(this::hideRoomLoadView);
			return;
		}
		findViewById(R.id.room_load_view).setVisibility(View.GONE);
	}

	@Override
	public void sendLuckyGiftMsg(int giftId, int giftNum, int giftMultiple, int combo) {
		// the room protocol has no lucky-gift message; lucky gifts go out as gifts
		sendGiftMsg(roomInfo.getUserId(), giftId, giftNum, 0);
	}

	@Override
	public void onOpenGuardClick() {
		showOpenGuardClick();
	}

	@Override
	public void onGiftBtnClick(View view) {
		hideBottomPop();
		seatPop.showTopAndSeatView(false);
		OnShowGiftView();
	}

	/**
	 * A tap on the video closes the chat bar if it is open, else shows or hides the overlay.
	 */
	@Override
	public void onSurfaceClick(View view) {
		if (isBottomPopShown()) {
			hideBottomPop();
		} else {
			seatPop.showTopAndSeatView(!seatPop.isShown());
		}
	}

	/**
	 * true shows the log-in prompt, false closes it.
	 */
	@Override
	public void showHideLoginDialog(boolean hide) {
		if (hide) {
			TTRoomLoginPop login = new TTRoomLoginPop(this, roomPoper);
			roomPoper.init(login, R.style.ESRoomPopupLoginAnimation);
			roomPoper.show();
		} else if (roomPoper.getRoomPoperImp() instanceof TTRoomLoginPop) {
			roomPoper.destroy();
		}
	}

	@Override
	public TTUserRoomInfo getRoomInfo() {
		return roomInfo;
	}

	/**
	 * The user on the other side of the chat: the anchor.
	 */
	@Override
	public TTUserInfo getOtherUserInfo() {
		return roomInfo;
	}

	@Override
	public ArrayList getRoomMem() {
		return roomBottom.getMemArray();
	}

	@Override
	public void showAtivtiesMsgInPublicView(TTUserInfo user, TTUserRoomInfo room, String evn, String content1,
			String content2, int id) {
		roomBottom.getChatView().addAwardMessage(user, room, evn, content1, content2, id);
	}

	/**
	 * Answers the song screen with the songs the room sent.
	 */
	@Override
	public void getSongList() {
		if (ESRoomSongActivity.getRoomSongActivity() != null) {
			ESRoomSongActivity.getRoomSongActivity().setSongList(new ArrayList<TTSongInfo>(songList));
		}
	}

	@Override
	public void sendOrderSong(TTSongInfo song) {
		sendMsg(JsonMessages.songInfoMessage(song, roomInfo.getRoomId()));
	}

	/**
	 * Answers the song screen with the songs ordered so far.
	 */
	@Override
	public void sendOrderSongList() {
		if (ESRoomSongActivity.getRoomSongActivity() != null) {
			ESRoomSongActivity.getRoomSongActivity().setOrderSongList(new ArrayList(orderSongList));
		}
	}

	/**
	 * In audio-only mode the anchor's poster covers the video.
	 */
	@Override
	public void showAudioBackGroud(boolean show) {
		findViewById(R.id.room_audio_bg).setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onShare() {
		seatPop.showTopAndSeatView(false);
		TTRoomSharePop sharePop = new TTRoomSharePop(this, roomPoper, roomInfo);
		roomPoper.init(sharePop, sharePop.getStyle());
		roomPoper.show();
	}

	@Override
	public int getChatTabTag() {
		return roomTabLayout.getTab();
	}

	@Override
	public void closeKeyboard() {
		CommonUtils.closeBoard(this, getWindow().getDecorView());
	}

	@Override
	public void kickSomeone(ESAudienceInfo sceneanceInfo) {
		// no view of this room offers a kick
	}

	/**
	 * Asks for num members from start; an empty num asks for the first page.
	 */
	@Override
	public void loadAudienceList(int start, int num) {
		sendMsg(JsonMessages.roomIndexMessage(roomInfo.getRoomId(), start, start + (num > 0 ? num : 50)));
	}

	@Override
	public void silenceSomeone(long userId) {
		// no view of this room offers a silence
	}

	@Override
	public GiftAnimPlayer getPlayGiftAnim() {
		return playGiftAnim;
	}

	@Override
	public void ShowGoldShow(ESGiftInfo giftInfo) {
		ESGiftMsgInfo msgInfo = new ESGiftMsgInfo();
		msgInfo.setGiftInfo(giftInfo);
		msgInfo.setCount(1);
		playGift(msgInfo);
	}

	@Override
	public HashMap getEmoGifMap() {
		return ImageCacheUtils.getEmoGifMap(this);
	}

	@Override
	public boolean isLive() {
		return bLive;
	}

	@Override
	public int getFreeGiftNum() {
		return seatPop.getFreeGiftNum();
	}

	@Override
	public int getFreeGiftNumMax() {
		return seatPop.getFreeGiftNumMax();
	}

	/**
	 * Called by the flower's counting thread when a free gift is earned.
	 */
	@Override
	public void reFreshFreeGiftNum() {
		seatPop.reFreshFreeGiftNum();
	}

	/**
	 * Opens the chat bar with the keyboard in place of the tool bar.
	 */
	@Override
	public void showBottomPop() {
		seatPop.showTopAndSeatView(false);
		toolBar.setVisibility(View.GONE);
		roomBottom.getChatBar().setVisibility(View.VISIBLE);
		roomBottom.showSoftInput();
	}

	@Override
	public void showGiftNumPop() {
		TTRoomGiftNunPop numPop = new TTRoomGiftNunPop(this, roomPoper, this);
		roomPoper.init(numPop, numPop.getStyle());
		roomPoper.show();
	}

	@Override
	public void OnShowGiftView() {
		giftPop.getRoomPoper().init(giftPop, giftPop.getStyle());
		giftPop.getRoomPoper().show();
		giftPop.initCurBanlance();
	}

	@Override
	public void hideGiftPopView() {
		giftPop.getRoomPoper().destroy();
	}

	/**
	 * uuid is the message shown; OK opens the guard panel.
	 */
	@Override
	public void showBuyGuardDlg(String uuid) {
		CommonUtils.showDlg(this, getString(R.string.app_name), uuid, getString(R.string.guard_buy_title),
				(dialog, which) -> showOpenGuardClick(), getString(R.string.es_cancel),
				CommonUtils.getCancelListener(), true);
	}

	@Override
	public void showOpenGuardClick() {
		if (!AccountManager.getInstance().isLogin()) {
			showHideLoginDialog(true);
			return;
		}
		hideGiftPopView();
		seatPop.showTopAndSeatView(false);
		TTRoomGuardPop guardPop = new TTRoomGuardPop(this, roomPoper, this);
		roomPoper.init(guardPop, guardPop.getStyle());
		roomPoper.show();
	}

	/**
	 * Closes the chat bar and the keyboard and brings the tool bar back.
	 */
	@Override
	public void hideBottomPop() {
		roomBottom.hideEmoView();
		roomBottom.hideSoftInput();
		roomBottom.getChatBar().setVisibility(View.GONE);
		toolBar.setVisibility(View.VISIBLE);
	}

	/**
	 * The room shows its chat pages through RoomTabLayout, not a pager.
	 */
	@Override
	public ViewPager getViewPager() {
		return null;
	}

	@Override
	public TTRoomPoper getRoomPoper() {
		return roomPoper;
	}

	@Override
	public TTRoomBottom getRoomBottom() {
		return roomBottom;
	}

	@Override
	public RoomTabLayout getRoomTabLayout() {
		return roomTabLayout;
	}

	@Override
	public RoomVideoChatLayout getRoomViewChatLayout() {
		return roomVideoLayout;
	}

	@Override
	public TTRoomGiftPop getGiftLayout() {
		return giftPop;
	}

	/**
	 * Pauses the anchor's camera while the app is away.
	 */
	@Override
	public void sendCapturePauseMsg() {
		TTApplication.getInstance().getCurrentPlayer().pause(true);
	}

	// ---------------------------------------------------------------- members other room parts use

	public int getChatType() {
		return chatType;
	}

	/**
	 * Stops the stream shown in this room.
	 */
	public void stopPlay() {
		roomVideoLayout.onStop();
	}

	// ---------------------------------------------------------------- helpers

	private boolean isMyRoom() {
		return AccountManager.getInstance().isLogin()
				&& roomInfo.getUserId() == AccountManager.getInstance().getUserId();
	}

	private boolean isBottomPopShown() {
		return roomBottom.getChatBar().getVisibility() == View.VISIBLE;
	}

	/**
	 * The user under idKey and nameKey; the signed-in user is shown as "me".
	 */
	private TTUserRoomInfo readUser(JSONObject json, String idKey, String nameKey) {
		TTUserRoomInfo user = new TTUserRoomInfo();
		user.setUserId(json.optLong(idKey));
		user.setNickname(json.optString(nameKey));
		if (AccountManager.getInstance().isLogin() && user.getUserId() == AccountManager.getInstance().getUserId()) {
			user.setNickname(getString(R.string.es_me));
		}
		return user;
	}

	private ESAudienceInfo parseAudience(JSONObject json) {
		ESAudienceInfo info = new ESAudienceInfo();
		JsonUtil.parseUserInfo(json, info);
		info.setPlatform(json.optInt("platform", 1));
		info.setIdentity(json.optInt("identity"));
		info.setIsGuard(json.optInt("isGuard"));
		info.setIsOnline(json.optInt("isOnline"));
		info.setSortIndex(json.optInt("sortIndex"));
		info.setGuardIndex(json.optInt("guardIndex"));
		info.setMangerIndex(json.optInt("mangerIndex"));
		return info;
	}

	/**
	 * Adds the listed members as chat and gift recipients; the signed-in user's own entry only
	 * gives their guard level.
	 */
	private void appendAudienceList(JSONArray users) {
		if (users == null) {
			return;
		}
		for (int i = 0; i < users.length(); i++) {
			JSONObject json = users.optJSONObject(i);
			if (json == null) {
				continue;
			}
			ESAudienceInfo info = parseAudience(json);
			if (AccountManager.getInstance().isLogin() && info.getUserId() == AccountManager.getInstance().getUserId()) {
				guard = info.getIsGuard();
			} else {
				roomBottom.appendAudience(info);
			}
		}
	}

	private void showSeats(JSONObject jobj) {
		ArrayList<TTSeatInfo> seats = AppJsonParser.parseSeatList(jobj);
		seatPop.setSeatInfos(seats, true);
		seatPop.refresh();
	}

	/**
	 * The gift from the room's gift list, else one made from the message's id and name.
	 */
	private ESGiftInfo findGift(int giftId, String giftName) {
		ESGiftInfo giftInfo = GiftManager.getGiftManager().getGiftInfo(giftId);
		if (giftInfo == null) {
			giftInfo = GiftManager.getGiftManager().findStoreGiftInfo(giftId);
		}
		if (giftInfo == null) {
			giftInfo = new ESGiftInfo();
			giftInfo.setGiftId(giftId);
			giftInfo.setGiftName(giftName);
		}
		return giftInfo;
	}

	private void playGift(ESGiftMsgInfo msgInfo) {
		new ESGiftAnimManager(msgInfo, this, this).getGiftParam(param -> {
			if (getInstance() != null) {
				playGiftAnim.playGift(param);
			}
		});
	}

	private void addSystemMessage(String content) {
		if (content == null || content.length() == 0) {
			return;
		}
		roomBottom.getChatView().addSystemMessage(content);
		giftPop.getChatView().addSystemMessage(content);
	}

	/**
	 * Toasts the message's "desc", if it has one.
	 */
	private void showDesc(JSONObject json) {
		String desc = json.optString("desc");
		if (desc.length() != 0) {
			CommonUtils.showToast(this, desc);
		}
	}
}
