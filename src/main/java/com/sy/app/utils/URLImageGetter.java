/*
 * An Html.ImageGetter that loads img sources in the background with Universal Image Loader and
 * returns an empty placeholder at once. The placeholder has fixed bounds of width by height and
 * draws nothing until loading completes. The callback then fills in the bitmap and makes the
 * TextView redraw and lay out again. Drawing raises the image by a margin of 10 density-scaled
 * pixels.
 */
package com.sy.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sy.app.common.ScreenMetrics;
import com.sy.app.common.AccountManager;

public class URLImageGetter implements Html.ImageGetter {

	private static String TAG = URLImageGetter.class.getSimpleName();

	int mWidth;
	int mHeight;
	int marginBottom;

	Context mContext;

	TextView mTextView;

	public URLImageGetter(Context context, TextView textView, int width, int height) {
		mContext = context;
		mTextView = textView;
		mWidth = width;
		mHeight = height;
		// The margin is in pixels. For example, a density of 2.0 gives 20.
		marginBottom = (int) (10 * ScreenMetrics.density);
	}

	@Override
	public Drawable getDrawable(String source) {

		// Final so that the loading callback can fill it in after getDrawable has returned.
		final URLDrawable drawable = new URLDrawable(this);

		// The display options come from the shared AccountManager, and getDrawable does not wait
		// for the load.
		ImageLoader.getInstance().loadImage(source, AccountManager.getInstance().getDisplayOptions(), new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bmp) {
				// The bitmap's own bounds are replaced by the getter's fixed size when the
				// placeholder draws.
				drawable.drawable = new BitmapDrawable(mContext.getResources(), bmp);
				// Makes the TextView redraw and run a new layout pass so that the filled
				// placeholder is painted.
				mTextView.invalidate();
				mTextView.requestLayout();
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}

		});

		Rect bounds = new Rect(0, 0, mWidth, mHeight);
		drawable.setBounds(bounds);
		return drawable;
	}

	public static class URLDrawable extends BitmapDrawable {

		protected Drawable drawable;
		final URLImageGetter getter;

		public URLDrawable(URLImageGetter getter) {
			super();
			this.getter = getter;
		}

		@Override
		public void draw(Canvas canvas) {
			// shift the image up by the bottom margin
			if (drawable != null) {
				// With height 60 and margin 20, the image spans -20 to 40.
				drawable.setBounds(0, 0 - getter.marginBottom, getter.mWidth, getter.mHeight - getter.marginBottom);
				drawable.draw(canvas);
			}
		}
	}
}
