/*
 * Shows a room user's nickname, level icon and play time, and keeps a follow button whose state is
 * stored as "1" or "0" in the follow icon's tag. setRoomInfo stores the user data and fills the
 * child views. It must run before setFollowBtnState, setFollowState or getFollowState, because
 * those use roomInfo, followIcon and followTextView, which are only assigned there.
 * setFollowBtnState asks the server asynchronously and hands the answer to setFollowState, and
 * getFollowState reads the tag back.
 */
package com.sy.app.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.net.api.FollowApi;
import com.sy.app.common.JsonWrapper;
import com.sy.app.common.AccountManager;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomUserInfoLayout extends LinearLayout {
	public static int width = 0;
	public static int height = 0;
	public static int PLAY_INFO_NO = 0;
	public static int PLAY_INFO_PLAYING = 1;
	private TTUserRoomInfo roomInfo;
	private Context context;
	private TextView followTextView;
	private View followIcon;

	public RoomUserInfoLayout(Context context) {
		super(context);
		this.context = context;
	}

	public RoomUserInfoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Looks up child views by id, so the layout's children must already exist when setRoomInfo is
	 * called.
	 */
	private void init() {

		((TextView) findViewById(R.id.room_username)).setText(roomInfo
				.getNickname());

		followIcon = findViewById(R.id.send_attention_icon);
		followTextView = (TextView) findViewById(R.id.send_follow_txt);

		((ImageView) findViewById(R.id.room_userlevel))
				.setImageResource(CommonUtils.getActorLevelIcon(roomInfo
						.getActorLevel()));

		TextView timeTitle = (TextView) findViewById(R.id.room_playtime_title);

		// The title's current text serves as the format string and the play time from CommonUtils
		// is its argument, so the layout text must hold a matching format specifier.
		timeTitle.setText(String.format(timeTitle.getText().toString(),
				CommonUtils.getPlaytime(context, roomInfo)));

	}
	
	/**
	 * 获取关注状态
	 * @return 1->已关注，0->未关注
	 */
	public int getFollowState() {
		// Parses the tag written by setFollowState, giving 1 or 0 once a state has been set.
		return Integer.valueOf((String) followIcon.getTag());
	}

	public TTUserRoomInfo getRoomInfo() {
		return roomInfo;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	/**
	 * 查询当前用户对该房间用户的关注状态
	 */
	public void setFollowBtnState() {
		// The query targets the room user's id and is sent with the id and token of the account
		// held by AccountManager.
		FollowApi followApi = new FollowApi(FollowApi.QUERY_FOLLOW_STATE);
		followApi.setTargetUserId("" + roomInfo.getUserId()); // 房间用户id
		followApi.setUserId(AccountManager.getInstance().getUserInfo().getUserId()); // 当前用户id
		followApi.setToken(AccountManager.getInstance().getUserInfo().getToken());
		
		GalHttpRequest galRequest = GalHttpRequest.requestWithURL(context,
				followApi.getUrl());
		galRequest.setPostJsonValueForKey(followApi.getPostJson());
		galRequest.startAsynRequestString(new GalHttpRequest.GalHttpLoadTextCallBack() {

			@Override
			public void textLoaded(String content) {
				try {
					// A body that is not valid JSON is only logged, leaving the button state
					// unchanged.
					JSONObject obj = new JSONObject(content);
					onReceiveFollowResultData(obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			/**
			 * 处理关注状态查询结果
			 * 
			 * @param object 关注结果
			 */
			private void onReceiveFollowResultData(JSONObject object) {
				int result = JsonWrapper.getTag(object);
				// Only a zero result tag together with a positive parsed follow state shows the
				// followed button; any other result tag, or a follow state of zero or below, shows
				// the unfollowed one.
				if (result == 0) {
					int friendState = FollowApi.parseFollowState(object);
					if (friendState > 0) {
						setFollowState(1);
					} else {
						setFollowState(0);
					}
				} else {
					setFollowState(0);
				}
			}

		});
	}
	
	/**
	 * 设置关注状态
	 * @param state 1->已关注，其他->未关注
	 */
	public void setFollowState(int state) {
		if (state == 1) {
			followIcon.setBackgroundResource(R.drawable.es_attention_press);
			followTextView.setText(context.getString(R.string.es_cancel_attention));
			followIcon.setTag("1");
		} else {
			followIcon.setBackgroundResource(R.drawable.es_attention_normal);
			followTextView.setText(context.getString(R.string.es_room_follow));
			followIcon.setTag("0");
		}
	}
	
	public void setRoomInfo(TTUserRoomInfo info) {
		this.roomInfo = info;
		init();
	}
}
