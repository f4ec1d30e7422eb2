/*
 * Handler that makes the held PlaySurface visible when it receives a message with code 1, and
 * ignores every other code.
 */
package com.sy.app.room;

import android.os.Handler;
import android.os.Message;

/**
 * PlaySurface处理器
 *
 */
final class PlaySurfaceHandler extends Handler {
    PlaySurface ps;

    PlaySurfaceHandler(PlaySurface playsurface) {
        ps = playsurface;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1: // '\001'
                // 0 is View.VISIBLE, so setVisibility is only called when the view is hidden.
                if (ps.getVisibility() != 0) {
                    ps.setVisibility(0);
                }
                break;
        }
    }
}
