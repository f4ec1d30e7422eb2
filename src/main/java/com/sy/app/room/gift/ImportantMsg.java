/*
 * Splits announcement text into trimmed lines and wraps each one in an AnnouncementItem for the
 * marquee's GL strip. An item draws its text onto a bitmap in prepareSrc. Then, on the GL thread,
 * prepareTexture builds the quad, the texture coordinates and the texture from that bitmap. draw
 * rebuilds all of these whenever the texture handle is 0. destroy frees the bitmap and zeroes the
 * handle, so the next draw starts again from a new bitmap.
 */
package com.sy.app.room.gift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.sy.app.common.ChatJsonReader;
import com.sy.app.common.ScreenMetrics;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.json.JSONObject;

/**
 * Turns announcement text into marquee items, one item per non-empty line.
 */
public class ImportantMsg {
	private Context context;
	private ArrayList<MarqueeItem> itemArray = new ArrayList<MarqueeItem>();

	/**
	 * msg is an important message from the room socket whose content becomes the items; with null
	 * the list starts empty.
	 */
	public ImportantMsg(Context context, JSONObject msg) {
		this.context = context;
		if (msg != null) {
			parseannouncementImportant(ChatJsonReader.getContent(msg));
		}
	}

	public void parseannouncementImportant(String announcement) {
		if (announcement == null) {
			return;
		}
		// Each line is trimmed, which also drops a trailing carriage return; "a\n\n b" gives the
		// two items "a" and "b".
		for (String line : announcement.split("\n")) {
			String text = line.trim();
			if (text.length() > 0) {
				itemArray.add(new AnnouncementItem(context, text));
			}
		}
	}

	public ArrayList<MarqueeItem> getItemArray() {
		return itemArray;
	}

	/**
	 * One announcement line drawn on a translucent band.
	 */
	public static class AnnouncementItem extends MarqueeItem {
		private final int textColor = Color.parseColor("#FFE400");

		private String text;
		private Bitmap itemBitmap;
		private int width;
		private int height;
		private float totalWidth;
		private boolean bReady;
		private boolean bAbnormal;
		private int textureHandle;

		private FloatBuffer vertexBuffer;
		private FloatBuffer textureBuffer;
		private ShortBuffer drawBuffer;

		AnnouncementItem(Context context, String text) {
			super(context, false);
			this.text = text;
			prepareSrc();
		}

		private void prepareSrc() {
			try {
				// Adds five density pixels of padding on each side, matching the text's x offset
				// below; at density 2, a 200-pixel text gives 220.
				totalWidth = textPaint.measureText(text) + 10 * ScreenMetrics.density;
				// Bitmap sides are rounded up to an even number, e.g. 221 becomes 222.
				width = covertToEvennumber((int) totalWidth);
				height = covertToEvennumber((int) (29 * ScreenMetrics.density));
				Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(result);
				canvas.drawColor(Color.parseColor("#80000000"));
				textPaint.setColor(textColor);
				canvas.drawText(text, 5 * ScreenMetrics.density, (int) (20 * ScreenMetrics.density), textPaint);
				// mWidth and the bitmap are set only after drawing succeeds; after an
				// out-of-memory error both keep their earlier values.
				mWidth = totalWidth;
				itemBitmap = result;
			} catch (java.lang.OutOfMemoryError e) {
				System.gc();
			}
		}

		@Override
		protected void prepareTexture() {
			// A bitmap recycled by destroy is drawn again here, but only while no texture exists.
			if (textureHandle == 0 && (itemBitmap == null || itemBitmap.isRecycled())) {
				prepareSrc();
			}
			try {
				vertexBuffer = createVertexBuffer(totalWidth, MarqueeView.height, mWidth);
				drawBuffer = createDrawBuffer();
				// The text covers this fraction of the bitmap's width, e.g. 220 / 220 = 1;
				// textureButtom does the same for the strip height against the bitmap's height.
				float textureRight = totalWidth / (float) width;
				float textureButtom = MarqueeView.height / height;
				textureBuffer = createTextureBuffer(new float[] { 0, textureButtom,
						textureRight, textureButtom, 0, 0, textureRight, 0, });
				textureHandle = createTexture(itemBitmap);
				bReady = true;
			} catch (Exception e) {
				// Any failure marks the item abnormal for good, so draw skips it from then on.
				bReady = false;
				bAbnormal = true;
			}
		}

		@Override
		protected void destroy() {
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
			// A zero handle makes the next draw build the texture again.
			textureHandle = 0;
		}

		@Override
		protected void draw(GL10 gl) {
			if (bAbnormal)
				return;
			// Once initOGStateFlag has cleared bReady, any existing texture is deleted here and
			// then built anew by prepareTexture.
			if (!bReady && textureHandle > 0) {
				gl.glDeleteTextures(1, new int[] { textureHandle }, 0);
				textureHandle = 0;
			}
			if (textureHandle == 0) {
				prepareTexture();
			}
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureHandle);
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
			gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, 6, GL10.GL_UNSIGNED_SHORT, drawBuffer);
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		}

		@Override
		protected float getWidth() {
			return totalWidth;
		}

		@Override
		protected void initOGStateFlag() {
			bReady = false;
		}

		/**
		 * Announcements keep the order they were queued in.
		 */
		@Override
		public int compareTo(Object another) {
			return 0;
		}

		@Override
		public String toString() {
			return text;
		}
	}
}
