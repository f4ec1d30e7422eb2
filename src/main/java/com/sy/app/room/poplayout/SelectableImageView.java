/*
 * An ImageView that, while marked selected through setGiftSelected, strokes a rectangle along its
 * clip bounds on top of the normal image. The border is drawn only in onDraw, so each change of
 * the selection flag needs an invalidate.
 */
package com.sy.app.room.poplayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sy.app.common.ScreenMetrics;

/**
 * 可选图片按钮
 * 
 * */
public class SelectableImageView extends ImageView {
	
	/**
	 * Border thickness in pixels, two density-scaled units; for example, density 3 gives 6.
	 */
	private static final int width = (int) (2*ScreenMetrics.density);
	private static final int color = Color.parseColor("#ffffabcd");
	private Paint paint = new Paint();

	public SelectableImageView(Context context) {
		super(context);
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		// The stroke is twice width and is centered on the clip edge, so about half of it falls
		// outside the clip and the visible border is roughly width thick.
		paint.setStrokeWidth(width*2);
	}

	public SelectableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(width*2);
	}

	public SelectableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(width*2);
	}

	private boolean mSelected;
	
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if(mSelected){
			canvas.drawRect(canvas.getClipBounds(), paint);
		}
	}
	
	final void setGiftSelected(boolean isSelected){
		// Returning early on an unchanged value skips a needless redraw; invalidate makes onDraw
		// add or drop the border.
		if(mSelected==isSelected){
			return;
		}
		
		this.mSelected = isSelected;
		this.invalidate();
	}

}
