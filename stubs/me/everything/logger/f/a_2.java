// Stand-in for the EverythingMe android-logger battery receiver (me.everything.logger.f.a_2 in
// the obfuscated build the app uses): logs battery level changes.
package me.everything.logger.f;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.Log;

public class a_2 extends SystemReceiver {

    @Override
    public IntentFilter filter() {
        return new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        me.everything.logger.a_2.log(Log.INFO, "Battery", "level " + (scale > 0 ? level * 100 / scale : level) + "%");
    }
}
