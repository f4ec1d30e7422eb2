/*
 * A SurfaceView that registers itself as its own holder callback and keeps a flag that callers can
 * poll to learn whether its drawing surface currently exists. It also passes surface creation and
 * destruction on to a delegate callback whenever that field is set.
 */
package com.sy.app.room;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class ESCoupleSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private SurfaceHolder.Callback callback;

    private static final Paint mPaint;

    private boolean surfaceReady = true;

    static {
        mPaint = new Paint();
        mPaint.setFilterBitmap(true);
        mPaint.setDither(true);
    }

    private int width;
    private int height;

    public ESCoupleSurfaceView(Context context) {
        super(context);
        init();
        getHolder().addCallback(this);
    }

    public ESCoupleSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        getHolder().addCallback(this);
    }

    public ESCoupleSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        getHolder().addCallback(this);
    }

    private void init() {
        // Both fields are still zero during construction, so this always stores the screen's pixel
        // size, for example 1080 and 1920 on such a display.
        if (0 == width || 0 == height) {
            width = getResources().getDisplayMetrics().widthPixels;
            height = getResources().getDisplayMetrics().heightPixels;
        }
    }

    /**
     * True from construction until surfaceDestroyed runs, and true again after surfaceCreated.
     */
    public boolean getSurfaceReadyFlag() {
        return surfaceReady;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int format, int w, int h) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder) {
        surfaceReady = true;
        if (callback != null) {
            callback.surfaceCreated(surfaceholder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        // The delegate is told before the flag is cleared, so the flag still reads true during the
        // delegate's surfaceDestroyed.
        if (callback != null) {
            callback.surfaceDestroyed(surfaceholder);
        }
        surfaceReady = false;
    }
}
