/*
 * Fades the indicator's paint by lowering its alpha by fadeStep each run and redrawing. It reposts
 * itself every 30 ms until alpha reaches zero.
 */
package com.sy.app.viewutils;

class FadeOutRunnable implements Runnable {
    FadeOutRunnable(UnderlinePageIndicator indicator) {
        super();
        this.indicator = indicator;
    }

    final UnderlinePageIndicator indicator;

    @Override
    public void run() {
        if (this.indicator.fades) {
            // Clamped at zero, so with alpha 255 and fadeStep 85 the runs give 170, 85, 0, and the
            // third run posts nothing.
            int alpha = Math.max(this.indicator.paint.getAlpha() - this.indicator.fadeStep, 0);
            this.indicator.paint.setAlpha(alpha);
            this.indicator.invalidate();
            if (alpha > 0) {
                this.indicator.postDelayed(this, 30);
            }
        }
    }
}
