/*
 * A SurfaceView for the large screen that measures to a fixed size derived from two thirds of the
 * screen width, regardless of the parent's specs. It adds itself as its holder's callback, keeps
 * surfaceReady in step with surface creation and destruction, and passes those events on to
 * callback when it is non-null.
 */
package com.sy.app.room;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 大屏SurfaceView
 */
public class PlaySurfaceLeft extends SurfaceView implements SurfaceHolder.Callback {

	private SurfaceHolder.Callback callback;
	private int width;
	private int height;
	private boolean surfaceReady = true;

	/**
	 * Assigned only by the one-argument constructor; the other two leave it null.
	 */
	Context context;
	public PlaySurfaceLeft(Context context) {
		super(context);
		this.context = context;
		init();
		getHolder().addCallback(this);
	}

	public PlaySurfaceLeft(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		getHolder().addCallback(this);
	}

	public PlaySurfaceLeft(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
		getHolder().addCallback(this);
	}

	/**
	 * On a 1080 px screen: base 720, scale 720/720f = 1.0, so width 720 - 23 = 697 and height
	 * 720*4/3 - 28 = 932.
	 */
	private void init() {
		int screenWidth = getResources().getDisplayMetrics().widthPixels * 2 / 3;
		width = (int) (screenWidth - (getResources().getDisplayMetrics().widthPixels * 2 / 3 / 720f) * 23f);
		height = (int) (screenWidth * 4 / 3 - (getResources().getDisplayMetrics().widthPixels * 2 / 3 / 720f) * 28f);
	}
	
	public boolean getSurfaceReadyFlag(){
		return this.surfaceReady;
	}
	@Override
	protected void onMeasure(int widthMeasueSpec, int heightMeasueSpec) {
		try{
			super.onMeasure(widthMeasueSpec, heightMeasueSpec);
			setMeasuredDimension(width, height);
		}catch (Exception e){
			Log.e("ero",e.getMessage());
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.surfaceReady = true;
		if (callback != null) {
			callback.surfaceCreated(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (callback != null) {
			callback.surfaceDestroyed(holder);
		}
		this.surfaceReady = false;
	}
}
