/*
 * Creates snowflakes with random size, position, fall speed, angle and spin, each holding a bitmap
 * scaled to its size. Scaled bitmaps are cached in a static map keyed by width and shared by all
 * flakes.
 */
package com.sy.app.viewutils;

import android.content.Context;
import android.graphics.Bitmap;

import com.sy.app.utils.CommonUtils;

import java.util.HashMap;

public class Snowflake {
	float x,y;
	float fallSpeed;
	float spinSpeed;
	float angle;
	int width,height;
	Bitmap bitmap;
	static HashMap bitmapCache = new HashMap();
	static Snowflake create(float maxX, Bitmap bmp,Context context) {
	    Snowflake f = new Snowflake();
	    // On screens at least 1080 px wide, width ranges from 5 to 85 and height is 60 plus width
	    // times the bitmap's aspect ratio; a 100x50 source at width 44 gives 60 + 22 = 82.
	    if(CommonUtils.getDisplayMetrics(context).widthPixels >= 1080){
	    	f.width = (int) (5 + (float) Math.random() * 80);
		    f.height = (int) (60  + f.width *((float) bmp.getHeight()/bmp.getWidth()));
	    }else {
	    	f.width = (int) (5 + (float) Math.random() * 50);
		    f.height = (int) (40  + f.width *((float) bmp.getHeight()/bmp.getWidth()));
		}

	    // Keeps the whole flake within maxX horizontally.
	    f.x = (float) Math.random() * (maxX - f.width);
	    // Starts between two heights and one height above the top, so the flake enters from out of
	    // view.
	    f.y = -f.height - (float) Math.random() * f.height;
	    // Fall speed is 50–200 and spin is ±45 per tenth of a second; the starting angle is ±90
	    // degrees.
	    f.fallSpeed = 50 + (float) Math.random() * 150;
	    f.angle = (float) Math.random() * 180 - 90;
	    f.spinSpeed = (float) Math.random() * 90 - 45;
	    // Height depends only on width for a given source and screen branch, so one cached bitmap
	    // per width matches every flake of that width.
	    f.bitmap = (Bitmap) bitmapCache.get(f.width);
	    if (f.bitmap == null) {
	        f.bitmap = Bitmap.createScaledBitmap(bmp, f.width, f.height, true);
	        bitmapCache.put(f.width, f.bitmap);
	    }
	    return f;
	}
}
