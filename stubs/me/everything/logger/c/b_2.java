// Stand-in for the EverythingMe android-logger entry formatter (me.everything.logger.c.b_2 in the
// obfuscated build the app uses): "time level/tag: message".
package me.everything.logger.c;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class b_2 {
    private static final String LEVELS = "??VDIWEA";

    public String format(int priority, String tag, String msg) {
        char level = priority >= 0 && priority < LEVELS.length() ? LEVELS.charAt(priority) : '?';
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        return time + " " + level + "/" + tag + ": " + msg;
    }
}
