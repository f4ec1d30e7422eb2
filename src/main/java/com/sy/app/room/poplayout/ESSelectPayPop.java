/*
 * Shows a pop with three payment choices for the ESMakeAppointment screen that supplies the
 * context, and passes the chosen code back to that screen. The TTRoomPoperImplement getters give
 * the view, width, position, animation style and background. getView builds the layout once and
 * caches it, and it also records the height that getLocationY subtracts. Each button passes 0, 1
 * or 2 to setRequireType and then calls destroy on roomPoper.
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

//买单方式选择Pop
public class ESSelectPayPop implements TTRoomPoperImplement{

	private Context mcontext;
	TTRoomPoper roomPoper;
	private View loginPopView;
	private int totalHeight;
	ESMakeAppointment  mAppointment;
	/**
	 * The context must be an ESMakeAppointment, because this cast throws ClassCastException for
	 * any other context; that one object inflates the layout and receives the choice.
	 */
	public ESSelectPayPop(Context context,TTRoomPoper roomPoper) {
			mcontext = context;
			this.roomPoper = roomPoper;
			mAppointment = (ESMakeAppointment)mcontext;
		}
	/**
	 * Nothing is released here, so the cached view and the context stay referenced for as long as
	 * this object lives.
	 */
	public void destroy() {
		
	}

	@Override
	public Drawable getDrawable() {
		// getDrawable with a color resource gives a plain drawable of that color, which is used as
		// the pop background.
		return mcontext.getResources().getDrawable(R.color.es_black_80);
	}

	@Override
	public int getLocationX() {
		return 0;
	}

	@Override
	public int getLocationY() {
		// totalHeight stays 0 until getView has inflated the layout, so before that this returns
		// ScreenMetrics.screenHeight unchanged.
		return ScreenMetrics.screenHeight - totalHeight;
	}

	@Override
	public int getStyle() {
		return R.style.ESRoomPopupColorAnimation;
	}

	@Override
	public View getView() {
		// Inflation and wiring happen only on the first call, and later calls return the same
		// view. The empty listener on the root layout makes that layout clickable, so taps on its
		// empty area are handled there.
		if(loginPopView == null){
			loginPopView = LayoutInflater.from(mcontext).inflate(R.layout.es_room_pop_photo_view, null);
			
			((RelativeLayout)loginPopView.findViewById(R.id.view_wechat_share_layout)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			//设置按钮或选项
			Button man = (Button)loginPopView.findViewById(R.id.es_delete_photo);
			// The button codes match their texts: 0 for my bill, 1 for your bill and 2 for AA.
			man.setText(R.string.es_my_bill);//我买单
			man.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The value is stored on the screen before roomPoper.destroy closes the pop.
					mAppointment.setRequireType(0);
					roomPoper.destroy();
				}
			});
		
			//设置按钮或选项
			Button woman = (Button)loginPopView.findViewById(R.id.es_browse_photo);
			woman.setText(R.string.es_your_bill);//你买单
			woman.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mAppointment.setRequireType(1);
					roomPoper.destroy();
				}
			});
		
			//设置按钮或选项
			Button norequire = (Button)loginPopView.findViewById(R.id.cancel_btn);
			norequire.setText(R.string.es_AA_bill);//aa付款
			norequire.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mAppointment.setRequireType(2);
					roomPoper.destroy();
				}
			});
			
			// This is the height set in the layout params, not a measured height. It is read once,
			// on first inflation. A MATCH_PARENT or WRAP_CONTENT height gives -1 or -2, so the pop
			// sits at ScreenMetrics.screenHeight + 1 or ScreenMetrics.screenHeight + 2.
			totalHeight = ((RelativeLayout)loginPopView.findViewById(R.id.view_wechat_share_layout)).getLayoutParams().height;
		}
		return loginPopView;
	}

	@Override
	public int getWidth() {
		// Together with getLocationX returning 0, this makes the pop span the full screen width.
		return LayoutParams.MATCH_PARENT;
	}

	@Override
	public void hide() {

	}

	@Override
	public void onDismiss() {
	}
}
