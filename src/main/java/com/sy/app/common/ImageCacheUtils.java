package com.sy.app.common;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * Images kept on the device: the chat emoticons shipped in the assets, and the pictures Universal
 * Image Loader has already saved in its disk cache.
 *
 * Each emoticon is one GIF in the assets folder "emo", named after its code without brackets:
 * "emo/x_01wx.gif" is the emoticon written "[x_01wx]" in chat text. Emoticon number i is the i-th
 * of those files in name order.
 */
public class ImageCacheUtils {

	private static final String EMO_DIR = "emo";
	private static final Pattern EMO_FILE = Pattern.compile("x_[0-9]{2}[a-z]{2,}\\.gif");

	private static String[] emoFiles;
	private static HashMap emoGifMap;

	private static synchronized String[] getEmoFiles(Context context) {
		if (emoFiles == null) {
			ArrayList<String> files = new ArrayList<String>();
			try {
				String[] names = context.getAssets().list(EMO_DIR);
				if (names != null) {
					Arrays.sort(names);
					for (String name : names) {
						if (EMO_FILE.matcher(name).matches()) {
							files.add(name);
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			emoFiles = files.toArray(new String[files.size()]);
		}
		return emoFiles;
	}

	public static int getEmoCount(Context context) {
		return getEmoFiles(context).length;
	}

	/**
	 * The code of emoticon number index, e.g. "[x_01wx]".
	 */
	public static String getEmoText(Context context, int index) {
		String name = getEmoFiles(context)[index];
		return "[" + name.substring(0, name.length() - ".gif".length()) + "]";
	}

	/**
	 * The asset path of the GIF of emoticon number index, e.g. "emo/x_01wx.gif".
	 */
	public static String getEmoPath(Context context, int index) {
		return EMO_DIR + "/" + getEmoFiles(context)[index];
	}

	/**
	 * Every emoticon code mapped to the asset path of its GIF, built once.
	 */
	public static synchronized HashMap getEmoGifMap(Context context) {
		if (emoGifMap == null) {
			HashMap map = new HashMap();
			int count = getEmoCount(context);
			for (int i = 0; i < count; i++) {
				map.put(getEmoText(context, i), getEmoPath(context, i));
			}
			emoGifMap = map;
		}
		return emoGifMap;
	}

	/**
	 * The image loader's own copy of the picture at url, as a "file://" address it can load, or
	 * null when the picture has not been saved yet.
	 */
	public static String getCachedPath(String url) {
		if (url == null) {
			return null;
		}
		File file = ImageLoader.getInstance().getDiskCache().get(url);
		if (file == null || !file.exists()) {
			return null;
		}
		return ImageDownloader.Scheme.FILE.wrap(file.getAbsolutePath());
	}
}
