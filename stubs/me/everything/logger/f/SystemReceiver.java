// Part of the EverythingMe android-logger stand-in: a receiver of system events to log, with
// the filter it is registered with.
package me.everything.logger.f;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

public abstract class SystemReceiver extends BroadcastReceiver {
    public abstract IntentFilter filter();
}
