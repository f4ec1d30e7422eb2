/*
 * Shows a login prompt popup in the room. getView inflates the layout once and wires three
 * controls: the close image destroys the popper, and the register and login buttons each start
 * their activity for a result and then destroy the popper.
 */
package com.sy.app.room.poplayout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;

import com.sy.app.R;
import com.sy.app.loginregister.ESUserRegister;
import com.sy.app.loginregister.UserLogin;

public class TTRoomLoginPop implements TTRoomPoperImplement {

	public Context context;
	
	public TTRoomPoper roomPoper;
	public View loginPopView;
	
	public ImageView Image;
	
	/**
	 * context must be an Activity, since the button handlers cast it to start activities.
	 */
	public TTRoomLoginPop(Context context, TTRoomPoper roomPoper){

		this.context = context;
		this.roomPoper = roomPoper;
	}


	public void destroy() {
		
		
	}

	@Override
	public int getLocationX() {
		return 0;
	}

	@Override
	public int getLocationY() {
		// Together with getLocationX this places the popup at the origin, 0,0.
		return 0;
	}

	@Override
	public View getView() {
		// Inflated and wired only on the first call; later calls return the same view.
		if(loginPopView ==null){
			
			loginPopView = LayoutInflater.from(context).inflate(R.layout.tt_room_pop_login, null);
			((ImageView) loginPopView.findViewById(R.id.destroyimage)).setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					
					if (roomPoper!=null)
					{
						roomPoper.destroy();
					}
				}
				
			});
			((Button) loginPopView.findViewById(R.id.main_reg_btn)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// Started with request code 0 so the hosting Activity receives the result; the
					// popper is destroyed right after launch.
					intent.setClass(context, ESUserRegister.class);
					((Activity) context).startActivityForResult(intent, 0);
					roomPoper.destroy();
				}
			});
			((Button) loginPopView.findViewById(R.id.main_login_btn)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, UserLogin.class);
					((Activity) context).startActivityForResult(intent, 0);
					roomPoper.destroy();
				}
			});
			
		}
		return loginPopView;
	}

	@Override
	public int getWidth() {
		return LayoutParams.MATCH_PARENT;
	}

	@Override
	public int getStyle() {
		return 0;
	}

	@Override
	public Drawable getDrawable() {
		return context.getResources().getDrawable(R.color.es_black_80);
	}

	@Override
	public void onDismiss() {
		
	}

	@Override
	public void hide() {
		
	}
}
