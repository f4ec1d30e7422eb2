// Stand-in for the EverythingMe android-logger screen receiver (me.everything.logger.f.c in the
// obfuscated build the app uses): logs the screen going on and off.
package me.everything.logger.f;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class c extends SystemReceiver {

    @Override
    public IntentFilter filter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        me.everything.logger.a_2.log(Log.INFO, "Screen", intent.getAction());
    }
}
