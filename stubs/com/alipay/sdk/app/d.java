// Stand-in for the Alipay SDK pay task (com.alipay.sdk.app.d in the obfuscated SDK build the
// caller uses; a(payInfo) pays and returns the raw result string). Alipay is not available, so
// the payment fails with resultStatus 4000. Only a test may set `paid` to get resultStatus 9000.
package com.alipay.sdk.app;

import android.app.Activity;

public class d {
    /** Test hook: when true, payments succeed. */
    public static boolean paid = false;

    public d(Activity activity) {
    }

    public String a(String payInfo) {
        if (paid) {
            return "resultStatus={9000};memo={};result={" + payInfo + "}";
        }
        return "resultStatus={4000};memo={};result={}";
    }
}
