/*
 * Timer task that calls sendHearBeat on the owning encounter activity each time its
 * java.util.Timer fires it, running on that timer's background thread.
 */
package com.sy.app.room;

import java.util.TimerTask;

class TTEncountActivity$HeartBeatTask extends TimerTask {
    final TTEncountActivity encountActivity;

    TTEncountActivity$HeartBeatTask(final TTEncountActivity ttEncountActivity) {
        super();
        this.encountActivity = ttEncountActivity;
    }

    @Override
    public void run() {
        this.encountActivity.sendHearBeat();
    }
}
