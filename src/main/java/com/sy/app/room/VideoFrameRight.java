/*
 * Sizes an ImageView to one third of the screen width and four thirds of that in height,
 * overriding the parent's measure specs. Static fields hold the size, computed once and shared by
 * all instances; 1080 pixels wide gives 360 by 480.
 */
package com.sy.app.room;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class VideoFrameRight extends ImageView {
	public static int width = 0;
	public static int height = 0;

	public VideoFrameRight(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		if (width == 0 || height == 0) {
			width = getResources().getDisplayMetrics().widthPixels * 1 / 3;
			height = width * 4 / 3;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}
}
