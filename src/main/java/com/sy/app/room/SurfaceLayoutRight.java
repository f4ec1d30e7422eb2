/*
 * Forces a RelativeLayout to one third of the screen width and four thirds of that in height,
 * recomputed per instance. The width is divided as an integer before becoming a float, so a
 * 1000-pixel screen gives 333 by 444.0.
 */
package com.sy.app.room;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SurfaceLayoutRight extends RelativeLayout {
	public float width = 0;
	public float height = 0;

	public SurfaceLayoutRight(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {

		width = getResources().getDisplayMetrics().widthPixels / 3;
		height = width * 4f / 3f;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension((int) width, (int) height);
	}
}
