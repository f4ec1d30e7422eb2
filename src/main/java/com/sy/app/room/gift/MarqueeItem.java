package com.sy.app.room.gift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.opengl.GLES10;
import android.opengl.GLUtils;

import com.sy.app.common.ScreenMetrics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.microedition.khronos.opengles.GL10;

/**
 * One line of a marquee strip. A subclass draws its line into a bitmap and shows it as a GL
 * texture on a quad that starts at x = 0 and is as wide, in GL units, as the line is in pixels
 * over half the strip width; the renderer moves the quad from the right edge to past the left
 * one.
 */
public abstract class MarqueeItem implements Comparable {
	protected Context context;
	protected Paint textPaint;
	/** width of the drawn line in pixels */
	protected float mWidth;
	protected long totalMoney;

	/**
	 * bold draws the line in bold type.
	 */
	public MarqueeItem(Context context, boolean bold) {
		this.context = context;
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(14 * ScreenMetrics.density);
		textPaint.setFakeBoldText(bold);
	}

	/** Local time of day as HH:mm. */
	protected final String timeFormattoString(long time) {
		return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
	}

	/** Rounds up to an even number, e.g. 301 gives 302. */
	protected final int covertToEvennumber(int value) {
		return value % 2 == 0 ? value : value + 1;
	}

	/**
	 * The quad of a line width pixels wide filling the strip's height: corners bottom-left,
	 * bottom-right, top-left, top-right, in the order createTextureBuffer's coordinates follow.
	 * drawWidth is the measured width of the drawn text.
	 */
	protected final FloatBuffer createVertexBuffer(float width, float height, float drawWidth) {
		float stripWidth = MarqueeView.width > 0 ? MarqueeView.width : ScreenMetrics.screenWidth;
		float right = width / (stripWidth / 2);
		float top = height > 0 && MarqueeView.height > 0 ? height / MarqueeView.height : 1.0f;
		return createFloatBuffer(new float[] { 0, -top, right, -top, 0, top, right, top });
	}

	/** The two triangles of the quad as a strip. */
	protected final ShortBuffer createDrawBuffer() {
		short[] indices = { 0, 1, 2, 2, 1, 3 };
		ShortBuffer buffer = ByteBuffer.allocateDirect(indices.length * 2)
				.order(ByteOrder.nativeOrder()).asShortBuffer();
		buffer.put(indices);
		buffer.position(0);
		return buffer;
	}

	protected final FloatBuffer createTextureBuffer(float[] coords) {
		return createFloatBuffer(coords);
	}

	/**
	 * Uploads the bitmap as a new texture on the current GL thread and returns its handle.
	 */
	protected final int createTexture(Bitmap bitmap) {
		int[] textures = new int[1];
		GLES10.glGenTextures(1, textures, 0);
		GLES10.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		GLES10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		return textures[0];
	}

	/**
	 * Top offset that centres a bitmap in the strip's height, 0 when it is as tall or taller.
	 */
	protected final int getBitmapHeight(Bitmap bitmap) {
		int offset = (int) ((MarqueeView.height - bitmap.getHeight()) / 2);
		return offset > 0 ? offset : 0;
	}

	private static FloatBuffer createFloatBuffer(float[] values) {
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values);
		buffer.position(0);
		return buffer;
	}

	protected abstract void prepareTexture();

	protected abstract void destroy();

	protected abstract void draw(GL10 gl);

	protected abstract float getWidth();

	protected abstract void initOGStateFlag();
}
