/*
 * Forces a RelativeLayout to two thirds of the screen width and four thirds of that in height,
 * whatever the parent asks. Static fields hold the size, computed on first construction and shared
 * afterwards; 1080 pixels wide gives 720 by 960.
 */
package com.sy.app.room;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SurfaceLayoutLeft extends RelativeLayout {
	public static int width = 0;
	public static int height = 0;

	public SurfaceLayoutLeft(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		if (width == 0 || height == 0) {
			width = getResources().getDisplayMetrics().widthPixels * 2 / 3;
			height = width * 4 / 3;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}
}
