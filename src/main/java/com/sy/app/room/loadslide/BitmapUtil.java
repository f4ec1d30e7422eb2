/*
 * Decodes drawable resources at a size that fits a given box, first by power-of-two subsampling
 * during the decode and then by exact scaling.
 */
package com.sy.app.room.loadslide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片工具: pictures sized for TurnPageView.
 */
public final class BitmapUtil {
	private BitmapUtil() {
	}

	/**
	 * Decodes a drawable scaled to fit inside width x height, keeping its aspect ratio. Null when
	 * the resource cannot be decoded.
	 */
	public static Bitmap getFitBitmapFromResource(Resources res, int resId, int width, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, opts);
		int sample = 1;
		// Doubles the sample while half the current size still covers the box; a 1600x1200 image
		// for a 400x300 box stops at 4 and decodes at 400x300.
		while (width > 0 && height > 0
				&& opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap source = BitmapFactory.decodeResource(res, resId, opts);
		// A non-positive width or height leaves the sample at 1 and returns the full-size image.
		if (source == null || width <= 0 || height <= 0) {
			return source;
		}
		// The smaller ratio makes both sides fit: 400x300 into a 300x300 box scales by 0.75 to
		// 300x225.
		float scale = Math.min((float) width / source.getWidth(), (float) height / source.getHeight());
		int fitWidth = Math.max(1, Math.round(source.getWidth() * scale));
		int fitHeight = Math.max(1, Math.round(source.getHeight() * scale));
		if (fitWidth == source.getWidth() && fitHeight == source.getHeight()) {
			return source;
		}
		Bitmap fit = Bitmap.createScaledBitmap(source, fitWidth, fitHeight, true);
		if (fit != source) {
			source.recycle();
		}
		return fit;
	}
}
