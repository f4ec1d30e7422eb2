/*
 * Renders one prize notice for the marquee as an OpenGL texture: prepareSrc stretches a background
 * drawable to the text width and writes time, a fixed prize string, the nickname and a formatted
 * money string across it, the nickname in red and the rest in purple. prepareTexture builds
 * buffers and a texture handle from that bitmap and draw renders it, rebuilding whenever the
 * handle is 0 or initOGStateFlag has cleared bReady. destroy recycles the bitmap and clears the
 * buffers; a failed texture build sets bAbnormal, after which draw returns at once.
 */
package com.sy.app.room.gift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;

import com.sy.app.R;
import com.sy.app.common.ScreenMetrics;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class TTXCMVGiftItem extends MarqueeItem {
	private Bitmap itemBitmap;// 控件bitmap
	private int textureWidth; // 生成图片宽度
	private int height;// 生成图片高度
	private float totalWidth;// 宽度
	/**
	 * True once the texture was built; cleared by initOGStateFlag to force a rebuild on the next
	 * draw.
	 */
	private boolean bReady;
	private boolean bAbnormal;
	/**
	 * 0 means no texture; draw calls prepareTexture whenever it finds that value.
	 */
	private int textureHandle;// 材质句柄

	private FloatBuffer vertexBuffer;
	private FloatBuffer textureBuffer;
	private ShortBuffer drawBuffer;

	private final int redColor = Color.parseColor("#D61751");

	private final int purpleColor = Color.parseColor("#e105d9");

	private long time;
	private float prizeTextWidth;
	private float moneyTextWidth;
	private String nickName;
	private int count;
	private long moneyCount;
	private int propId;
	private Context mcontext;
	String moneyString;

	/**
	 * The bitmap is drawn at once, so totalWidth is known before any GL call.
	 */
	public TTXCMVGiftItem(Context mcontext, String nickName, long moneyCount) {
		super(mcontext, false);
		this.nickName = nickName;
		this.moneyCount = moneyCount;
		this.mcontext = mcontext;
		time = System.currentTimeMillis();
		prepareSrc();
	}

	private void prepareSrc() {

		try {
			float timeWidth = 0, nickNameWidth = 0;
			String drawText = null;
			if (time > 0) {
				drawText = timeFormattoString(time) + " ";
				timeWidth = textPaint.measureText(drawText);
			}

			// The prize and money widths are measured only while still 0 or less, so later
			// rebuilds reuse the first measurements.
			if (prizeTextWidth <= 0) {
				prizeTextWidth = textPaint.measureText(context
						.getString(R.string.tt_xcmvprize_t1));
			}

			if (nickName != null) {
				nickNameWidth = textPaint.measureText(nickName);
			}

			/** 生成香车美女游戏中获得的秀币信息 */

			moneyString = String.format(
					mcontext.getString(R.string.tt_xcmvprize_t2), moneyCount);

			if (moneyTextWidth <= 0)
				moneyTextWidth = textPaint.measureText(moneyString);

			// With time 60, prize text 100, nickname 50, money 80 and density 2, totalWidth is 290
			// + 20 = 310.
			totalWidth = timeWidth + prizeTextWidth + nickNameWidth
					+ moneyTextWidth + 10 * ScreenMetrics.density;

			mWidth = totalWidth;
			// The bitmap is textureWidth wide while totalWidth stays unrounded; prepareTexture
			// uses their ratio as the texture's right edge.
			textureWidth = covertToEvennumber((int) totalWidth);
			// Fixed height of 40 * ScreenMetrics.density. The baseline below sits at 30 * ScreenMetrics.density.
			height = (int) (40 * ScreenMetrics.density);
			float startPosition = 5 * ScreenMetrics.density;
			Bitmap result = Bitmap
					.createBitmap(textureWidth, height, Bitmap.Config.ARGB_8888);

			Bitmap originalImage = ((BitmapDrawable) context.getResources()
					.getDrawable(R.drawable.es_bg_luckygift)).getBitmap();

			/** Matrix类是用来矩阵变化的，根据变换矩阵，对图片按固定点为圆点进行不同的矩阵变化操作 **/
			Matrix matrix = new Matrix();
			// Stretches only horizontally so the background spans totalWidth, e.g. a 200-wide
			// image with totalWidth 310 gives scaleX 1.55; its height is kept.
			float scaleX = totalWidth / originalImage.getWidth();
			float scaleY = 1;
			matrix.postScale(scaleX, scaleY);
			Bitmap resizeedImage = Bitmap.createBitmap(originalImage, 0, 0,
					originalImage.getWidth(), originalImage.getHeight(),
					matrix, true);

			Canvas canvas = new Canvas(result);
			canvas.drawBitmap(resizeedImage, 0, getBitmapHeight(resizeedImage),
					textPaint);

			int messageHeight = (int) (30 * ScreenMetrics.density);
			float nextPosition = 0;

			if (timeWidth > 0) {
				textPaint.setColor(purpleColor);
				canvas.drawText(drawText, startPosition, messageHeight,
						textPaint);
			}

			// Text starts after a 5 * ScreenMetrics.density margin, and each segment advances by its measured width.
			nextPosition = startPosition + timeWidth;
			if (prizeTextWidth > 0) {
				textPaint.setColor(purpleColor);
				canvas.drawText(context.getString(R.string.tt_xcmvprize_t1),
						nextPosition, messageHeight, textPaint);
			}

			nextPosition += prizeTextWidth;
			if (nickNameWidth > 0) {
				// The nickname is the only segment drawn in red.
				textPaint.setColor(redColor);
				canvas.drawText(nickName, nextPosition, messageHeight, textPaint);
			}

			nextPosition +=nickNameWidth;
			if (moneyTextWidth > 0) {
				textPaint.setColor(purpleColor);
				canvas.drawText(moneyString, nextPosition, messageHeight,
						textPaint);
			}
			nextPosition +=moneyTextWidth;
			// Reached only without an OutOfMemoryError; the catch does nothing, so the previous
			// bitmap, or null, stays in place.
			itemBitmap = result;
		} catch (java.lang.OutOfMemoryError e) {
			
		}
	}

	@Override
	protected final void prepareTexture() {
		// Redraws the bitmap only when there is no texture and the bitmap is gone, as after
		// destroy.
		if (textureHandle == 0
				&& (itemBitmap == null || itemBitmap.isRecycled())) {
			prepareSrc();
		}

		try {

			vertexBuffer = createVertexBuffer(mWidth(), MarqueeView.height,
					mWidth);
			drawBuffer = createDrawBuffer();

			// Right texture edge is totalWidth over the bitmap width; textureButtom relates
			// MarqueeView.height to the bitmap height.
			float textureRight = totalWidth / (float) textureWidth;
			float textureButtom = MarqueeView.height / height;

			textureBuffer = createTextureBuffer(new float[] { 0, textureButtom,
					textureRight, textureButtom, 0, 0, textureRight, 0, });

			textureHandle = createTexture(itemBitmap);

			bReady = true;

		} catch (Exception e) {

			// Once set, bAbnormal makes draw return immediately; nothing in this class resets it.
			bReady = false;
			bAbnormal = true;
		}
	}

	@Override
	public int compareTo(Object arg0) {
		// Reports every pair of items as equal in ordering.
		return 0;
	}

	@Override
	protected final void destroy() {

		// Frees the bitmap as well, unlike initOGStateFlag; the zeroed handle makes the next draw
		// rebuild both bitmap and texture.
		if (itemBitmap != null) {
			if (!itemBitmap.isRecycled())
				itemBitmap.recycle();
			itemBitmap = null;
		}

		if (vertexBuffer != null)
			((Buffer) vertexBuffer).clear();

		if (textureBuffer != null)
			((Buffer) textureBuffer).clear();

		if (drawBuffer != null)
			((Buffer) drawBuffer).clear();

		textureHandle = 0;
	}

	@Override
	protected final void draw(GL10 gl) {
		if (bAbnormal)
			return;
		// bReady was cleared while a handle exists: delete the old texture so the next step
		// rebuilds it.
		if (!bReady && textureHandle > 0) {

			gl.glDeleteTextures(1, new int[] { textureHandle }, 0);

			textureHandle = 0;
		}
		if (textureHandle == 0) {

			// prepareTexture first regenerates the bitmap if destroy recycled it.
			prepareTexture();
		}
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureHandle);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
		gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, 6, GL10.GL_UNSIGNED_SHORT,
				drawBuffer);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

	}

	@Override
	public final boolean equals(Object o) {
		if (o == null || !(o instanceof TTXCMVGiftItem)) {
			return false;
		}

		TTXCMVGiftItem ji = (TTXCMVGiftItem) o;
		// Compares creation time, nickname, count and moneyCount; a null nickname on the other
		// item makes it unequal.
		if (ji.time == time && ji.nickName != null
				&& ji.nickName.equals(nickName) && ji.count == count
				&& ji.moneyCount == moneyCount)
			return true;
		else
			return false;
	}

	@Override
	protected float getWidth() {
		return totalWidth;
	}

	@Override
	protected final void initOGStateFlag() {
		// Forces the next draw to delete and rebuild the texture from the existing bitmap.
		bReady = false;
	}

	/**
	 * Returns the same value as getWidth; prepareTexture passes it as the vertex buffer width.
	 */
	protected final float mWidth() {
		return totalWidth;
	}

	@Override
	public final String toString() {
		// Joins propId, nickname, count, moneyCount and the inherited totalMoney into one line.
		return "vip:" + propId + " " + nickName + " win " + " " + " " + count
				+ " and obtain " + moneyCount + ",   " + totalMoney;
	}

}
