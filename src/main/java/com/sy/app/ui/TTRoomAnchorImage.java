/*
 * Image view that always measures to one size shared by every instance: half the screen width by
 * 120 times ScreenMetrics.density pixels.
 */
package com.sy.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sy.app.common.ScreenMetrics;

public class TTRoomAnchorImage extends ImageView {
    public static int width = 0;
    public static int height = 0;

    public TTRoomAnchorImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Only the first instance computes the size, for example 540 wide on a 1080-pixel screen;
        // later instances reuse the static values.
        if ((width == 0) || (height == 0)) {
            width = ((getResources().getDisplayMetrics().widthPixels) / 2);
            height = ((int) (120.0F * ScreenMetrics.density));
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
