/*
 * Public room chat feed: a LinearLayout holding a ListView whose MessageAdapter receives one
 * message object per room event. Events range from chats and gifts to kicks, mutes, seat changes,
 * level-ups, red packets, egg breaking and awards. init creates the list and adapter and must run
 * first, and getListView returns null before then. Every add method follows the same path: fill a
 * message object from its arguments, append it through the adapter, notify, and select the last
 * row so the newest event is shown.
 */
package com.sy.app.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sy.app.R;
import com.sy.app.common.RoomActionListener;
import com.sy.app.objects.ESAudienceInfo;
import com.sy.app.objects.ESCarInfo;
import com.sy.app.objects.ESGiftInfo;
import com.sy.app.objects.TTUserInfo;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.room.adapters.MessageAdapter;
import com.sy.app.room.message.ChatMessage;
import com.sy.app.room.message.GiftMessage;
import com.sy.app.room.message.SystemMessage;
import com.sy.app.room.message.TTBreakingeggMesage;
import com.sy.app.room.message.TTCAwardMessage;
import com.sy.app.room.message.TTKickSomeoneMessage;
import com.sy.app.room.message.TTLevelUpdataMessage;
import com.sy.app.room.message.TTRedPacketMessage;
import com.sy.app.room.message.TTSeatMessage;
import com.sy.app.room.message.TTSilenceSomeoneMessage;
import com.sy.app.room.message.UserInMessage;
import com.sy.app.utils.CommonUtils;

import java.util.ArrayList;

public class RoomPublicChatView extends LinearLayout {

	private RoomActionListener roomImplement;

	private ListView listView;
	private MessageAdapter adapter;
	
	
	public RoomPublicChatView(Context context) {
		this(context, null);
	}
	
	
	public RoomPublicChatView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	

	public RoomPublicChatView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
	public void destroy(){
		
	}
	
	
	/**
	 * Exposes the list built in init; it is null until init has run.
	 */
	public ListView getListView() {
		return listView;
	}
	
	
	/**
	 * Calling init again adds another ListView and adapter to this layout.
	 */
	public void init(RoomActionListener implement){
		roomImplement = implement;
		
		listView = new ListView(getContext());
		
		// A transparent cache hint and background let the list overlay what lies behind it.
		listView.setCacheColorHint(0);
		listView.setDivider(null);
		listView.setDividerHeight(CommonUtils.dip2px(getContext(), 5));
		listView.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
		// Normal transcript mode auto-scrolls only while the last row is visible; the explicit
		// setSelection call in each add method scrolls regardless.
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
		listView.setBackgroundColor(0);
		listView.setSelector(R.color.white);
		listView.setVerticalScrollBarEnabled(false);
		listView.setPadding(CommonUtils.dip2px(getContext(), 10), 
				CommonUtils.dip2px(getContext(), 5), 
				CommonUtils.dip2px(getContext(), 10), 
				CommonUtils.dip2px(getContext(), 5));
		
		adapter = new MessageAdapter(getContext(), roomImplement);
		listView.setAdapter(adapter);
		
		// Scrolls to the last row if the new adapter already has messages.
		int count = listView.getCount();
		if(count > 0){
			listView.setSelection(count-1);
		}
		
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(listView, params);
	}
	
	
	/**
	 * Reads id, nickname and guard from both from and to, so neither may be null; mParkId is
	 * stored as the icon URL.
	 */
	public void addChatMessage(TTUserRoomInfo from, Boolean rank1, TTUserRoomInfo to, String content, boolean isPrivate,String mParkId) {
		ChatMessage m = new ChatMessage();
		m.setFromId(from.getUserId());
		m.setFrom(from.getNickname());	
		m.setSGuard(from.getGuard());
		
		m.setToId(to.getUserId());
		m.setTo(to.getNickname());
		m.setDGuard(to.getGuard());
		
		m.setPrivate(isPrivate);
		m.setRank(rank1);		
		m.setContent(content);
		m.setIconUrl(mParkId);
		
		// Append, notify, then select the last index: getCount() - 1 is the newest message.
		adapter.addMessage(m);
		adapter.notifyDataSetChanged();
		listView.setSelection(adapter.getCount() - 1);
	}
	
	
	public void addSystemMessage(String content) {		
		SystemMessage m = new SystemMessage();
		m.setContent(content);		
		adapter.addMessage(m);
		adapter.notifyDataSetChanged();
		listView.setSelection(adapter.getCount() - 1);		
	}
	
	
	/**
	 * 
	 * @Description:显示用户进入
	 * @param audInfo
	 */
	public void addUserInMessage(ESAudienceInfo audInfo, ESCarInfo carInfo){
		// carInfo is passed to the message along with the audience info.
		UserInMessage m = new UserInMessage();
		m.setAudienceInfo(audInfo);
		m.setCarInfo(carInfo);
		adapter.addMessage(m);
		adapter.notifyDataSetChanged();
		listView.setSelection(adapter.getCount()-1);
	}
	
	
	/**
	 * nType is stored through setAnchor.
	 */
	public void addUserLevelMessage(int nUserID, String mNickName, int nType, int nLevel){
		TTLevelUpdataMessage m=new TTLevelUpdataMessage();
		m.setNickName(mNickName);
		m.setUserId(nUserID);
		m.setAnchor(nType);
		m.setLevel(nLevel);
		adapter.addMessage(m);
		adapter.notifyDataSetChanged();
		listView.setSelection(adapter.getCount()-1);
	}
	
	
	/**
	 * Kick entries record both the acting user and the target user, each by id and nickname.
	 */
	public void addKickMessage(int userId, String nickName,int dUserId, String dNickname){
		TTKickSomeoneMessage m=new TTKickSomeoneMessage();
		m.setUserId(userId);
		m.setNickName(nickName);
		m.setDuserId(dUserId);
		m.setDNickname(dNickname);
		adapter.addMessage(m);
		adapter.notifyDataSetChanged();
		listView.setSelection(adapter.getCount()-1);
	}
	
	/**
	 * Mute entries take long ids, while addKickMessage takes int ids.
	 */
	public void addSilenceMessage(long userId, String nickName,long dUserId, String dNickname){
		TTSilenceSomeoneMessage m=new TTSilenceSomeoneMessage();
		m.setUserId(userId);
		m.setNickName(nickName);
		m.setDuserId(dUserId);
		m.setDNickname(dNickname);
		adapter.addMessage(m);
		adapter.notifyDataSetChanged();
		listView.setSelection(adapter.getCount()-1);
	}
	
	
	
	/**
	 * seatOrder is stored through setRoomId.
	 */
	public void addSeatChageMessage(long userId,String nickName,long dUserId,String dNickname,long seatOrder){
		TTSeatMessage m=new TTSeatMessage();
		m.setUserId(userId);
		m.setNickName(nickName);
		m.setDNickname(dNickname);
		m.setDuserId(dUserId);
		m.setRoomId(seatOrder);
		
		adapter.addMessage(m);
		adapter.notifyDataSetChanged();
		listView.setSelection(adapter.getCount()-1);
	}
	
			
	/**
	 * num is stored as the win info and mtype as the packet type.
	 */
	public void addRedPacketMessage(TTUserInfo sUserInfo, TTUserInfo rUserInfo, int assetCount, String num,int mtype){
		TTRedPacketMessage m=new TTRedPacketMessage();
		m.setSendUserInfo(sUserInfo);
		m.setRUserInfo(rUserInfo);
		m.setMoney(assetCount);
		m.setWinInfo(num);
		m.setPacketType(mtype);
		adapter.addMessage(m);
		adapter.notifyDataSetChanged();
		listView.setSelection(adapter.getCount()-1);
		}	

	
	/**
	 * content is stored as the win type and winIcon as the gift URL.
	 */
	public void addBreakingEggMessage(int nAwardUserID, String awardUserNickname, int nGiftID, String giftName, String content, String winIcon) {
		TTBreakingeggMesage m = new TTBreakingeggMesage();
		m.setUserId(nAwardUserID);
		m.setNickName(awardUserNickname);
		m.setWintype(content);
		m.setGiftId(nGiftID);
		m.setGiftName(giftName);
		m.setGiftUrl(winIcon);
		adapter.addMessage(m);
		adapter.notifyDataSetChanged();
		listView.setSelection(adapter.getCount() - 1);
	}
	
	   
	/**   
	 * @Description: 显示礼物消息
	 * @param from
	 * @param rank1
	 * @param to
	 * @param giftInfo
	 * @param assetCount
	 * @param num
	 */ 
	public void addGiftMessage(TTUserRoomInfo from, boolean rank1, TTUserRoomInfo to, ESGiftInfo giftInfo, int assetCount, String num,String mUrl){
		// Content is left empty, num is stored as the unit and mUrl as the icon URL; from and to
		// must be non-null.
		GiftMessage m = new GiftMessage();
		m.setFromId(from.getUserId());
		m.setFrom(from.getNickname());	
		
		m.setToId(to.getUserId());
		m.setTo(to.getNickname());
		
		m.setRank(rank1);
		m.setContent("");
		m.setGiftInfo(giftInfo);
		m.setCount(assetCount);
		m.setUnit(num);
		m.setIconUrl(mUrl);
		adapter.addMessage(m);
		adapter.notifyDataSetChanged();
		listView.setSelection(adapter.getCount()-1);
	}
	
	
	/**
	 * assetID is stored as the award activity and couponName as the count.
	 */
	public void addAwardMessage(TTUserInfo mUserInfo,TTUserRoomInfo mUserRoomInfo,String assetID,String couponName,String content,int mtype){
		TTCAwardMessage m=new TTCAwardMessage();
		m.setContent(content);
		m.setAwardActivity(assetID);
		m.setUserRoomInfo(mUserRoomInfo);
		m.setUserInfo(mUserInfo);
		m.setCount(couponName);
		m.setAwardType(mtype);
		adapter.addMessage(m);
		adapter.notifyDataSetChanged();
		listView.setSelection(adapter.getCount()-1);
	}
	
	
	/**
	 * 
	 * @Description: 清屏
	 */
	public void clearScreen(){
		// Replaces the adapter's list with an empty one and refreshes, clearing the feed in one
		// step.
		adapter.setMessages(new ArrayList<>());
		adapter.notifyDataSetChanged();
	}
	
	
}
