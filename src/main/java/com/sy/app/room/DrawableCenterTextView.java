package com.sy.app.room;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose left drawable and text are drawn together in the middle of the view, instead
 * of the drawable at the left edge.
 */
public class DrawableCenterTextView extends TextView {

	public DrawableCenterTextView(Context context) {
		super(context);
	}

	public DrawableCenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable left = getCompoundDrawables()[0];
		if (left != null) {
			float textWidth = getPaint().measureText(getText().toString());
			float contentWidth = textWidth + getCompoundDrawablePadding() + left.getIntrinsicWidth();
			float freeWidth = getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth;
			canvas.save();
			canvas.translate(Math.max(freeWidth, 0) / 2, 0);
			super.onDraw(canvas);
			canvas.restore();
			return;
		}
		super.onDraw(canvas);
	}
}
