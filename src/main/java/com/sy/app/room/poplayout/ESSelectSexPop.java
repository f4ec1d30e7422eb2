/*
 * Shows a pop for choosing the required gender on the ESMakeAppointment screen. It reuses the
 * payment pop's layout and button ids and only changes the button texts. getView inflates and
 * wires the view once, and each button then passes 0 for man, 1 for woman or 2 for no requirement
 * to setRequireGender before destroying the pop through roomPoper.
 */
package com.sy.app.room.poplayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.sy.app.R;
import com.sy.app.common.ScreenMetrics;
import com.sy.app.main.ESMakeAppointment;

//性别选择Pop
public class ESSelectSexPop implements TTRoomPoperImplement{

	private Context mcontext;
	TTRoomPoper roomPoper;
	private View loginPopView;
	private int totalHeight;
	ESMakeAppointment  mAppointment;
	/**
	 * Because the context is cast, only an ESMakeAppointment can host this pop, and any other
	 * context throws ClassCastException at construction.
	 */
	public ESSelectSexPop(Context context,TTRoomPoper roomPoper) {
			mcontext = context;
			this.roomPoper = roomPoper;
			mAppointment = (ESMakeAppointment)mcontext;
		}
	/**
	 * This does nothing, so the cached view and the context are not cleared.
	 */
	public void destroy() {
		
	}

	@Override
	public Drawable getDrawable() {
		return mcontext.getResources().getDrawable(R.color.es_black_80);
	}

	@Override
	public int getLocationX() {
		return 0;
	}

	@Override
	public int getLocationY() {
		// totalHeight stays 0 until getView runs, so before that the pop is placed at ScreenMetrics.screenHeight.
		return ScreenMetrics.screenHeight - totalHeight;
	}

	@Override
	public int getStyle() {
		return R.style.ESRoomPopupColorAnimation;
	}

	@Override
	public View getView() {
		// Only the first call inflates the layout and sets texts and listeners. The no-op listener
		// on the root makes it clickable, so taps on it are handled there.
		if(loginPopView == null){
			loginPopView = LayoutInflater.from(mcontext).inflate(R.layout.es_room_pop_photo_view, null);
			
			((RelativeLayout)loginPopView.findViewById(R.id.view_wechat_share_layout)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			//设置按钮或选项
			Button man = (Button)loginPopView.findViewById(R.id.es_delete_photo);
			man.setText(R.string.es_sex_man);//男
			man.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The gender is recorded before roomPoper.destroy removes the pop.
					mAppointment.setRequireGender(0);
					roomPoper.destroy();
				}
			});
		
			//设置按钮或选项
			Button woman = (Button)loginPopView.findViewById(R.id.es_browse_photo);
			woman.setText(R.string.es_sex_woman);//女
			woman.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mAppointment.setRequireGender(1);
					roomPoper.destroy();
				}
			});
		
			//设置按钮或选项
			Button norequire = (Button)loginPopView.findViewById(R.id.cancel_btn);
			norequire.setText(R.string.es_ktv_norequire);//不限
			norequire.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mAppointment.setRequireGender(2);
					roomPoper.destroy();
				}
			});
			
		}
		// Unlike the inflation, this runs on every call. It reads the declared layout height, not
		// a measured one, so MATCH_PARENT or WRAP_CONTENT would give -1 or -2.
		totalHeight = ((RelativeLayout)loginPopView.findViewById(R.id.view_wechat_share_layout)).getLayoutParams().height;
		
		return loginPopView;
	}

	@Override
	public int getWidth() {
		// With an x position of 0, this stretches the pop across the whole screen.
		return LayoutParams.MATCH_PARENT;
	}

	@Override
	public void hide() {

	}

	@Override
	public void onDismiss() {
	}
}
