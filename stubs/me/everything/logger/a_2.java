// Stand-in for the EverythingMe android-logger front (me.everything.logger.a_2 in the obfuscated
// build the app uses): a(config) installs the configuration and registers its system-event
// receivers, whose events are written to the Android log through the configured formatter.
package me.everything.logger;

import android.content.Context;

import me.everything.logger.f.SystemReceiver;

public class a_2 {
    private static LogConfiguration configuration;

    public static synchronized void a(LogConfiguration config) {
        configuration = config;
        for (SystemReceiver r : config.receivers) {
            config.context.registerReceiver(r, r.filter(), Context.RECEIVER_NOT_EXPORTED);
        }
    }

    /** Writes one entry when a configuration is installed and the priority reaches its level. */
    public static void log(int priority, String tag, String msg) {
        LogConfiguration config = configuration;
        if (config != null && priority >= config.logPriority) {
            android.util.Log.println(priority, tag, config.formatter.format(priority, tag, msg));
        }
    }
}
