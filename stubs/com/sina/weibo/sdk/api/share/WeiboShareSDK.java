// Stand-in for the Sina Weibo SDK share factory (com.sina.weibo.sdk.api.share.WeiboShareSDK).
// Weibo is not installed on this device: the share API never registers and sends nothing.
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public class WeiboShareSDK {
    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            public boolean registerApp() {
                return false;
            }

            public boolean sendText(String text) {
                return false;
            }
        };
    }
}
