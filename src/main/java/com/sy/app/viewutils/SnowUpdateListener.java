/*
 * Moves every active snowflake on each frame of the view's animator and then redraws. Movement is
 * scaled by the wall-clock time since the last update, not by the animator's value.
 */
package com.sy.app.viewutils;

import android.animation.ValueAnimator;

class SnowUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    SnowUpdateListener(SnowView view) {
        super();
        this.view = view;
    }

    final SnowView view;

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
    	// Elapsed time is measured in tenths of a second: 30 ms gives 0.3, so a fallSpeed of 100
    	// moves a flake 30 px.
    	long curTime = System.currentTimeMillis();

        // Update all flakes
        float deltaTime = (curTime - this.view.lastUpdateTime) / 100f;
        // Stored at once, so the next frame measures only its own interval.
        this.view.lastUpdateTime = curTime;
        // Iterates numFlakes rather than the list size, so only the counted flakes move.
        for (int j = 0; j < this.view.numFlakes; j++) {
            Snowflake f = (Snowflake) this.view.flakes.get(j);
            f.y += f.fallSpeed * deltaTime;
            // Once a flake's top passes the bottom edge, it is placed one flake-height above the
            // top so it falls back in.
            if (f.y > this.view.getHeight()) {
            	f.y = 0-f.height;
            }
            // Spin is in degrees per tenth of a second, matching fallSpeed's time unit.
            f.angle += f.spinSpeed * deltaTime;
        }
        this.view.invalidate();
   }
}
