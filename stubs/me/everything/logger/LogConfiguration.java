// Stand-in for the EverythingMe android-logger configuration (built by me.everything.logger.i,
// installed by me.everything.logger.a_2.a).
package me.everything.logger;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import me.everything.logger.c.b_2;
import me.everything.logger.f.SystemReceiver;

public class LogConfiguration {
    final Context context;
    final List<SystemReceiver> receivers = new ArrayList<SystemReceiver>();
    String rootDirectory;
    me.everything.logger.g.b_2 crashReport;
    me.everything.logger.g.b_2 onDemandReport;
    int logPriority;
    Integer memoryBufferSize;
    b_2 formatter = new b_2();
    j cacheTargetType;
    int maxHistoryDays;
    double fileMaxMbSize;
    double filesDayMbSizeLimit;

    LogConfiguration(Context context) {
        this.context = context;
    }
}
