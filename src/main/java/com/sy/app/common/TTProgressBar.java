/*
 * A ProgressBar that draws a text label, set by the caller, centered over the bar. setTextProgress
 * stores the label, and onDraw paints it after the bar with a white anti-aliased paint scaled by
 * ScreenMetrics.density.
 */
package com.sy.app.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public final class TTProgressBar extends ProgressBar
{
	private String text = "";
	private Paint paint;
	
	public TTProgressBar(Context context) {
		super(context);
		initPaint();
	}
	
	public TTProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}
	
	public TTProgressBar(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		initPaint();
    }
	
	private void initPaint()
	{
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(14 * ScreenMetrics.density);
		paint.setColor(0xffffffff);
	}
	
	@SuppressLint("DrawAllocation")
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
        // Centering subtracts the text bounds' center from the view's center: a 200 px wide view
        // with bounds centerX 30 gives x 70. Text bounds sit above the baseline, so centerY is
        // negative and the baseline lands below the middle.
        Rect rect = new Rect();  
        this.paint.getTextBounds(this.text, 0, this.text.length(), rect);  
        int x = (getWidth() / 2) - rect.centerX();  
        int y = (getHeight() / 2) - rect.centerY();  
        canvas.drawText(this.text, x, y, this.paint);  
	}
	
	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
	}
	
	public void setTextProgress(String text) {
		this.text = text;
	}
}
