/*
 * An Html.ImageGetter that treats each img source as a numeric drawable resource id and returns it
 * at a fixed size, drawn raised by a bottom margin. The returned wrapper reads width, height and
 * margin back from this getter whenever it draws, so changing those fields affects later draws.
 */
package com.sy.app.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

public class TTURLImageGetter implements Html.ImageGetter {

	int width;
	int height;
	int mMarginBottom;

	protected Drawable mDrawable;
	private Context mContext;

	public TTURLImageGetter(Context context, int width, int height, int marginBottom) {
		mMarginBottom = marginBottom;
		mContext = context;
		this.width = width;
		this.height = height;
	}

	@Override
	public Drawable getDrawable(String source) {
		// A source that is not a decimal integer makes getDrawable throw NumberFormatException.
		// For example, "12" is parsed to id 12.
		int resourceId = Integer.parseInt(source);
		Drawable drawable = (Drawable) mContext.getResources().getDrawable(resourceId);

		// Layout uses width by height from the origin, while draw moves the picture up by
		// mMarginBottom. For example, height 30 and margin 5 draw from -5 to 25.
		URLDrawable urlDrawable = new URLDrawable(this);
		urlDrawable.drawable = drawable;
		Rect bounds = new Rect(0, 0, width, height);
		urlDrawable.setBounds(bounds);
		return urlDrawable;
	}

	public static class URLDrawable extends BitmapDrawable {

		protected Drawable drawable;
		final TTURLImageGetter getter;

		public URLDrawable(TTURLImageGetter getter) {
			super();
			this.getter = getter;
		}

		@Override
		public void draw(Canvas canvas) {
			// shift the image up by the bottom margin
			try {
				if (drawable != null) {
					drawable.setBounds(0, 0 - getter.mMarginBottom, getter.width, getter.height - getter.mMarginBottom);
					drawable.draw(canvas);
				}
			} catch (Exception e) {

			}
		}
	}
}
