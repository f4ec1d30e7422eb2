/*
 * Draws one of two bitmaps, both decoded from resources in the constructor and stretched to fill
 * the view. setState stores the play/stop flag and makes the view visible, and show sets
 * visibility and asks for a redraw, so onDraw picks the bitmap from the current state.
 */
package com.sy.app.room;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.sy.app.R;

/**
 * 开始和暂停
 *
 */
public class ESSurfacePlayButton extends View {
    public static int STATE_PLAY = 0;//开始
    public static int STATE_STOP = 1;//暂停
    private Bitmap bitmapPlay = null;
    private Bitmap bitmapStop = null;
    private int state = STATE_PLAY;
    private Paint mPaint;

    public ESSurfacePlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        bitmapPlay = BitmapFactory.decodeResource(getResources(), R.drawable.es_room_play);
        bitmapStop = BitmapFactory.decodeResource(getResources(), R.drawable.es_room_stop);
    }

    public boolean isShow() {
        return this.getVisibility() == View.VISIBLE;
    }

    /**
     * In STATE_STOP the play image is drawn; STATE_PLAY or any other value draws the stop image.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // The bitmap is scaled into the view's own bounds at the top-left; super.onDraw runs after
        // it.
        canvas.drawBitmap(state == STATE_STOP ? bitmapPlay : bitmapStop,
                new Rect(0, 0, bitmapPlay.getWidth(), bitmapPlay.getHeight()), new Rect(0, 0, getWidth(), getHeight()),
                mPaint);
        super.onDraw(canvas);
    }

    public void setState(int state) {
        this.state = state;
        show(true);
    }

    public void show(boolean isShow) {
        if (isShow)
            setVisibility(VISIBLE);
        else
            setVisibility(INVISIBLE);
        // INVISIBLE keeps the view's layout space; invalidate makes onDraw run again, so a state
        // set just before this call shows at once.
        invalidate();
    }
}
