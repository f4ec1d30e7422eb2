/*
 * Tracks the tallest height this layout has had and tells a listener whether its current height is
 * below that peak. For example, with maxHeight 1200, a change to 700 reports true and a return to
 * 1200 reports false.
 */
package com.sy.app.room.poplayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 监听布局高度变化。
 */
public class TTRoomBottomRelativeLayout extends RelativeLayout {
	private static final String TAG = TTRoomBottomRelativeLayout.class.getSimpleName();
	private OnSizeChangedListener onSizeChangedListener;
	/**
	 * width and height hold the last measure specs passed to onMeasure, not pixel sizes.
	 */
	private int width;
	private int height;
	private boolean sizeChanged = false;
	/**
	 * Only ever grows, so a height at or above the previous peak becomes the new peak.
	 */
	private int maxHeight = 0;

	public TTRoomBottomRelativeLayout(Context context, AttributeSet attrs, int defaultStyle) {
		super(context, attrs, defaultStyle);
	}

	public TTRoomBottomRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TTRoomBottomRelativeLayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.width = widthMeasureSpec;
		this.height = heightMeasureSpec;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (h >= maxHeight) {
			maxHeight = h;
		}
		// Skips the first layout, where oldh is 0, and any change of width, so only height-only
		// changes are reported.
		if (onSizeChangedListener != null && w == oldw && h != 0 && oldh != 0) {
			if (h == maxHeight) {
				sizeChanged = false;
			} else {
				sizeChanged = true;
			}
			onSizeChangedListener.onSizeChange(sizeChanged);

			measure(width - w + getWidth(), height - h + getHeight());
		}
	}

	public void setOnSizeChangedListener(OnSizeChangedListener listener) {
		onSizeChangedListener = listener;
	}

	public interface OnSizeChangedListener {
		/**
		 * 高度小于记录的最大高度时为 true。
		 */
		void onSizeChange(boolean sizeChanged);
	}

}
