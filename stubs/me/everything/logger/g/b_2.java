// Stand-in for the EverythingMe android-logger report settings (me.everything.logger.g.b_2 in the
// obfuscated build the app uses; built by g.c).
package me.everything.logger.g;

public class b_2 {
    final boolean includeDeviceInfo;
    final boolean mergeLogs;
    final a_2 filter;

    b_2(boolean includeDeviceInfo, boolean mergeLogs, a_2 filter) {
        this.includeDeviceInfo = includeDeviceInfo;
        this.mergeLogs = mergeLogs;
        this.filter = filter;
    }
}
