/*
 * Backs a list of live rooms, one row per TTUserRoomInfo, showing nickname, poster, online count
 * and a live/close button. Each bind and each click reads the current room from ScreenMetrics, a
 * static shared with the rest of the app, to decide whether the row is the joined room. Row and
 * button taps share one toggle: leave the joined room and redraw, or enter the tapped room through
 * CommonUtils, then hide the main activity's top view. Tapping the poster opens the user's own
 * name card or another user's card.
 */
package com.sy.app.ui;

import android.content.Intent;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sy.app.R;
import com.sy.app.TTApplication;
import com.sy.app.common.ScreenMetrics;
import com.sy.app.common.AccountManager;
import com.sy.app.namecard.TTMyNameCard;
import com.sy.app.namecard.TTOtherNameCard;
import com.sy.app.objects.TTUserInfo;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.utils.CommonUtils;
import com.sy.app.utils.JSONUtils;

import java.util.ArrayList;

/**
 * 来自关注的人的直播
 */
public class TTHomeAnchorLiveAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor with the caller's list object itself, so later changes to that
     * list show after notifyDataSetChanged; a null list makes getCount throw.
     */
    ArrayList roomInfos=new ArrayList();
    Context mcontext;
    public TTHomeAnchorLiveAdapter(ArrayList roomInfos,Context c)
    {
        super();
        this.roomInfos=roomInfos;
        this.mcontext= c;
    }

    @Override
    public int getCount() {
        return this.roomInfos.size();
    }

    @Override
    public TTUserRoomInfo getItem(int position) {
        // Elements must be TTUserRoomInfo, otherwise the cast throws ClassCastException.
        return (TTUserRoomInfo) this.roomInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TTUserRoomInfo info = (TTUserRoomInfo)roomInfos.get(position);
        TTAnchorViewHolder holder = null;
        // Views are inflated only when no recycled row is offered; the holder kept in the row's
        // tag avoids repeated findViewById calls.
        if(convertView == null)
        {
            holder = new TTAnchorViewHolder();
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.tt_friends_list_item,null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_hoster_name);
            holder.icon = (ImageView) convertView.findViewById(R.id.imageview_room_hoster);
            holder.nums = (TextView) convertView.findViewById(R.id.tv_nums);
            holder.video = (ImageView) convertView.findViewById(R.id.add_friend_video);
            holder.btnlayout = (RelativeLayout) convertView.findViewById(R.id.tt_item_layout);
            convertView.setTag(holder);
        }
        else
            holder = (TTAnchorViewHolder)convertView.getTag();

        holder.name.setText(info.getNickname());
        ImageLoader.getInstance().displayImage(info.getPoster_272_url(), holder.icon, AccountManager.getInstance().getDisplayOptions());
        // Room ids are compared as values: with current room 42 and row room 42 the close icon
        // shows, otherwise the live icon.
        if(ScreenMetrics.getCurrentRoomInfo()!=null&&
                ScreenMetrics.getCurrentRoomInfo().getRoomId()==info.getRoomId())
            holder.video.setImageResource(R.drawable.tt_home_close_live_btn);
        else
            holder.video.setImageResource(R.drawable.tt_home_live_btn);

        // Set on every bind because recycled rows still carry the previous row's info, and the
        // listener reads the room from the tag, not from position.
        holder.btnlayout.setTag(info);

        holder.btnlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TTUserRoomInfo roomInfo=(TTUserRoomInfo)v.getTag();
                // Tapping the room already joined leaves it, otherwise the room is entered
                if(ScreenMetrics.getCurrentRoomInfo()!=null&&
                        ScreenMetrics.getCurrentRoomInfo().getRoomId()==roomInfo.getRoomId())
                {
                    TTApplication.getInstance().exitRoom();
                    ScreenMetrics.setCurrentRoomInfo(null);
                    // Redraws every row so the former room's close icon turns back into the live
                    // icon.
                    notifyDataSetChanged();
                }
                else
                {
                    // Overwrites the list item's own room id with its user id before entering, so
                    // later comparisons on this row use that value.
                    roomInfo.setRoomId(roomInfo.getUserId());
                    CommonUtils.enterChatRoom( roomInfo,mcontext,0);
                }
                // Runs after either branch, leaving or entering.
                TTMainActivity.getMainActivity().showTopView(false);
            }
        });

        holder.video.setTag(info);
        // Same toggle as the row tap, so the button and the rest of the row act alike.
        holder.video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TTUserRoomInfo roomInfo=(TTUserRoomInfo)v.getTag();
                 if(ScreenMetrics.getCurrentRoomInfo()!=null&&
                        ScreenMetrics.getCurrentRoomInfo().getRoomId()==roomInfo.getRoomId())
                {
                    TTApplication.getInstance().exitRoom();
                    ScreenMetrics.setCurrentRoomInfo(null);
                    notifyDataSetChanged();
                }
                 else
                {
                    roomInfo.setRoomId(roomInfo.getUserId());
                    CommonUtils.enterChatRoom( roomInfo, mcontext,0);
                }
                TTMainActivity.getMainActivity().showTopView(false);
            }
        });
        holder.nums.setText(String.valueOf(info.getOnlineNum()));

        holder.icon.setTag(info);
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TTUserInfo userInfo = (TTUserInfo)v.getTag();
                Intent intent = new Intent();
                // The && short-circuits, so the account's user info is read only when logged in; a
                // logged-out user always gets the other-user card.
                if(AccountManager.getInstance().isLogin()&&userInfo.getUserId()==AccountManager.getInstance().getUserInfo().getUserId())
                {
                    intent.setClass(mcontext,TTMyNameCard.class);
                }
                else
                {
                    intent.setClass(mcontext,TTOtherNameCard.class);
                    Bundle myBundle = new Bundle();
                    // Only the other-user card gets the serialized info, under the key "userInfo";
                    // the own card gets no extras.
                    myBundle.putString("userInfo", JSONUtils.ToJsonString(userInfo));
                    intent.putExtras(myBundle);
                }
                mcontext.startActivity(intent);
            }
        });
        return convertView;
    }
    /**
     * Holds one row's views, created once per inflated row and reused while the row is recycled.
     */
    class TTAnchorViewHolder
    {
        public ImageView icon;
        public TextView name;
        public ImageView video;
        public TextView nums;
        public RelativeLayout btnlayout;
    }
}
