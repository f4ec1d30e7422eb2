package com.sy.app.common;

import android.os.Handler;
import android.os.Looper;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;

/**
 * The room websocket: connects to the address that ws/interface gave, sends text frames of JSON,
 * and hands every frame it receives to the listener callback its "MsgTag" selects. Callbacks run
 * on the main thread. Once the socket is open the listener is asked to log into the room.
 *
 * Tags the server sends, and the callback each one reaches:
 * 10010201 room owner (roomOwner) onReceiveRoomOwnerInfoMsg, 10010202 stream (videoArray)
 * onReceiveRtmpUrlMsg, 10010203 live ended onReceiveLiveEndMsg, 10010207 gift list
 * (activityGiftList) onReceiveGiftListMsg, 10010208 gift onReceiveGiftMsg, 10010209 chat
 * onReceiveChatMsg, 10010210 money onReceiveReflashMoneyMsg, 10010212 not enough money
 * onReceiveNotEnoughMoneyMsg, 10010213 token changed onReceiveTokenChangedMsg, 10010224 user info
 * onReceiveUserInfoMsg, 10010244 audience list (userList) onReceiveAudienceListMsg, 10010246
 * someone entered or left (type enter|leave, userInfo) onReceiveAudienceMsg, 10010248 seat list
 * (seatList) onReceiveSeatListMsg, 10010218 the songs to order (songList) onReceiveVODMsg, 10010219
 * ordered songs onReceiveOrderVODMsg, 10010241 a lucky draw's awards onReceiveAwardsMsg, 10010234 a red
 * packet was sent onReceiveHaveRedPacket, 200200225 red packet grabbed onReceiveGetRedPacket,
 * 10010290 error (desc) onReceiveWSErrorMsg, 10010251 answer to a meet call (accept, isDuser)
 * onReceiveMeetAcceptMsg, 10010263 a private chat room changed onReflashChatroomMsg, 10010270 the
 * anchor was rewarded from the game onReceiveRewardAnchorMsg, 10010271 a game prize was won
 * onReceiveXCMVPrize, 10010500 a system line (content, HTML with links) onReceiveSystemMsg, 10010501 an
 * important line (content) onReceiveImportantMsg, 10010502 a user's rich level rose (userId, nickName,
 * anchor 0, level) onReceiveLevelUpdataMsg, 10010503 an actor level rose (anchor 1) onReceiveLvlupMsg,
 * 10010504 a kick (userId, nickName, duserId, dNickname) onReceiveKickSomeoneMsg, 10010505 kick
 * refused (desc) onReceiveKickSomeoneFaildMsg, 10010506 a silence (as the kick)
 * onReceiveSilenceSomeoneMsg, 10010507 silence refused (desc) onReceiveSilenceSomeoneFailed,
 * 10010508 a silenced user's chat refused (desc) onReceiveBeSilenceMsg, 10010509 a manager set
 * (desc) onReceiveToMangerMsg, 10010510 a manager cancelled (desc) onReceiveCancelMangerMsg,
 * 10010511 a seat taken over (seatList, userId, nickName, duserId, dNickname, seatIndex)
 * onReceiveWSSeatChangeMsg, 10010512 a free seat taken (seatList) onReceiveWSSeatMsg, 10010513 a song
 * ordered (songList) onReceiveVODAddMsg, 10010514 a song removed onReceiveVODRemoveMsg, 10010515 the
 * orderer's song sent onReceiveVODMsgSend, 10010516 a song accepted onReceiveAcceptVODMsg, 10010517 a
 * song request refused (desc) onReceiveVODFailedMsg, 10010518 no red packet left onReceiveNoRedPacket,
 * 10010519 red packet grabbed already onReceiveRegetRedPacket, 10010520 no right to the red packet
 * (desc) onReceiveHaveNoRightRedPacket, 10010521 a red packet refused (desc) onReceiveRedpacketError,
 * 10010522 no such red packet (desc) onReceiveRedpacketFailed, 10010523 the guards in the room
 * (userList) onReceiveGuardAudienceListMsg, 10010524 the managers in the room (userList)
 * onReceiveMangerAudienceListMsg, 10010525 the server closes the connection (desc)
 * onReceiveConnectionCloseMsg, 10010526 an unreadable message (desc) onReceiveErrorMsg. Other tags
 * are dropped.
 *
 * The lucky store, eggs, horns and activity prizes: 10010530 an egg win (userId, nickName, giftId,
 * giftName, wintype, giftUrl) onReceiveBrekingegg, 10010531 the user's lucky store on entry
 * (activityGiftList with giftCount) onReceiveStoreGiftMsg, 10010532 that store after a draw or an
 * egg onReceiveStoreLuckyAward, 10010533 a store too small for the gift sent
 * onReceiveStoreNotEnoughMsg, 10010534 a horn from any room (a chat frame) onReceiveHornsMsg,
 * 10010535 an activity's prize (userId, nickName, activityName, content, awardType)
 * onReceiveActivityMsg.
 */
public class WSMsgManager {

	private final WebSocketListener listener;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private RoomSocket socket;

	public WSMsgManager(WebSocketListener listener) {
		this.listener = listener;
	}

	/**
	 * Opens a new connection to url, closing any earlier one. A null or malformed address is
	 * reported as a close with code -1.
	 */
	public void connect(String url) {
		close();
		try {
			socket = new RoomSocket(new URI(url));
			socket.connect();
		} catch (Exception e) {
			socket = null;
			final String reason = String.valueOf(e.getMessage());
			mainHandler.post(() -> listener.didWSClose(-1, reason));
		}
	}

	public boolean isConnected() {
		return socket != null && socket.isOpen();
	}

	/**
	 * Sends one frame. Nothing is sent while the socket is not open.
	 */
	public void send(String msg) {
		if (msg != null && isConnected()) {
			socket.send(msg);
		}
	}

	/**
	 * Closes the connection. A close asked for here is not reported to the listener.
	 */
	public void close() {
		if (socket != null) {
			socket.closedByUs = true;
			socket.close();
			socket = null;
		}
	}

	/**
	 * Calls the listener method that matches the frame's MsgTag.
	 */
	void dispatch(JSONObject json) {
		int tag = json.optInt("MsgTag", 0);
		switch (tag) {
		case 10010201:
			listener.onReceiveRoomOwnerInfoMsg(json);
			break;
		case 10010202:
			listener.onReceiveRtmpUrlMsg(json);
			break;
		case 10010203:
			listener.onReceiveLiveEndMsg(json);
			break;
		case 10010207:
			listener.onReceiveGiftListMsg(json);
			break;
		case 10010208:
			listener.onReceiveGiftMsg(json);
			break;
		case 10010209:
			listener.onReceiveChatMsg(json);
			break;
		case 10010210:
			listener.onReceiveReflashMoneyMsg(json);
			break;
		case 10010212:
			listener.onReceiveNotEnoughMoneyMsg(json);
			break;
		case 10010213:
			listener.onReceiveTokenChangedMsg();
			break;
		case 10010218:
			listener.onReceiveVODMsg(json);
			break;
		case 10010219:
			listener.onReceiveOrderVODMsg(json);
			break;
		case 10010241:
			listener.onReceiveAwardsMsg(json);
			break;
		case 10010530:
			listener.onReceiveBrekingegg(json);
			break;
		case 10010531:
			listener.onReceiveStoreGiftMsg(json);
			break;
		case 10010532:
			listener.onReceiveStoreLuckyAward(json);
			break;
		case 10010533:
			listener.onReceiveStoreNotEnoughMsg(json);
			break;
		case 10010534:
			listener.onReceiveHornsMsg(json);
			break;
		case 10010535:
			listener.onReceiveActivityMsg(json);
			break;
		case 10010224:
			listener.onReceiveUserInfoMsg(json);
			break;
		case 10010234:
			listener.onReceiveHaveRedPacket(json);
			break;
		case 10010244:
			listener.onReceiveAudienceListMsg(json);
			break;
		case 10010246:
			listener.onReceiveAudienceMsg(json);
			break;
		case 10010248:
			listener.onReceiveSeatListMsg(json);
			break;
		case 200200225:
			listener.onReceiveGetRedPacket(json);
			break;
		case 10010290:
			listener.onReceiveWSErrorMsg(json);
			break;
		case 10010251:
			listener.onReceiveMeetAcceptMsg(json);
			break;
		case 10010263:
			listener.onReflashChatroomMsg(json);
			break;
		case 10010270:
			listener.onReceiveRewardAnchorMsg(json);
			break;
		case 10010271:
			listener.onReceiveXCMVPrize(json);
			break;
		case 10010500:
			listener.onReceiveSystemMsg(json);
			break;
		case 10010501:
			listener.onReceiveImportantMsg(json);
			break;
		case 10010502:
			listener.onReceiveLevelUpdataMsg(json);
			break;
		case 10010503:
			listener.onReceiveLvlupMsg(json);
			break;
		case 10010504:
			listener.onReceiveKickSomeoneMsg(json);
			break;
		case 10010505:
			listener.onReceiveKickSomeoneFaildMsg(json);
			break;
		case 10010506:
			listener.onReceiveSilenceSomeoneMsg(json);
			break;
		case 10010507:
			listener.onReceiveSilenceSomeoneFailed(json);
			break;
		case 10010508:
			listener.onReceiveBeSilenceMsg(json);
			break;
		case 10010509:
			listener.onReceiveToMangerMsg(json);
			break;
		case 10010510:
			listener.onReceiveCancelMangerMsg(json);
			break;
		case 10010511:
			listener.onReceiveWSSeatChangeMsg(json);
			break;
		case 10010512:
			listener.onReceiveWSSeatMsg(json);
			break;
		case 10010513:
			listener.onReceiveVODAddMsg(json);
			break;
		case 10010514:
			listener.onReceiveVODRemoveMsg(json);
			break;
		case 10010515:
			listener.onReceiveVODMsgSend(json);
			break;
		case 10010516:
			listener.onReceiveAcceptVODMsg(json);
			break;
		case 10010517:
			listener.onReceiveVODFailedMsg(json);
			break;
		case 10010518:
			listener.onReceiveNoRedPacket(json);
			break;
		case 10010519:
			listener.onReceiveRegetRedPacket(json);
			break;
		case 10010520:
			listener.onReceiveHaveNoRightRedPacket(json);
			break;
		case 10010521:
			listener.onReceiveRedpacketError(json);
			break;
		case 10010522:
			listener.onReceiveRedpacketFailed(json);
			break;
		case 10010523:
			listener.onReceiveGuardAudienceListMsg(json);
			break;
		case 10010524:
			listener.onReceiveMangerAudienceListMsg(json);
			break;
		case 10010525:
			listener.onReceiveConnectionCloseMsg(json);
			break;
		case 10010526:
			listener.onReceiveErrorMsg(json);
			break;
		default:
			break;
		}
	}

	/**
	 * The Java-WebSocket client. Its callbacks come on the socket's own thread and are passed to
	 * the main thread.
	 */
	private final class RoomSocket extends WebSocketClient {
		volatile boolean closedByUs = false;

		RoomSocket(URI uri) {
			super(uri);
		}

		@Override
		public void onOpen(ServerHandshake handshake) {
			mainHandler.post(() -> {
				if (socket == this) {
					listener.loginRoom();
				}
			});
		}

		@Override
		public void onMessage(String message) {
			final JSONObject json;
			try {
				json = new JSONObject(message);
			} catch (JSONException e) {
				return;
			}
			mainHandler.post(() -> {
				if (socket == this) {
					dispatch(json);
				}
			});
		}

		@Override
		public void onClose(final int code, final String reason, boolean remote) {
			if (closedByUs) {
				return;
			}
			mainHandler.post(() -> {
				if (socket == this) {
					socket = null;
					listener.didWSClose(code, reason);
				}
			});
		}

		@Override
		public void onError(Exception ex) {
			// onClose follows every error that ends the connection
		}
	}
}
