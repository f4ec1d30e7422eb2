/*
 * Adapts the room's member list to a ListView, with one row per member followed by a single guest
 * row when guestCount is above zero. getView fills each row through a RoomMemHolder, closes its
 * action panel and clears the list's tag, which is the selection shared with
 * RoomMemItemClickListener and RoomMemClickListener. Members are added and removed by user id
 * through the array methods. The action methods cast the context to ChatRoom, so the adapter must
 * be created with the ChatRoom as its context.
 */
package com.sy.app.room;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.namecard.ESNameCard;
import com.sy.app.objects.ESAudienceInfo;
import com.sy.app.utils.CommonUtils;
import com.sy.app.utils.JSONUtils;

import java.util.ArrayList;

final class RoomMemView extends BaseAdapter {

	/**
	 * Used to inflate rows and load strings, and cast to Activity or ChatRoom by the action
	 * methods.
	 */
	Context viewContext;
	/**
	 * Untyped list of ESAudienceInfo; row position equals index here, and both listeners read it
	 * directly.
	 */
	ArrayList memArray;
	/**
	 * Its tag holds the row view whose action panel was last opened, or null when none is
	 * selected.
	 */
	ListView listView;
	/**
	 * A member whose user id equals this value shows an actor level icon in rlvView instead of a
	 * rich level icon.
	 */
	private int mRoomId;
	private DisplayImageOptions options;
	private int guestCount;

	private final RoomMemLayout roomMemLayout;
	
	RoomMemView(RoomMemLayout memLayout, ListView memList, Context context){
		roomMemLayout = memLayout;
		viewContext = context;
		listView = memList;
		memArray = new ArrayList();
		listView.setOnItemClickListener(new RoomMemItemClickListener(RoomMemView.this, RoomMemView.this, roomMemLayout));
		// Avatar loads show the man drawable while loading and for an empty uri, cache in memory
		// and on disk, and draw the image rounded with radius 200.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.man).showImageForEmptyUri(R.drawable.man).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new RoundedBitmapDisplayer(200)).build();
	}
	
	/**
	 * Returns false when a member with the same user id is already listed. Otherwise it inserts at
	 * the member's sort index only when that index is below the current size, and returns true
	 * either way. Example: with 3 members, sort index 1 inserts at position 1; sort index 3
	 * inserts nothing but still returns true.
	 */
	public boolean addAudienceToArray(ESAudienceInfo audienceInfo) {
		boolean result = false;
		for (int i = 0; i < memArray.size(); i++) {
			ESAudienceInfo info = (ESAudienceInfo) memArray
					.get(i);
			if (info.getUserId() == audienceInfo.getUserId())
				return result;
		}
		if(memArray.size() > audienceInfo.getSortIndex()){
			memArray.add(audienceInfo.getSortIndex(), audienceInfo);
		}
		result = true;
		return result;
	}

	/**
	 * Returns the adapter's own list, so any change a caller makes to it changes what the adapter
	 * shows.
	 */
	public ArrayList getAudienceMem() {
		return memArray;
	}

	/**
	 * Example: 20 members and 5 guests give 21 rows, the guest row being position 20; with no
	 * guests the count is 20.
	 */
	public final int getCount() {
		return memArray.size()+(guestCount > 0 ? 1 : 0);
		}
	
	/**
	 * Finds the member whose action buttons were tapped. It looks up the row view stored in the
	 * list's tag and uses that row's position in the list. If the position cannot be found, it
	 * falls back to the first member with the displayed nickname. The result is null when no row
	 * is selected, and every getView call clears the selection.
	 */
	public ESAudienceInfo getCurrentUserInfo(){
		View tag = (View) listView.getTag();
		if(tag != null){
			// Subtracting header views turns the list position into a memArray index; with one
			// header, a row at list position 3 is member 2.
			int pos = listView.getPositionForView(tag) - listView.getHeaderViewsCount();
			if(pos >= 0 && pos < memArray.size())
				return (ESAudienceInfo) memArray.get(pos);
			String name = ((RoomMemHolder)tag.getTag()).name.getText().toString();
			for (int i = 0; i < memArray.size(); i++) {
				ESAudienceInfo audienceInfo = (ESAudienceInfo) memArray.get(i);
				if(name.equals(audienceInfo.getNickname()))
					return audienceInfo;
			}
			return null;
		}else
			return null;
	}

	/**
	 * Returns null for every position; the listeners take members from memArray by index instead.
	 */
	public Object getItem(int arg0) {
		return null;
	}

	public final long getItemId(int arg0) {
		return 0;
	}

	/**
	 * Reuses the holder kept in convertView's tag and only inflates and wires a new row when there
	 * is none. A member row is filled with name, avatar, badges, ids and prize; the guest row
	 * shows the guest count.
	 */
	public final View getView(final int position, View convertView,
			ViewGroup parent) {
		RoomMemHolder controlView;
		if (convertView == null) {
			controlView = new RoomMemHolder(
					RoomMemView.this);
			convertView = LayoutInflater.from(viewContext).inflate(
					R.layout.es_room_mem_item, null);
			controlView.userView = convertView.findViewById(R.id.room_mem_userview);
			controlView.loadMoreView = convertView.findViewById(R.id.room_mem_loadmoreview);
			controlView.guestView = convertView.findViewById(R.id.room_mem_guestview);
			controlView.name = (TextView) convertView.findViewById(R.id.name);
			// One listener is shared by all action buttons of this row; it finds the member
			// through the list's tag, not through the row it belongs to.
			RoomMemClickListener listener = new RoomMemClickListener(RoomMemView.this, RoomMemView.this);
			controlView.avatarView = ((ImageView) controlView.userView.findViewById(R.id.avatar));
			controlView.alvView = ((ImageView) controlView.userView.findViewById(R.id.a_lv));
			controlView.name2 = (TextView) controlView.guestView.findViewById(R.id.name);
			controlView.rlvView = ((ImageView) controlView.userView.findViewById(R.id.r_lv));
			controlView.vipiconView = ((ImageView) controlView.userView.findViewById(R.id.vip_icon));
			controlView.chatView = controlView.userView.findViewById(R.id.chat_view);
			controlView.giftView = controlView.userView.findViewById(R.id.gift_view);
			controlView.userinfoView = controlView.userView.findViewById(R.id.user_info);
			controlView.addfriendView = controlView.userView.findViewById(R.id.add_friend);
			controlView.kickoutView = controlView.userView.findViewById(R.id.kickout_view);
			controlView.shutupView = controlView.userView.findViewById(R.id.shutup_view);
			controlView.reportView = controlView.userView.findViewById(R.id.report_view);
			controlView.mem_action_layout = controlView.userView.findViewById(R.id.mem_action_layout);
			controlView.platform_icon = (ImageView) controlView.userView.findViewById(R.id.platform_icon);
			controlView.luck_icon = (ImageView) controlView.userView.findViewById(R.id.lucky_image);
			controlView.identity_icon =(ImageView) controlView.userView.findViewById(R.id.identity_icon);
			controlView.useridView = (TextView) controlView.userView.findViewById(R.id.userid);
			controlView.arrow_icon = (ImageView) controlView.userView.findViewById(R.id.arrow_icon);
			controlView.qqvip_icon = (ImageView) controlView.userView.findViewById(R.id.qqvip_icon);
			controlView.guan_image =(ImageView) controlView.userView.findViewById(R.id.guan_image);
			controlView.tt_prizeimg =(ImageView) controlView.userView.findViewById(R.id.tt_prizeimg);
			controlView.tt_prizeimg_text=(TextView)controlView.userView.findViewById(R.id.tt_prizeimg_text);


			// These Integer tags are what RoomMemClickListener switches on: 1 chat, 2 gift, 6 name
			// card, 7 add friend, while 3, 4 and 5 have no case there.
			controlView.chatView.setTag(1);
			controlView.giftView.setTag(2);
			controlView.userinfoView.setTag(6);
			controlView.kickoutView.setTag(3);
			controlView.shutupView.setTag(4);
			controlView.reportView.setTag(5);
			controlView.addfriendView.setTag(7);

			controlView.addfriendView.setOnClickListener(listener);
			controlView.chatView.setOnClickListener(listener);
			controlView.giftView.setOnClickListener(listener);
			controlView.userinfoView.setOnClickListener(listener);
			controlView.kickoutView.setOnClickListener(listener);
			controlView.shutupView.setOnClickListener(listener);
			controlView.reportView.setOnClickListener(listener);

			convertView.setTag(controlView);
		} else {
			controlView = (RoomMemHolder) convertView
			.getTag();
		}
		// Position equal to memArray.size() is the extra row getCount adds when guestCount is
		// above zero; es_guest is formatted with the guest count.
		if (position == memArray.size()) {
			controlView.name2.setText(viewContext.getString(R.string.es_guest, guestCount));
			controlView.guestView.setVisibility(View.VISIBLE);
			controlView.userView.setVisibility(View.GONE);
		} else if (position < memArray.size()) {
			controlView.userView.setVisibility(View.VISIBLE);
			ESAudienceInfo audienceInfo = (ESAudienceInfo) memArray
			.get(position);
			controlView.name.setText(audienceInfo.getNickname());
			String portraiturl = audienceInfo.getPortrait_128_url();
			// ////////////////////////////////////////////////////头像获取
			if(AccountManager.getInstance().getUserInfo().getUserId() ==  audienceInfo.getUserId())
				controlView.arrow_icon.setVisibility(View.GONE);
			else
				controlView.arrow_icon.setVisibility(View.VISIBLE);
			// Cancels any pending load for this recycled ImageView so a previous member's avatar
			// cannot arrive late and replace this one.
			ImageLoader.getInstance().cancelDisplayTask(controlView.avatarView);
			// A null, empty or literal "undefined" url falls back to a drawable chosen by gender:
			// 0 gives woman, any other value gives man.
			if (portraiturl == null || portraiturl.length() == 0 || portraiturl.equals("undefined")) {
				if (audienceInfo.getGender() == 0) {
					controlView.avatarView
					.setImageResource(R.drawable.woman);
				} else {
					controlView.avatarView.setImageResource(R.drawable.man);
				}
				
			} else {
				// If the file that ImageLoader maps this url to already exists, it is decoded right away.
				// Otherwise the image is fetched with options.
				if (audienceInfo.getPortrait_128_url() != null && CommonUtils.FileIsExists(ImageLoader.getInstance().getDiscCache().get(audienceInfo.getPortrait_128_url()).getPath()))
					controlView.avatarView.setImageBitmap(CommonUtils.getBitmap(ImageLoader.getInstance().getDiscCache().get(audienceInfo.getPortrait_128_url()).getPath()));
				else
					ImageLoader.getInstance().displayImage(audienceInfo.getPortrait_128_url(), controlView.avatarView, options);

			}

			controlView.alvView.setImageResource(CommonUtils.getActorLevelIcon(audienceInfo.getActorLevel()));
			// Super VIP wins over VIP, and members who are neither hide the icon, so the actor
			// level image set just above is replaced or hidden in every case.
			if(audienceInfo.isSuperVip()){
				controlView.alvView.setImageResource(R.drawable.es_senior_vip_icon);
				controlView.alvView.setVisibility(View.VISIBLE);
			}else if(audienceInfo.isVip()){
				controlView.alvView.setImageResource(R.drawable.es_common_vip_icon);
				controlView.alvView.setVisibility(View.VISIBLE);
			}else{
				controlView.alvView.setVisibility(View.GONE);
			}

			// A lucky id above zero is shown in place of the account prefix plus user id, each in
			// its own text color.
			if(audienceInfo.getLuckyId()>0 && controlView.luck_icon!=null){
				controlView.luck_icon.setVisibility(View.VISIBLE);
				controlView.useridView.setText(String.valueOf(audienceInfo.getLuckyId()));
				controlView.useridView.setTextColor(Color.parseColor("#fff03b85"));
			}else{
				controlView.luck_icon.setVisibility(View.GONE);
				String userid = viewContext.getString(R.string.es_account)+String.valueOf(audienceInfo.getUserId());
				controlView.useridView.setText(userid);
				controlView.useridView.setTextColor(Color.parseColor("#ffa4a4a4"));
			}

			//业务员 管理员 正式员显示
			if(audienceInfo.getIdentity()==2){
				// Identities 2, 4 and 5 each get their own badge image; any other identity hides
				// the badge.
				controlView.guan_image.setVisibility(View.VISIBLE);
				controlView.guan_image.setImageResource(R.drawable.tt_admin);
			}else if(audienceInfo.getIdentity()==4){
				controlView.guan_image.setVisibility(View.VISIBLE);
				controlView.guan_image.setImageResource(R.drawable.tt_official);
			}else if(audienceInfo.getIdentity()==5){
				controlView.guan_image.setVisibility(View.VISIBLE);
				controlView.guan_image.setImageResource(R.drawable.tt_dai);
			}else
				controlView.guan_image.setVisibility(View.GONE);
			// The member whose id matches the room id gets the actor level icon; everyone else
			// gets the rich level icon.
			if(audienceInfo.getUserId() == mRoomId)
				controlView.rlvView.setImageResource(CommonUtils.getActorLevelIcon(audienceInfo.getActorLevel()));
			else
				controlView.rlvView.setImageResource(CommonUtils.getRichLevelIcon(audienceInfo.getRichLevel()));
			// Each bind closes the action panel so a recycled row never shows the previous
			// member's open panel.
			controlView.mem_action_layout.setVisibility(View.GONE);

			// 移动平台：2android，3iphone，4ipad
			if(audienceInfo.getPlatform() == 1)
				controlView.platform_icon.setVisibility(View.GONE);
			else if(audienceInfo.getPlatform() == 2){
				// Platform 1 hides the icon, while 2, 3 and 4 show the android, iphone and ipad
				// icons.
				controlView.platform_icon.setVisibility(View.VISIBLE);
				controlView.platform_icon.setImageResource(R.drawable.es_client_icon_android);
			}else if(audienceInfo.getPlatform() == 3){
				controlView.platform_icon.setVisibility(View.VISIBLE);
				controlView.platform_icon.setImageResource(R.drawable.es_client_icon_iphone);
			}else if(audienceInfo.getPlatform() == 4){
				controlView.platform_icon.setVisibility(View.VISIBLE);
				controlView.platform_icon.setImageResource(R.drawable.es_client_icon_ipad);
			}
            // Identities 2, 4 and 5, the ones with a badge above, hide the platform icon whatever
            // the platform.
            if(audienceInfo.getIdentity()==2){
                controlView.platform_icon.setVisibility(View.GONE);
            }else if(audienceInfo.getIdentity()==4){
                controlView.platform_icon.setVisibility(View.GONE);
            }else if(audienceInfo.getIdentity()==5){
                controlView.platform_icon.setVisibility(View.GONE);
            }
			// A prize url needs more than one character; it is also stored as the ImageView's tag,
			// and a cached file is decoded directly before falling back to ImageLoader.
			if(audienceInfo.getPrizeUrl()!=null&&audienceInfo.getPrizeUrl().length()>1&&controlView.tt_prizeimg!=null){
				controlView.tt_prizeimg.setTag(audienceInfo.getPrizeUrl());
				controlView.tt_prizeimg.setVisibility(View.VISIBLE);
				if (audienceInfo.getPrizeUrl() != null && CommonUtils.FileIsExists(ImageLoader.getInstance().getDiscCache().get(audienceInfo.getPrizeUrl()).getPath()))
					controlView.tt_prizeimg.setImageBitmap(CommonUtils.getBitmap(ImageLoader.getInstance().getDiscCache().get(audienceInfo.getPrizeUrl()).getPath()));
				else
					ImageLoader.getInstance().displayImage(audienceInfo.getPrizeUrl(), controlView.tt_prizeimg);
			}else{
				if(controlView.tt_prizeimg!=null)
					controlView.tt_prizeimg.setVisibility(View.GONE);
			}

			// A non-empty prize name is shown next to the prize image; the checks are separate, so
			// either can show without the other.
			if(audienceInfo.getPrizename()!=null&&audienceInfo.getPrizename().length()>0 && controlView.tt_prizeimg_text!=null){
				controlView.tt_prizeimg_text.setVisibility(View.VISIBLE);
				controlView.tt_prizeimg_text.setText(audienceInfo.getPrizename());
			}else{
				if(controlView.tt_prizeimg_text!=null)
					controlView.tt_prizeimg_text.setVisibility(View.GONE);
			}
			// Member rows hide the guest view, which a recycled guest row may have left visible.
			controlView.guestView.setVisibility(View.GONE);

		}else
			roomMemLayout.loadAudienceList(memArray.size());
		
		// Runs for every row: the arrow goes back to closed with tag 0, the state
		// RoomMemItemClickListener toggles from, so any rebind closes the row's state along with
		// dropping the selection below.
		controlView.arrow_icon.setImageResource(R.drawable.es_room_mem_arrow_normal);
		controlView.arrow_icon.setTag(0);
		controlView.loadMoreView.setVisibility(View.GONE);
		listView.setTag(null);
		return convertView;
	}
	
	/**
	 * Hands the member to the ChatRoom's bottom bar, which opens the chat with them.
	 */
	public void onChatTo(ESAudienceInfo audienceInfo) {
		((ChatRoom)viewContext).getRoomBottom().onChatTo(audienceInfo);
	}

	/**
	 * Opens the gift panel first, then sets the member as recipient only when the bottom bar's
	 * appendAudience returns true.
	 */
	public void onSendGift(ESAudienceInfo audienceInfo) {
		ChatRoom room = (ChatRoom)viewContext;
		room.onGiftBtnClick(null);
		if(room.getRoomBottom().appendAudience(audienceInfo))
			room.getGiftLayout().setSendTo(audienceInfo.getNickname(), audienceInfo.getUserId());
	}

	/**
	 * Passes the member to ESNameCard as a JSON string under the key userInfo.
	 */
	public void onStartNameCardActivity(ESAudienceInfo audienceInfo) {
		Intent i = new Intent();
		i.setClass((Activity) viewContext, ESNameCard.class);
		Bundle b = new Bundle();
		b.putString("userInfo", JSONUtils.ToJsonString(audienceInfo));
		i.putExtras(b);
		viewContext.startActivity(i);
	}

	/**
	 * Removes only the first member with the same user id and returns true; returns false and
	 * leaves the list unchanged when none matches.
	 */
	public boolean removeAudienceFromArray(ESAudienceInfo audienceInfo) {
		boolean result = false;
		for (int i = 0; i < memArray.size(); i++) {
			ESAudienceInfo audienceInfo2 = (ESAudienceInfo) memArray
					.get(i);
			if (audienceInfo.getUserId() == audienceInfo2.getUserId()) {
				memArray.remove(i);
				result = true;
				return result;
			}
		}
		return result;
	}

	/**
	 * Replaces the contents in place, so the list object returned earlier by getAudienceMem stays
	 * the one the adapter uses.
	 */
	public void setAudienceMem(ArrayList arrayList) {
		memArray.clear();
		memArray.addAll(arrayList);
	}

	/**
	 * A count above zero adds the guest row to getCount, and the count is formatted into that
	 * row's text.
	 */
	public void setGuestCount(int count) {
		guestCount = count;
		
	}
	
	public final void setRoomId(int roomid) {
		mRoomId = roomid;
	}

}
