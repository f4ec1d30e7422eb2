// Stand-in for the device recorder (com.sy.app.videochat.recorder.ESRecorderMgr): camera capture,
// encoding and publishing of the anchor's own video to the stream address. Nothing is captured or
// sent; it keeps the state the calls put it in (the address and surface it records to, recording,
// paused). After destroy() it no longer starts.
package com.sy.app.videochat.recorder;

import android.view.SurfaceHolder;

public class ESRecorderMgr {
    private String address;
    private SurfaceHolder holder;
    private boolean recording;
    private boolean paused;
    private boolean destroyed;

    public void startRecord(String address, SurfaceHolder holder) {
        if (destroyed) {
            return;
        }
        this.address = address;
        this.holder = holder;
        recording = true;
        paused = false;
    }

    public void pause(boolean pause) {
        if (recording) {
            paused = pause;
        }
    }

    public void stop() {
        recording = false;
        paused = false;
    }

    public void destroy() {
        stop();
        address = null;
        holder = null;
        destroyed = true;
    }
}
