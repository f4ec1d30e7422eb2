/*
 * Sizes an ImageView to the full screen width and three quarters of that in height, overriding the
 * parent's measure specs. Each instance computes its own size in init; a 1080-pixel screen gives
 * 1080 by 810.
 */
package com.sy.app.room;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class VideoAnimFrame extends ImageView {
	public int width = 0;
	public int height = 0;

	public VideoAnimFrame(Context context, AttributeSet attrs) {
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
