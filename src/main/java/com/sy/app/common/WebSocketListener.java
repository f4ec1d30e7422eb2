package com.sy.app.common;

import org.json.JSONObject;

/**
 * Callbacks for messages received on the room websocket. Each onReceive method gets the parsed
 * message object. Implementers handle every message type; callbacks that only some screens act on
 * have empty defaults.
 */
public interface WebSocketListener {
    /**
     * Called when the socket closes, with the close code and reason.
     */
    void didWSClose(int code, String reason);	
    void onReceiveVODFailedMsg(JSONObject jObj);
    void onReceiveRedpacketError(JSONObject jObj);
    void onReceiveRedpacketFailed(JSONObject jObj);
    void onReceiveGetRedPacket(JSONObject jObj);
    void onReceiveHaveRedPacket(JSONObject jObj);
    void onReceiveNoRedPacket(JSONObject jObj);
    void onReceiveRegetRedPacket(JSONObject jObj);
    void onReceiveHaveNoRightRedPacket(JSONObject jObj);
    void onReceiveLevelUpdataMsg(JSONObject jObj);
    void onReceiveSilenceSomeoneFailed(JSONObject jObj);
    void onReceiveSilenceSomeoneMsg(JSONObject jObj);
    void onReceiveTaskMsg(JSONObject jObj);
    void onReceiveUpdateActivityMsg(JSONObject jObj);
    void onReceiveActivityMsg(JSONObject jObj);
    void onReceiveStoreGiftMsg(JSONObject jObj);
    void onReceiveStoreLuckyAward(JSONObject jObj);
    void onReceiveStoreNotEnoughMsg(JSONObject jObj);
    void onReceiveBrekingegg(JSONObject jObj);
    void onReceiveRibbonMsg(JSONObject jObj);
    /**
     * onReceiveWSErrorMsg and onReceiveErrorMsg are separate callbacks, so a message routed to one
     * does not reach the other.
     */
    void onReceiveWSErrorMsg(JSONObject jobj);	
    void onReceiveErrorMsg(JSONObject jobj);
    void onReceiveNotEnoughMoneyMsg(JSONObject jObj);
    void onReceiveReflashTodayRankListMsg(JSONObject jObj);
    void onReceiveReflashMoneyMsg(JSONObject jObj);
    void onReceiveToMangerMsg(JSONObject jObj);
    void onReceiveCancelMangerMsg(JSONObject jObj);
    void onReceiveBeSilenceMsg(JSONObject jObj);
    void onReceiveVODAddMsg(JSONObject jObj);
    void onReceiveVODRemoveMsg(JSONObject jObj);
    void onReceiveVODMsg(JSONObject jObj);
    void onReceiveVODMsgSend(JSONObject jObj);
    void onReceiveAcceptVODMsg(JSONObject jObj);
    void onReceiveOrderVODMsg(JSONObject jObj);
    void onReceiveUserInfoMsg(JSONObject jObj);
    void onReceiveAwardsMsg(JSONObject jObj);
    void onReceiveChatMsg(JSONObject jobj);
    void onReceiveGiftMsg(JSONObject jobj);
    void onReceiveConnectionCloseMsg(JSONObject jobj);
    void onReceiveAudienceMsg(JSONObject jobj);
    void onReceiveGuardAudienceListMsg(JSONObject jobj);
    void onReceiveMangerAudienceListMsg(JSONObject jobj);
    void onReceiveRoomOwnerInfoMsg(JSONObject jobj);
	void onReceiveGiftListMsg(JSONObject jobj);
	void onReceiveAudienceListMsg(JSONObject jObj);
    void onReceiveWSSeatMsg(JSONObject jobj);
    void onReceiveWSSeatChangeMsg(JSONObject jobj);
    void onReceiveImportantMsg(JSONObject jobj);
    void onReceiveSystemMsg(JSONObject jobj);
    void onReceiveLiveEndMsg(JSONObject jobj);
    void onReceiveRtmpUrlMsg(JSONObject jobj);
    void onReceiveRoomWSUrlMsg(JSONObject jobj);
    void onReceiveKickSomeoneMsg(JSONObject jobj);
    void onReceiveKickSomeoneFaildMsg(JSONObject jobj);
    void onReceiveLvlupMsg(JSONObject jObj);
    void onReceiveSeatListMsg(JSONObject jobj);
    /**
     * Takes no payload. It only signals that the token changed.
     */
    void onReceiveTokenChangedMsg();
    /**
     * loginRoom and hideLoadingView are requests to the host, not message notices. hideLoadingView
     * has the same signature as in RoomActionListener, so a class implementing both satisfies both
     * with one method.
     */
    void loginRoom();
    void hideLoadingView();
    void onReceiveHornsMsg(JSONObject jobj);
    /**
     * The other party's answer to a meet call (JsonMessages.meetReplyMessage: "accept" 1 taken,
     * 0 refused or hung up). Only the meet screens act on it, so the others keep this empty one.
     */
    default void onReceiveMeetAcceptMsg(JSONObject jobj) {
    }
    /**
     * A private chat room (catalog 25) changed: the frame holds the room with its users and seats.
     * Only the private chat list acts on it.
     */
    default void onReflashChatroomMsg(JSONObject jobj) {
    }
    /**
     * Someone in the room rewarded the anchor from the game (JsonMessages.rewardAnchorMessage:
     * roomId, money, sUserId, sNickName, roomName). Only the game's room connection acts on it.
     */
    default void onReceiveRewardAnchorMsg(JSONObject jobj) {
    }
    /**
     * Someone in the room won a game prize (JsonMessages.xcmvPrizeMessage: userId, nickName,
     * money). Only the game's room connection acts on it.
     */
    default void onReceiveXCMVPrize(JSONObject jobj) {
    }
    /**
     * Notices that no listener acts on: the meet call's stream, the room's parking (cars) and
     * the room notice.
     */
    default void onReceiveMeetRtmpUrlMsg(JSONObject jobj) {
    }
    default void onReceiveParkInfoMsg(JSONObject jobj) {
    }
    default void onReceiveParkChangeMsg(JSONObject jobj) {
    }
    default void onReceiveRoomNoticeMsg(JSONObject jobj) {
    }
    
}
