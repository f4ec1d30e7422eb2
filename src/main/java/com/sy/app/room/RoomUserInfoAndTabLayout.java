/*
 * Shows or hides the room's user info and tab bar with an animation and keeps track of which state
 * it is in. init hides the user info and the more tab for chat types other than single, then sets
 * this layout's tag to 0. showUserInfoAndTabView reads the state from the room_userinfo_and_tab
 * view's tag, 1 hidden and 0 shown. It returns early when asked for the state already in place,
 * otherwise animates the container and stores the new state.
 */
package com.sy.app.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.sy.app.R;

public class RoomUserInfoAndTabLayout extends RelativeLayout {

	private int height_userInfoAndTab = 0;

	private Context context;

	public RoomUserInfoAndTabLayout(final Context context) {
		super(context);
		this.context = context;
	}

	public RoomUserInfoAndTabLayout(final Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void init() {
		ChatRoom chatRoom = (ChatRoom) context;

		if (chatRoom.getChatType() != ChatRoom.CHAT_TYPE_SINGLE) {
			chatRoom.findViewById(R.id.room_userinfo_layout).setVisibility(View.GONE);
			chatRoom.findViewById(R.id.room_tab_more).setVisibility(View.INVISIBLE);
		}
		setTag(0);
	}

	/**
	 * Inverts its argument on the way through: true shows the bar and false hides it.
	 */
	public void show(boolean isViewShowing) {
		if (isViewShowing)
			showUserInfoAndTabView(false);
		else
			showUserInfoAndTabView(true);
	}

	/**
	 * isVisibility true means hide. Needs an Integer tag on room_userinfo_and_tab before the first
	 * call, since an unset tag cannot be cast.
	 */
	public void showUserInfoAndTabView(final boolean isVisibility) {
		final  ChatRoom chatRoom = (ChatRoom) context;
		
		RelativeLayout userinfoAndTab_and_content = (RelativeLayout) chatRoom.findViewById(R.id.userinfo_and_tab_and_content);
		
		final RelativeLayout userinfoAndTab = (RelativeLayout) chatRoom.findViewById(R.id.room_userinfo_and_tab);
		
		int currState = (Integer) userinfoAndTab.getTag();
		
		if ((currState == 1) && isVisibility)
			return;
		
		if ((currState == 0) && !isVisibility)
			return;
		
		if (height_userInfoAndTab == 0)
			height_userInfoAndTab = userinfoAndTab.getHeight();
		
		if (isVisibility) {
			Animation myAnima = AnimationUtils.loadAnimation(context, R.anim.es_room_userinfo_out);
			userinfoAndTab_and_content.startAnimation(myAnima);
			myAnima.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// The bar is set GONE only once the out animation ends, so it stays drawn
					// while it slides away.
					userinfoAndTab.setVisibility(View.GONE);
				}
			});
		} else {
			// Made visible before the in animation starts so it is drawn for the whole animation.
			userinfoAndTab.setVisibility(View.VISIBLE);
			userinfoAndTab_and_content.startAnimation(AnimationUtils.loadAnimation(context, R.anim.es_room_userinfo_in));
			
		}
		// The new state is stored right away, before the out animation ends, so a second hide
		// during the animation returns early.
		userinfoAndTab.setTag(isVisibility?1:0);
	}
}
