/*
 * Draws a horizontal rounded progress bar whose filled length follows currentCount out of a fixed
 * maximum of 100. setCurrentCount caps the value and calls invalidate, which leads to onDraw.
 * onDraw sizes everything from the mWidth and mHeight that onMeasure stores, so the bar only has a
 * size after a measure pass. Up to one third the fill is a single color; beyond that it is a
 * LinearGradient over the first two or three SECTION_COLORS.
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

public class ESUpProgressView extends View {

	private float currentCount;
	private final float maxCount = 100;
	private Paint mPaint;

	private int mWidth;
	private int mHeight;

	private static final int[] SECTION_COLORS = { 0xFFFFACEF, 0xFFFFACEF, 0xFFFFACEF };

	public ESUpProgressView(Context context) {
		super(context);
		initView(context);
	}

	public ESUpProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public ESUpProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
	}

	public float getCurrentCount() {
		return currentCount;
	}

	public float getMaxCount() {
		return maxCount;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);

		// A corner radius of half the height gives fully rounded ends; for example mHeight 30
		// gives radius 15.
		int round = mHeight / 2;
		System.out.println("max=" + maxCount + "  current=" + currentCount);
		mPaint.setColor(0x00000000);
		canvas.drawRoundRect(new RectF(0, 0, mWidth, mHeight), round, round, mPaint);
		mPaint.setColor(0x00000000);
		// 内部进度条的粗细  通过单调的修改这个参数就能修改
		canvas.drawRoundRect(new RectF(2, 2, mWidth - 2, mHeight - 2), round, round, mPaint);

		// Fraction of the width to fill: currentCount 50 gives 0.5, and with mWidth 303 the fill's
		// right edge is (303 - 3) * 0.5 = 150.
		float percent = currentCount / maxCount;
		RectF r = new RectF(3, 3, (mWidth - 3) * percent, mHeight - 3);
		int sc = 0;
		// At or below one third the fill is one flat color, and it is fully transparent when the
		// count is exactly 0.
		if (percent <= 1 / 3f) {
			sc = (percent == 0) ? 0x00000000 : SECTION_COLORS[0];
			mPaint.setColor(sc);
		} else {
			int count;
			// A fraction of 0.5 takes two gradient colors and 0.8 takes three.
			if (percent <= 2 / 3f) {
				count = 2;
			} else {
				count = 3;
			}
			int[] mColors = new int[count];
			System.arraycopy(SECTION_COLORS, 0, mColors, 0, count);
			float[] mPositions = new float[count];
			if (count == 2) {
				mPositions[0] = 0;
				mPositions[1] = 1.0f - mPositions[0];
			} else {
				mPositions[0] = 0;
				mPositions[1] = (33.333333f) / currentCount;
				mPositions[2] = 1.0f - mPositions[0] * 2;
			}
			mPositions[mPositions.length - 1] = 1.0f;
			// The gradient spans only the filled rect, so its colors stretch across the fill
			// rather than across the whole bar.
			Shader mShader = new LinearGradient(3, 3, (mWidth - 3) * percent, mHeight - 3, mColors, null, Shader.TileMode.MIRROR);
			mPaint.setShader(mShader);
		}
		canvas.drawRoundRect(r, round, round, mPaint);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		// Width follows the parent's size for EXACTLY and AT_MOST, and is 0 for UNSPECIFIED.
		if (widthSpecMode == MeasureSpec.EXACTLY || widthSpecMode == MeasureSpec.AT_MOST) {
			mWidth = widthSpecSize;
		} else {
			mWidth = 0;
		}
		// Height is a fixed 15dip unless the parent demands an exact size.
		if (heightSpecMode == MeasureSpec.AT_MOST || heightSpecMode == MeasureSpec.UNSPECIFIED) {
			mHeight = dipToPx(15);
		} else {
			mHeight = heightSpecSize;
		}
		setMeasuredDimension(mWidth, mHeight);
	}
	
	private int dipToPx(int dip) {
		// Rounds half away from zero: 15dip at density 1.5 is 22.5 + 0.5 = 23 px.
		return (int) (dip * getContext().getResources().getDisplayMetrics().density + 0.5f * (dip >= 0 ? 1 : -1));
	}

	public void setCurrentCount(float currentCount) {
		// Only values above maxCount are capped and the rest pass through unchanged; invalidate
		// then schedules onDraw.
		this.currentCount = (currentCount > maxCount) ? maxCount : currentCount;
		invalidate();
	}

}
