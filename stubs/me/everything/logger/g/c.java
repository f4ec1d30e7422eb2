// Stand-in for the EverythingMe android-logger report builder (me.everything.logger.g.c in the
// obfuscated build the app uses).
package me.everything.logger.g;

public class c {
    private boolean includeDeviceInfo;
    private boolean mergeLogs;
    private a_2 filter;

    public c a(boolean includeDeviceInfo) {
        this.includeDeviceInfo = includeDeviceInfo;
        return this;
    }

    public c b(boolean mergeLogs) {
        this.mergeLogs = mergeLogs;
        return this;
    }

    public c a(a_2 filter) {
        this.filter = filter;
        return this;
    }

    public b_2 a() {
        return new b_2(includeDeviceInfo, mergeLogs, filter);
    }
}
