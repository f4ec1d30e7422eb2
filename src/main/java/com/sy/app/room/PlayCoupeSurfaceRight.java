/*
 * A SurfaceView that always measures to a fixed size computed from the screen width, whatever
 * specs the parent passes. It adds itself as its holder's callback, tracks in surfaceReady whether
 * its surface exists, and passes create and destroy events on to callback when that field is
 * non-null.
 */
package com.sy.app.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 包房模式SurfaceView(右一)
 */
public class PlayCoupeSurfaceRight extends SurfaceView implements SurfaceHolder.Callback{
	private SurfaceHolder.Callback callback;
	private int width;
	private int height;
	private boolean surfaceReady = true;

	public PlayCoupeSurfaceRight(Context context) {
		super(context);
		init();
		getHolder().addCallback(this);
	}

	public PlayCoupeSurfaceRight(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		getHolder().addCallback(this);
	}

	public PlayCoupeSurfaceRight(Context context, AttributeSet attrs,
								 int defStyle) {
		super(context, attrs, defStyle);
		init();
		getHolder().addCallback(this);
	}

	/**
	 * Both fields are still zero when the constructors call this, so the branch always runs. The
	 * maths is integer: on a 1080 px screen width is 360, the offset 360*28/360 = 28 gives width
	 * 332, and height 360*4/3 = 480 minus 28 gives 452.
	 */
	private void init() {
		if (width == 0 || height == 0) {
			int screenWidth = getResources().getDisplayMetrics().widthPixels;
			width = screenWidth / 3;

			float widthOffset= width * 28 / 360;//宽度偏移量
			width = (int) (width - widthOffset);

			height = screenWidth / 3 * 4 / 3;

			float heigthOffset = widthOffset;//高度偏移量
			height = (int) (height - heigthOffset);
		}
	}

	public boolean getSurfaceReadyFlag(){
		return this.surfaceReady;
	}
	@Override
	protected void onMeasure(int widthMeasueSpec, int heightMeasueSpec) {
		super.onMeasure(widthMeasueSpec, heightMeasueSpec);
		setMeasuredDimension(width, height);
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
