/*
 * Groups Tencent application IDs and the key strings for action and result fields as static
 * strings.
 */
package com.tencent.qq;

/**
 * Page描述：腾讯APP_ID
 */
public class AppConstants {

    public static final String WX_APP_ID = "YOUR_WX_APP_KEY";

    /**
     * Unlike the other fields this one is not final, so it is no compile-time constant and can be
     * reassigned at run time.
     */
    public static String APP_ID = "YOUR_QQ_APP_ID";

    public static final String WX_ACTION = "action";

    public static final String WX_ACTION_INVITE = "invite";

    public static final String WX_RESULT = "result";

    public static final String WX_RESULT_CODE = "ret";

    public static final String WX_RESULT_MSG = "msg";
}
