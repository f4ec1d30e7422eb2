/*
 * Declares the callbacks that room views use to reach the screen hosting them: sending chat, seat,
 * gift, lucky-gift, red-packet and song requests, opening and closing popups, dialogs and the
 * loading view, and handing out room state and layouts such as the room info, member list, gift
 * player and view pager. It holds no logic of its own; each implementer decides how these requests
 * are carried out.
 */
package com.sy.app.common;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.sy.app.objects.ESAudienceInfo;
import com.sy.app.objects.ESGiftInfo;
import com.sy.app.objects.TTSeatInfo;
import com.sy.app.objects.TTSongInfo;
import com.sy.app.objects.TTUserInfo;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.room.RoomTabLayout;
import com.sy.app.room.RoomVideoChatLayout;
import com.sy.app.room.poplayout.TTRoomBottom;
import com.sy.app.room.poplayout.TTRoomGiftPop;
import com.sy.app.room.poplayout.TTRoomPoper;

import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2dx.giftplayer.GiftAnimPlayer;

public interface RoomActionListener {
	/**
	 * Fields in an interface are implicitly public static final, so this one raw HashMap is shared
	 * by every implementer and caller in the process.
	 */
	HashMap emoGifCache = new HashMap();
    int getGuard();
    
    /**
     * Unlike a plain setter, this returns an int; what it means is left to the implementer.
     */
    int setGuard(int set);
    
    void onRoomQuitBtnClick();

    void onRoomBackBtnClick();
    
    void sendChatMsg(int type, String msg, long toUserId, int isPrivate);
    
    void sendStartLiveMsg();
    
    void sendSeat(TTSeatInfo seat, long userId, int checkNumber);
    
    void sendGiftMsg(long userid, int giftID, int giftNum, int giftType);

    void sendChaiRedpacket(long packetId, long userId, String sIndex, int isPrivate, long money, String coreName, String coreCover);

    void recharge();
    
    void showLoadingView(String  msg);
    
    void hideLoadingView();

    void sendLuckyGiftMsg(int giftId, int giftNum, int giftMultiple, int combo);

    void onOpenGuardClick();

    void onGiftBtnClick(View view);
    
    void onSurfaceClick(View view);
    
    void showHideLoginDialog(boolean  hide);
    
    TTUserRoomInfo getRoomInfo();
    
    TTUserInfo getOtherUserInfo();
    
    /**
     * Returns a raw ArrayList, so callers cast its elements themselves.
     */
    ArrayList getRoomMem();

    void showAtivtiesMsgInPublicView(TTUserInfo user, TTUserRoomInfo room, String evn, String content1, String content2, int id);

    void getSongList();

    void sendOrderSong(TTSongInfo song);
    
    void sendOrderSongList();
    
    void showAudioBackGroud(boolean show);
    
    void onShare();
    
    int getChatTabTag();
    
    void closeKeyboard();
    
    void kickSomeone(ESAudienceInfo sceneanceInfo);
    
    void loadAudienceList(int start, int  num);
    
    void silenceSomeone(long userId);
    
    GiftAnimPlayer getPlayGiftAnim();

    void ShowGoldShow(ESGiftInfo giftInfo);

    HashMap getEmoGifMap();
    
    boolean isLive();
    
    int getFreeGiftNum();

    int getFreeGiftNumMax();

    void reFreshFreeGiftNum();

    void showBottomPop();

    void showGiftNumPop();

    void OnShowGiftView();
    
    void hideGiftPopView();
    
    void showBuyGuardDlg(String  uuid);
    
    void showOpenGuardClick();
    
    void hideBottomPop();
    
    ViewPager getViewPager();
    
    TTRoomPoper getRoomPoper();
    
    TTRoomBottom getRoomBottom();
    
    RoomTabLayout getRoomTabLayout();
    
    RoomVideoChatLayout getRoomViewChatLayout();
    
    TTRoomGiftPop getGiftLayout();

	void sendCapturePauseMsg();
}
