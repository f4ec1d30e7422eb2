/*
 * Renders one tip notice for the marquee as an OpenGL texture: the constructor stamps the creation
 * time and draws time, sender name(id), a fixed tip phrase, receiver name(id) and the amount side
 * by side onto one bitmap, alternating grey and red. prepareTexture or reLoadTexture turns that
 * bitmap into vertex, index and texture-coordinate buffers plus a texture handle, and draw binds
 * them and renders a triangle strip. destroy recycles the bitmap and zeroes the handle, and
 * initOGStateFlag clears bReady; either makes the next draw rebuild the texture, unless a failed
 * build has set bAbnormal.
 */
package com.sy.app.room.gift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.sy.app.common.ScreenMetrics;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * 打赏item
 */
public class TTReWardItem extends MarqueeItem {

	private Bitmap itemBitmap;// 控件bitmap

	private FloatBuffer VertexBuffer;
	private ShortBuffer drawBuffer;

	private int width; // 生成图片宽度
	private int height;// 生成图片高度
	private float totalWidth;// 宽度

	/**
	 * True once buffers and texture handle were built; initOGStateFlag clears it so the next draw
	 * deletes and rebuilds the texture.
	 */
	private boolean bReady;
	/**
	 * Set when building the texture throws; nothing in this class clears it, so draw skips the
	 * item from then on.
	 */
	private boolean bAbnormal;

	/**
	 * 0 means no texture exists; draw, prepareTexture and reLoadTexture use that value to decide
	 * when to rebuild.
	 */
	private int textureHandle;// 材质句柄

	private FloatBuffer textureBuffer;

	private final int greyColor = Color.parseColor("#B0B0B0");

	private final int redColor = Color.parseColor("#D61751");

	private Bitmap giftBitmap;

	/** 昵称，赠送对象，内容，单位，物品名称 */
	private String sNickname, sendTo, content, unit, giftName;

	/** 物品 */
	private int userPropId, count;

	/** sendername uid catchername **/
	private int sUserId;
	private int duserId;
	private String sUserName;
	private String dNickname;
	private int money;

	/** 本地系统时间 **/
	private long time;
	private String roomInfoString;
	private String androidSmallIcon;

	/**
	 * The bitmap is built right here, so getWidth already reports the final width before any GL
	 * call.
	 */
	public TTReWardItem(Context context,int sUserId,String sUserName, int duserId, String dNickname,
			int money) {
		super(context, false);

		this.context = context;
		this.sUserId=sUserId;
		this.sUserName=sUserName;
		this.duserId = duserId;
		this.dNickname = dNickname;
		this.money = money;

		time = System.currentTimeMillis();
		showReWardSrc();
	}


	/**
	 * 生成打赏消息图片
	 */
	private void showReWardSrc() {

		// A width stays 0 when its segment is skipped, so that segment adds nothing to totalWidth
		// and shifts no later segment.
		float timeW = 0, senderUserNameW = 0, rewardTextW = 0, messageW = 0, moneyW = 0;

		String timeText = null;
		try {

			if (time > 0) {
				timeText = timeFormattoString(time) + " ";
				timeW = textPaint.measureText(timeText);
			}

			// Sender shown as name(id), e.g. sUserName "abc" with sUserId 42 gives abc(42); the
			// receiver below uses the same form.
			String senderText = String.format("%s(%d)", sUserName,sUserId);

			if (senderText != null && senderText.length() > 0)
				senderUserNameW = textPaint.measureText(senderText);

			String rewardText = "在香车美女游戏中打赏了主播 ";

			if (rewardText != null && rewardText.length() > 0)
				rewardTextW = textPaint.measureText(rewardText);

			String receiverText = String.format("%s(%d)", dNickname,duserId);

			if (receiverText != null)
				messageW = textPaint.measureText(receiverText);

			String moneyText = String.format("%d秀币", money);
			if (moneyText != null)
				moneyW = textPaint.measureText(moneyText);

			/** 显示的时间，打赏者，打赏文字，主播，秀币 **/
			totalWidth = timeW + senderUserNameW +rewardTextW  + messageW + moneyW + 10
					* ScreenMetrics.density;

			// totalWidth includes a margin of 5 * ScreenMetrics.density on each side. With segment widths
			// 60+80+150+70+40 and ScreenMetrics.density = 2, totalWidth is 420 and text runs from 10 to 410.
			width = covertToEvennumber((int) totalWidth);
			height = covertToEvennumber((int) (29 * ScreenMetrics.density));

			Bitmap result = Bitmap
					.createBitmap(width, height, Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(result);

			canvas.drawColor(Color.parseColor("#80000000"));

			// Baseline at 24 * ScreenMetrics.density within a bitmap 29 * ScreenMetrics.density tall.
			int messageHeight = (int) (24 * ScreenMetrics.density);
			textPaint.setColor(redColor);

			// Start x of the first segment; each later segment starts where the previous measured
			// width ends, so the drawn run matches the summed totalWidth.
			float startPosition = 5 * ScreenMetrics.density;

			if (timeW > 0) {
				textPaint.setColor(greyColor);
				canvas.drawText(timeText, startPosition, messageHeight,
						textPaint);
			}

			startPosition += timeW;
			if (senderUserNameW > 0) {
				textPaint.setColor(redColor);
				canvas.drawText(senderText, startPosition, messageHeight,
						textPaint);
			}

			startPosition += senderUserNameW;
			if (rewardTextW > 0) {
				textPaint.setColor(greyColor);
				canvas.drawText(rewardText, startPosition, messageHeight,
						textPaint);
			}

			startPosition += rewardTextW;
			if (messageW > 0) {
				textPaint.setColor(redColor);
				canvas.drawText(receiverText,
						startPosition, messageHeight, textPaint);
			}

			startPosition += messageW;
			if (moneyW > 0) {
				textPaint.setColor(greyColor);
				canvas.drawText(moneyText, startPosition,
						messageHeight, textPaint);
			}

			// mWidth, from MarqueeItem, gets the same width and is handed to createVertexBuffer in
			// prepareTexture and reLoadTexture.
			mWidth = totalWidth;
			// Assigned only after every segment is drawn, so an OutOfMemoryError leaves the
			// previous bitmap, or null, in place.
			itemBitmap = result;
		} catch (java.lang.OutOfMemoryError e) {
			// The error is swallowed after requesting a collection; totalWidth, width and height
			// were already set before the failing allocation and keep their new values.
			System.gc();
		}

	}

	@Override
	protected void prepareTexture() {
		// Regenerates the bitmap only when no texture exists and the bitmap is gone, as after
		// destroy.
		if (textureHandle == 0 && (itemBitmap == null || itemBitmap.isRecycled())) {
			showReWardSrc();
		}

		try {

			VertexBuffer = createVertexBuffer(totalWidth, MarqueeView.height,
					mWidth);
			drawBuffer = createDrawBuffer();

			// Right texture edge as totalWidth over the bitmap width, e.g. 420 / 420 = 1.0;
			// textureButtom likewise relates MarqueeView.height to the bitmap height.
			float textureRight = totalWidth / (float) width;
			float textureButtom = MarqueeView.height / height;

			// Four (s,t) pairs: two at t = textureButtom and two at t = 0, each pair spanning s
			// from 0 to textureRight.
			textureBuffer = createTextureBuffer(new float[] { 0, textureButtom,
					textureRight, textureButtom, 0, 0, textureRight, 0, });

			textureHandle = createTexture(itemBitmap);

			bReady = true;

		} catch (Exception e) {

			// Any exception marks the item abnormal so draw stops rendering it.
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

		// Recycles both bitmaps and empties the buffers; the zeroed handle makes the next draw
		// call reLoadTexture, which redraws the bitmap first.
		if (giftBitmap != null) {
			if (!giftBitmap.isRecycled())
				giftBitmap.recycle();
			giftBitmap = null;
		}

		if (itemBitmap != null) {
			if (!itemBitmap.isRecycled())
				itemBitmap.recycle();
			itemBitmap = null;
		}

		if (VertexBuffer != null)
			((Buffer) VertexBuffer).clear();

		if (textureBuffer != null)
			((Buffer) textureBuffer).clear();

		if (drawBuffer != null)
			((Buffer) drawBuffer).clear();

		textureHandle = 0;
	}

	@Override
	protected final void draw(GL10 gl) {

		if (!bAbnormal) {
			// After initOGStateFlag has cleared bReady, the old texture is deleted and the handle
			// zeroed so the next step rebuilds it.
			if (!bReady && textureHandle > 0) {
				gl.glDeleteTextures(1, new int[] { textureHandle }, 0);
				textureHandle = 0;
			}
			if (textureHandle == 0) {
				reLoadTexture();
			}

			// Texturing and both client arrays are enabled only for this call and disabled again
			// after the strip is drawn.
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureHandle);

			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

			/** 把顶点的坐标传给openGL **/
			gl.glVertexPointer(2, GL10.GL_FLOAT, 0, VertexBuffer);
			/** 把对应的纹理坐标传给openGL **/
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);

			/** 画 **/
			gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, 6,
					GL10.GL_UNSIGNED_SHORT, drawBuffer);

			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

			gl.glDisable(GL10.GL_TEXTURE_2D);
		}

	}

	@Override
	public final boolean equals(Object o) {

		if (o == null || !(o instanceof TTReWardItem))
			return false;

		TTReWardItem ji = (TTReWardItem) o;
		// Equal only when creation time, both ids, money and both names match; an item whose
		// sUserName or dNickname is null equals no item, itself included.
		if (ji.time == time && ji.sUserId == sUserId && ji.duserId == duserId
				&& ji.money == money && ji.sUserName != null
				&& ji.sUserName.equals(sUserName) && ji.dNickname != null
				&& ji.dNickname.equals(dNickname))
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
		// Makes the next draw delete and rebuild the texture, leaving the bitmap untouched.
		bReady = false;

	}

	/**
	 * Same steps as prepareTexture; draw calls this one whenever the handle is 0.
	 */
	protected final void reLoadTexture() {

		if (textureHandle == 0 && (itemBitmap == null || itemBitmap.isRecycled())) {
			showReWardSrc();
		}

		try {

			VertexBuffer = createVertexBuffer(totalWidth, MarqueeView.height,
					mWidth);
			drawBuffer = createDrawBuffer();
			float textureRight = totalWidth / (float) width;
			float textureButtom = MarqueeView.height / height;
			textureBuffer = createTextureBuffer(new float[] { 0, textureButtom,
					textureRight, textureButtom, 0, 0, textureRight, 0, });
			textureHandle = createTexture(itemBitmap);
			bReady = true;

		} catch (Exception e) {
			bReady = false;
			bAbnormal = true;
		}

	}

	@Override
	public final String toString() {
		// Concatenates the display fields without separators, then the inherited totalMoney after
		// a comma.
		return sNickname + sendTo + dNickname + count + unit + giftName + ","
				+ totalMoney;
	}
}
