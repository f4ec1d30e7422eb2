/*
 * Posts the indicator's fadeRunnable to start the fade-out, but only when fading is enabled on
 * that indicator.
 */
package com.sy.app.viewutils;

class RedrawRunnable implements Runnable {
    RedrawRunnable(UnderlinePageIndicator indicator) {
        super();
        this.indicator = indicator;
    }

    final UnderlinePageIndicator indicator;

    @Override
    public void run() {
        if (this.indicator.fades) {
            this.indicator.post(this.indicator.fadeRunnable);
        }
    }
}
