/*
 * An ImageSpan that draws a resource drawable at a fixed size, raised by a bottom margin.
 * initImageDrawable must run before the span is drawn, because getDrawable wraps whatever
 * mDrawable holds and uses mWidth and mHeight. The wrapper reads the size and margin back from the
 * span each time it draws.
 */
package com.sy.app.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class TTImageSpan extends ImageSpan {

	int mWidth;
	int mHeight;
	int marginBottom;
	
	private Drawable mDrawable;
	private Context mContext;
	private int mResourceId;
	
	public TTImageSpan(Context context, int resourceId) {
		super(context, resourceId);
	}

	@Override
	public Drawable getDrawable() {
		// Builds a new wrapper on every call, with layout bounds of width by height at the origin.
		URLDrawable urlDrawable = new URLDrawable(this);
		urlDrawable.drawable = mDrawable;
		Rect bounds = new Rect(0, 0, mWidth, mHeight);
		urlDrawable.setBounds(bounds);
		return urlDrawable;
	}
	
	/**
	 * Loads the drawable at once. For drawing, this resourceId is the one used, not the one given
	 * to the constructor.
	 */
	public void initImageDrawable(Context context, int resourceId, int width, int height, int marginBottom) {
		mContext = context;
		mResourceId = resourceId;
		mWidth = width;
		mHeight = height;
		this.marginBottom = marginBottom;
		mDrawable = mContext.getResources().getDrawable(mResourceId);
	}
	
	public static class URLDrawable extends BitmapDrawable {

		protected Drawable drawable;
		final TTImageSpan span;

		public URLDrawable(TTImageSpan span) {
			super();
			this.span = span;
		}

		@Override
		public void draw(Canvas canvas) {
			// shift the image up by the bottom margin
			if (drawable != null) {
				// The drawing bounds move up by marginBottom while the layout bounds stay where
				// they are. For example, height 40 and margin 6 draw from -6 to 34.
				drawable.setBounds(0, 0 - span.marginBottom, span.mWidth,
						span.mHeight - span.marginBottom);
				drawable.draw(canvas);
			}
		}
	}
}
