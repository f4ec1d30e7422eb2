/*
 * Draws a rounded horizontal bar whose fill is currentCount out of a fixed maximum of 100. It is
 * measured to the width it is offered and defaults to a height of 15 dp. setCurrentCount clamps
 * the value and invalidates the view. onDraw creates a new Paint on each pass and fills with one
 * solid color up to a third of the maximum, and with a two- or three-color gradient beyond that.
 */
package com.sy.app.namecard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆角进度条
 */

public class TTUpProgressView extends View {

    private static final int[] SECTION_COLORS = {
            0xffffacef, 
            0xffffacef, 
            0xffffacef  
    };
    /**
     * Fixed maximum: setCurrentCount clamps to it and onDraw divides by it.
     */
    private final float maxCount = 100;
    private Paint mPaint;
    private int mWidth;
    private int mHeight;
    private float currentCount = 0;

    public TTUpProgressView(Context context) {
        super(context);
        initView(context);
    }

    public TTUpProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TTUpProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // A radius of half the height makes both ends fully round.
        int round = mHeight / 2;
        System.out.println("max=" + this.getMaxCount() + "  current=" + currentCount);

        // Both outline rectangles use a fully transparent color, so only the fill is visible.
        mPaint.setColor(0x00000000);
        canvas.drawRoundRect(new RectF(0, 0, mWidth, mHeight), round, round, mPaint);
        mPaint.setColor(0x00000000);

        canvas.drawRoundRect(new RectF(2, 2, mWidth - 2, mHeight - 2), round, round, mPaint);

        float ratio = currentCount / getMaxCount();
        // The fill runs from 3 px to (mWidth - 3) * ratio. With mWidth 203 and currentCount 50,
        // the right edge is at 100.
        RectF colorRect = new RectF(3, 3, (mWidth - 3) * ratio, mHeight - 3);
        // At zero progress the fill is transparent. Up to one third it is the first section color
        // with no shader.
        if(ratio <= 1f/3){
            if(ratio == 0.0f){
                mPaint.setColor(0x00000000);
            }else{
            	mPaint.setColor(SECTION_COLORS[0]);
            }
        }else{
            int color_length = 3;
            // Above one third the gradient uses the first two colors, and above two thirds all
            // three. Because the positions argument is null, the colors are spread evenly across
            // the fill.
            if(ratio <= 2f/3){
                color_length = 2;
            }
            int[] section_colors = new int[color_length];
            System.arraycopy(SECTION_COLORS, 0, section_colors, 0, section_colors.length);
            float[] pos = new float[color_length];
            if (color_length == 2) {
				pos[0] = 0.0f;
				pos[1] = 1.0f - pos[0];
			}
			else
			{
				pos[0] = 0.0f;
				pos[1] = 100.0f / 3 / currentCount;
				pos[2] = 1.0f - (pos[0] ) * 2;
			}
           
            pos[pos.length-1] = 1.0f;
            Shader shader = new LinearGradient(3, 3, (mWidth - 3) * ratio, mHeight - 3, section_colors, null, Shader.TileMode.MIRROR);
            mPaint.setShader(shader);
        }
        canvas.drawRoundRect(colorRect, round, round, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        
        // Width takes the offered size for EXACTLY or AT_MOST, and 0 otherwise. Height takes the
        // offered size only for EXACTLY, and falls back to 15 dp otherwise.
        if (widthMode == MeasureSpec.EXACTLY
                || widthMode == MeasureSpec.AT_MOST) {
            mWidth = widthSize;
        } else {
            mWidth = 0;
        }
        if (heightMode != MeasureSpec.AT_MOST
                && heightMode != MeasureSpec.UNSPECIFIED) {
            mHeight = heightSize;
        } else {
            mHeight = dipToPx(15);
        }

        this.setMeasuredDimension(mWidth, mHeight);
    }

    /**
     * Rounds half away from zero. For example, 15 dp at density 1.5 is 22.5, which becomes 23 px.
     */
    private int dipToPx(int x) {
    	float scale = this.getContext().getResources().getDisplayMetrics().density;
    	int y = (int) (x * scale + 0.5f * (x >= 0 ? 1 : -1));
        return y;
    }
    
    /**
     * Values above 100 are stored as 100. invalidate then schedules onDraw with the new ratio.
     */
    public void setCurrentCount(float currentCount) {
        this.currentCount = currentCount > this.getMaxCount() ? this.getMaxCount() : currentCount;
        this.invalidate();
    }

    public float getCurrentCount() {
        return currentCount;
    }


    public float getMaxCount() {
        return maxCount;
    }

}
