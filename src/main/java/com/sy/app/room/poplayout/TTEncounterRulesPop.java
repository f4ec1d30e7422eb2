package com.sy.app.room.poplayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sy.app.R;
import com.sy.app.common.ScreenMetrics;

/**
 * Shows a full-width rules panel, vertically centred, whose close image destroys the owning
 * TTRoomPoper. The layout is inflated only once, but the close listener is set again on every
 * getView call, replacing the previous one.
 */
public class TTEncounterRulesPop implements TTRoomPoperImplement {

	private  Context context;
	TTRoomPoper roomPoper ;
	private View PopView = null;
	public TTEncounterRulesPop(Context context,TTRoomPoper roomPoper ){
		this.context = context;
		this.roomPoper = roomPoper;
	}
	@Override
	public View getView() {
		if (PopView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			PopView = inflater.inflate(R.layout.tt_encounter_rull_pop, null);
		}
		// Runs outside the null check, so each call reattaches the same close action to the cached
		// view.
		ImageView imageView = (ImageView)PopView.findViewById(R.id.tt_chancemeeting_rules_close);
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				roomPoper.destroy();
			}
		});
		return PopView;
	}

	@Override
	public int getWidth() {
		return ViewGroup.LayoutParams.MATCH_PARENT;
	}

	@Override
	public Drawable getDrawable() {
		 // The panel's background drawable comes from the es_video_model color resource.
		 return context.getResources().getDrawable(R.color.es_video_model);
	}

	@Override
	public int getLocationX() {
		return 0;
	}

	@Override
	public int getLocationY() {
		// Centers a panel 275 units tall, scaled by ScreenMetrics.density. For example, ScreenMetrics.screenHeight = 1920 and ScreenMetrics.density = 3 give
		// (1920 - 825) / 2 = 547.5, truncated to 547.
		return (int) ((ScreenMetrics.screenHeight - 275.0F * ScreenMetrics.density) / 2.0F);
	}

	@Override
	public int getStyle() {
		return 0;
	}

	@Override
	public void hide() {
		
	}

	public void destroy() {
		
	}

	@Override
	public void onDismiss() {
	}

}
