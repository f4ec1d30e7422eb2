/*
 * Draws the image through a mask supplied by the subclass. The drawable is painted into an
 * offscreen layer, then the mask is drawn over it with DST_IN, so only pixels where the mask is
 * opaque remain, scaled by the mask's alpha. The mask is built on the first draw and built again
 * if it has been recycled.
 */
package com.sy.app.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 消除图片边框的控件
 * 使用方式为继承该类，并实现函数createMask创建一个与图片一样大小的全透明图片，图片上需要显示的部分
 * 设置为不透明；然后在xml布局中使用该控件
 */
public abstract class ESMaskedImage extends ImageView {
	private static final Xfermode MASK_XFERMODE;

	static {
		PorterDuff.Mode mode = PorterDuff.Mode.DST_IN;
		MASK_XFERMODE = new PorterDuffXfermode(mode);
	}

	private Bitmap mask;
	private Paint paint;

	public ESMaskedImage(Context context) {
		super(context);
	}

	public ESMaskedImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ESMaskedImage(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public abstract Bitmap createMask();

	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (drawable != null) {
			// The paint is made once and reused; filtering is off, so the mask is drawn without
			// smoothing.
			if (paint == null) {
				paint = new Paint();
				paint.setFilterBitmap(false);
				Xfermode xfermode = MASK_XFERMODE;
				paint.setXfermode(xfermode);
			}
			float f1 = getWidth();
			float f2 = getHeight();
			// The layer keeps DST_IN acting only on the image, not on whatever lies under the
			// view; restoreToCount merges the result back.
			int i = canvas.saveLayer(0.0F, 0.0F, f1, f2, null, 31);
			// The drawable is stretched over the whole view, whatever the scale type.
			drawable.setBounds(0, 0, (int) f1, (int) f2);
			drawable.draw(canvas);
			Bitmap bitmap = mask;
			if ((bitmap == null) || (mask.isRecycled()))
				mask = createMask();
			bitmap = mask;
			// The mask is drawn unscaled at the origin, so it should match the view's size.
			canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
			canvas.restoreToCount(i);
		}
	}
}
