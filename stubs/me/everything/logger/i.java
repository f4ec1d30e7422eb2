// Stand-in for the EverythingMe android-logger configuration builder (me.everything.logger.i in
// the obfuscated build the app uses).
package me.everything.logger;

import android.content.Context;

import me.everything.logger.f.SystemReceiver;

public class i {
    private final LogConfiguration config;

    public i(Context context) {
        config = new LogConfiguration(context);
    }

    /** Adds a receiver of system events to log. */
    public i a(SystemReceiver receiver) {
        config.receivers.add(receiver);
        return this;
    }

    /** Root directory of the log files. */
    public i a(String rootDirectory) {
        config.rootDirectory = rootDirectory;
        return this;
    }

    /** Report made on a crash. */
    public i a(me.everything.logger.g.b_2 report) {
        config.crashReport = report;
        return this;
    }

    /** Report made on demand. */
    public i b(me.everything.logger.g.b_2 report) {
        config.onDemandReport = report;
        return this;
    }

    /** Lowest android.util.Log priority written. */
    public i a(int priority) {
        config.logPriority = priority;
        return this;
    }

    public i a(Integer memoryBufferSize) {
        config.memoryBufferSize = memoryBufferSize;
        return this;
    }

    public i a(me.everything.logger.c.b_2 formatter) {
        config.formatter = formatter;
        return this;
    }

    public i a(j cacheTargetType) {
        config.cacheTargetType = cacheTargetType;
        return this;
    }

    public i b(int maxHistoryDays) {
        config.maxHistoryDays = maxHistoryDays;
        return this;
    }

    public i a(double fileMaxMbSize) {
        config.fileMaxMbSize = fileMaxMbSize;
        return this;
    }

    public i b(double filesDayMbSizeLimit) {
        config.filesDayMbSizeLimit = filesDayMbSizeLimit;
        return this;
    }

    public LogConfiguration a() {
        return config;
    }
}
