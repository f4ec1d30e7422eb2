/*
 * Sizes a RelativeLayout to two thirds of the screen width and four thirds of that in height,
 * overriding the parent's measure specs. The size is computed once into static fields shared by
 * every instance, so a 1080-pixel-wide screen gives 720 by 960.
 */
package com.sy.app.room;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RoomVideoChatLayoutLeft extends RelativeLayout {
	public static int width = 0;
	public static int height = 0;

	public RoomVideoChatLayoutLeft(Context context, AttributeSet attrs) {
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
