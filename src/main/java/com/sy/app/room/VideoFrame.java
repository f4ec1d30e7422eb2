/*
 * Sizes an ImageView to the full screen width and three quarters of that in height, overriding the
 * parent's measure specs. Static fields hold the size, computed once and shared by all instances;
 * 1080 pixels wide gives 1080 by 810.
 */
package com.sy.app.room;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class VideoFrame extends ImageView {
	public static int width = 0;
	public static int height = 0;

	public VideoFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		if (width == 0 || height == 0) {
			width = getResources().getDisplayMetrics().widthPixels;
			height = width * 3 / 4;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}
}
