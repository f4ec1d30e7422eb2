/*
 * Sizes an ImageView to a fixed box: half the display width wide and 120 density-scaled pixels
 * high. The first instance computes the box into static fields shared by all later ones. onMeasure
 * lets the parent measure first, then overrides the result with that box.
 */
package com.sy.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sy.app.common.ScreenMetrics;

public class ESRoomAnchorImage extends ImageView
{

	public static int anchorWidth = 0;
	public static int anchorHeight = 0;

	public ESRoomAnchorImage(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initSize();
	}

	private void initSize()
	{
		if (anchorWidth == 0 || anchorHeight == 0)
		{
			anchorWidth = getResources().getDisplayMetrics().widthPixels / 2;
			anchorHeight = (int) (120 * ScreenMetrics.density);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(anchorWidth, anchorHeight);
	}
}
