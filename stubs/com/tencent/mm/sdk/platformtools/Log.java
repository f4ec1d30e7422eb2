// Stand-in for the WeChat SDK log helper (com.tencent.mm.sdk.platformtools.Log): writes to the
// Android log.
package com.tencent.mm.sdk.platformtools;

public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
