/*
 * A LinearLayout of tab views that also draws an underline beneath the selected tab and a border
 * along its bottom. setSelectionState, driven by page scrolling, records the left tab and a 0–1
 * fraction toward the next tab. onDraw uses these values to slide the underline and blend its
 * color between the two tabs. Colors come from the custom colorizer when one is set, otherwise
 * from the default one.
 */
package com.sy.app.viewutils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

class SlidingTabStrip extends LinearLayout {

	/**
	 * The theme foreground color with its alpha replaced by 0x26.
	 */
	private final int bottomBorderColor;
	private final int bottomBorderThickness;
	private final Paint bottomBorderPaint;

	private final int selectedIndicatorThickness;
	private final Paint selectedIndicatorPaint;

	private final SimpleTabColorizer defaultColorizer;
	private TabColorizer customTabColorizer;

	private int selectedPosition;
	private float selectionOffset;

	/**
	 * Keeps the red, green and blue channels and swaps in the given alpha.
	 */
	private static int withAlpha(int color, byte alpha) {
		return Color.argb(alpha, Color.red(color), Color.green(color),
				Color.blue(color));
	}
	// 获取进度每一度对应的颜色
	private static int blendColors(int color1, int color2, float ratio) {
		// Ratio weights color1. With ratio 0.25 and red channels 200 and 0, the result is 0.25*200
		// + 0.75*0 = 50; the fractions are truncated by the int casts.
		final float inverseRatio = (float) 1.0 - ratio;
		float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
		float g = (Color.green(color1) * ratio)	+ (Color.green(color2) * inverseRatio);
		float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
		return Color.rgb((int) r, (int) g, (int) b);
	}
	
	/**
	 * Kept for onDraw, which converts its fixed dp insets to pixels.
	 */
	private float density;
	SlidingTabStrip(Context context) {
		this(context, null);
	}

	SlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// LinearLayout skips onDraw by default, and without onDraw neither the underline nor the
		// border would appear.
		setWillNotDraw(false);

		final float density = getResources().getDisplayMetrics().density;
		this.density = context.getResources().getDisplayMetrics().density;
		TypedValue outValue = new TypedValue();
		context.getTheme().resolveAttribute(android.R.attr.colorForeground,
				outValue, true);
		final int themeForegroundColor = outValue.data;

		bottomBorderColor = withAlpha(themeForegroundColor,
				(byte) 0x26);

		defaultColorizer = new SimpleTabColorizer();
		defaultColorizer.setColors(new int[]{0xFF33B5E5});

		// Zero times density is zero, so the border rectangle drawn in onDraw has no height.
		bottomBorderThickness = (int) (0 * density);
		bottomBorderPaint = new Paint();
		bottomBorderPaint.setColor(bottomBorderColor);

		// Underline height is 3 dp, which is 6 px at density 2.
		selectedIndicatorThickness = (int) (3 * density);
		selectedIndicatorPaint = new Paint();
	}

	/**
	 * position is the index of the left-hand tab, and positionOffset runs from 0 to 1 toward the
	 * next tab; the redraw then moves the underline.
	 */
	void setSelectionState(int position, float positionOffset) {
		selectedPosition = position;
		selectionOffset = positionOffset;
		invalidate();
	}

	void setCustomTabColorizer(TabColorizer customTabColorizer) {
		this.customTabColorizer = customTabColorizer;
		invalidate();
	}

	/**
	 * Replaces the default colorizer's colors and drops any custom colorizer, so the new colors
	 * take effect at once.
	 */
	void setSelectedIndicatorColors(int... colors) {
		// Make sure that the custom colorizer is removed
		customTabColorizer = null;
		defaultColorizer.setColors(colors);
		invalidate();
	}

	/**
	 * The custom colorizer wins when set; otherwise the default one cycles through its colors.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		final int height = getHeight();
		final int childCount = getChildCount();
		final TabColorizer tabColorizer = customTabColorizer != null ? customTabColorizer
				: defaultColorizer;

		// Thick colored underline below the current selection
		if (childCount > 0) {
			// selectedPosition must name an existing child, because its left and right edges
			// anchor the underline.
			View selectedTitle = getChildAt(selectedPosition);
			int left = selectedTitle.getLeft();
			int right = selectedTitle.getRight();
			
			int color = tabColorizer.getIndicatorColor(selectedPosition);

			
			// Interpolates only during a swipe that has a next tab; on the last tab the underline
			// stays in place.
			if (selectionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
				int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);
				if (color != nextColor) {
					// With nextColor as color1, an offset of 0.25 takes a quarter of the next
					// tab's color.
					color = blendColors(nextColor, color, selectionOffset);
				}

				// Draw the selection partway between the tabs
				View nextTitle = getChildAt(selectedPosition + 1);
				
				// Linear interpolation of the edges: current left 0, next left 200 and offset 0.25
				// give 50.
				int indicatorLeft = (int) (	(selectionOffset * nextTitle.getLeft()) + ((1.0f - selectionOffset) * left));
				int indicatorRight = (int) (	(selectionOffset * nextTitle.getRight()) + ((1.0f - selectionOffset) * right));

				left = indicatorLeft;
				right = indicatorRight;
			}

			selectedIndicatorPaint.setColor(color);

			// Inset by 22.5 dp on each side; at density 2 a tab spanning 0–200 gets an underline
			// from 45 to 155.
			canvas.drawRect((int) (left + (22.5 * density)), height - selectedIndicatorThickness, (int) (right - (22.5 * density)), height, selectedIndicatorPaint);
		}

		// Thin underline along the bottom edge
		canvas.drawRect(0, height - bottomBorderThickness, getWidth() - (45 * density), height,
				bottomBorderPaint);

	}

}
