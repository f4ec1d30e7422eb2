/*
 * Hosts a scrolling list of room chat entries inside a LinearLayout. init builds the ListView and
 * its MessageAdapter. Each add method wraps its arguments in a message object, appends it through
 * the adapter, refreshes, and scrolls to the newest entry. init must run before any add or
 * clearScreen call, because the list and adapter exist only after it.
 */
package com.sy.app.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sy.app.R;
import com.sy.app.common.RoomActionListener;
import com.sy.app.objects.ESAudienceInfo;
import com.sy.app.objects.ESGiftInfo;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.room.adapters.MessageAdapter;
import com.sy.app.room.message.ChatMessage;
import com.sy.app.room.message.GiftMessage;
import com.sy.app.room.message.SystemMessage;
import com.sy.app.room.message.UserInMessage;
import com.sy.app.utils.CommonUtils;

import java.util.ArrayList;

public class RoomPrivateChatView extends LinearLayout{
	
	private ListView listView;
	private MessageAdapter adapter;
	
	private RoomActionListener mRoomImplement;
	
	
	public RoomPrivateChatView(Context context) {
		this(context, null);
	}

	public RoomPrivateChatView(Context context,AttributeSet attrs) {
		this(context, attrs, 0);
	}
	

	public RoomPrivateChatView(Context context,AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
	public void destroy(){
		
	}
	
	
	/**
	 * Each call creates and adds a new ListView and adapter, so calling it twice stacks two lists
	 * in this layout.
	 */
	public void init(RoomActionListener implement){
		mRoomImplement=implement;
		listView = new ListView(getContext());
		
		// A zero cache hint and background keep the list transparent over whatever lies behind
		// this view.
		listView.setCacheColorHint(0);
		listView.setDivider(null);
		listView.setDividerHeight(CommonUtils.dip2px(getContext(), 5));
		listView.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
		// Normal transcript mode keeps the list pinned to the bottom when new items arrive while
		// the last row is already visible.
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
		listView.setBackgroundColor(0);
		listView.setSelector(R.color.white);
		listView.setVerticalScrollBarEnabled(false);
		listView.setPadding(CommonUtils.dip2px(getContext(), 10), 
				CommonUtils.dip2px(getContext(), 5), 
				CommonUtils.dip2px(getContext(), 10), 
				CommonUtils.dip2px(getContext(), 5));
		
		adapter = new MessageAdapter(getContext(),mRoomImplement);
		listView.setAdapter(adapter);
		
		// Jumps to the last row if the adapter already holds messages.
		int count = listView.getCount();
		if(count > 0){
			listView.setSelection(count-1);
		}
		
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(listView,params);
	}
	
	
	/**
	 * from and to must be non-null, since ids, nicknames and guard values are read from both;
	 * mParkId is stored as the message's icon URL.
	 */
	public void addChatMessage(TTUserRoomInfo from, Boolean rank1, TTUserRoomInfo to, String content, boolean isPrivate,String mParkId) {
		ChatMessage m = new ChatMessage();
		m.setFromId(from.getUserId());
		m.setFrom(from.getNickname());	
		
		m.setToId(to.getUserId());
		m.setTo(to.getNickname());
		m.setPrivate(isPrivate);
		m.setRank(rank1);		
		m.setContent(content);
		m.setIconUrl(mParkId);
		m.setSGuard(from.getGuard());
		m.setDGuard(to.getGuard());
		
		// Append, notify, then select the last index so the new message is in view; every add
		// method follows these same three steps.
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
	public void addUserInMessage(ESAudienceInfo audInfo){
		UserInMessage m = new UserInMessage();
		m.setAudienceInfo(audInfo);
		adapter.addMessage(m);
		adapter.notifyDataSetChanged();
		listView.setSelection(adapter.getCount()-1);
	}
	
	/**   
	 * @Description: 显示礼物消息
	 * @param from
	 * @param rank1
	 * @param to
	 * @param giftInfo
	 * @param mCount
	 * @param mUnit
	 */ 
	public void addGiftMessage(TTUserRoomInfo from,boolean rank1,TTUserRoomInfo to,ESGiftInfo giftInfo,int mCount,String mUnit){
		GiftMessage m = new GiftMessage();
		m.setFromId(from.getUserId());
		m.setFrom(from.getNickname());	
		
		m.setToId(to.getUserId());
		m.setTo(to.getNickname());
		
		m.setRank(rank1);
		m.setContent("");
		m.setGiftInfo(giftInfo);
		m.setCount(mCount);
		m.setUnit(mUnit);
		adapter.addMessage(m);
		adapter.notifyDataSetChanged();
		listView.setSelection(adapter.getCount()-1);
	}
	
	
	/**
	 * 
	 * @Description: 清屏
	 */
	public void clearScreen(){
		// Swaps in an empty list instead of removing entries one by one, then refreshes so the
		// list shows nothing.
		adapter.setMessages(new ArrayList<>());
		adapter.notifyDataSetChanged();
	}
}
