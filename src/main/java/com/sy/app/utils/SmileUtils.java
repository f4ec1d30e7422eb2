package com.sy.app.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.sy.app.common.RoomActionListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emoticons in chat text. An emoticon is written as a code like "[x_01ab]" (the same form
 * CommonUtils.getChatContent recognises).
 */
public class SmileUtils {

	private static final Pattern EMOTICON = Pattern.compile("\\[x_([0-9]{2}[a-z]{2,})]");

	/** Emoticon size in dp. */
	private static final int EMOTICON_SIZE = 24;

	/**
	 * Draws every emoticon code in builder as its animated GIF. The room's getEmoGifMap() maps
	 * each code (with its brackets) to the asset path of its GIF; decoded GIFs are kept in
	 * RoomActionListener.emoGifCache under the code. A code without a GIF stays as text.
	 */
	public static void addGifSmiles(final TextView textView, SpannableStringBuilder builder,
			Context context, RoomActionListener roomImplement) {
		HashMap gifMap = roomImplement == null ? null : roomImplement.getEmoGifMap();
		int size = (int) (EMOTICON_SIZE * context.getResources().getDisplayMetrics().density);
		Matcher matcher = EMOTICON.matcher(builder);
		while (matcher.find()) {
			String code = matcher.group();
			TTGifDecoder decoder = getDecoder(context, code, gifMap);
			if (decoder == null) {
				continue;
			}
			AnimatedGifDrawable drawable = new AnimatedGifDrawable(decoder, 0, size, size,
					new AnimatedGifDrawable.UpdateListener() {
						@Override
						public void update() {
							textView.postInvalidate();
						}

						@Override
						public void update(Drawable d) {
						}
					});
			builder.setSpan(new AnimatedImageSpan(drawable), matcher.start(), matcher.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	/** Length as the user sees it: an emoticon code counts as one character. */
	public static int calculateLength(String text) {
		if (text == null) {
			return 0;
		}
		Matcher matcher = EMOTICON.matcher(text);
		int length = text.length();
		while (matcher.find()) {
			length -= matcher.end() - matcher.start() - 1;
		}
		return length;
	}

	@SuppressWarnings("unchecked")
	private static TTGifDecoder getDecoder(Context context, String code, HashMap gifMap) {
		synchronized (RoomActionListener.emoGifCache) {
			Object cached = RoomActionListener.emoGifCache.get(code);
			if (cached instanceof TTGifDecoder) {
				return (TTGifDecoder) cached;
			}
			Object path = gifMap == null ? null : gifMap.get(code);
			if (path == null) {
				return null;
			}
			TTGifDecoder decoder = new TTGifDecoder();
			try {
				InputStream is = context.getAssets().open(path.toString());
				try {
					decoder.read(is);
				} finally {
					is.close();
				}
			} catch (IOException e) {
				return null;
			}
			if (decoder.getFrameCount() == 0) {
				return null;
			}
			RoomActionListener.emoGifCache.put(code, decoder);
			return decoder;
		}
	}
}
