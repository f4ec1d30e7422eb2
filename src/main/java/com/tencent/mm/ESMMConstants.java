/*
 * Holds the WeChat application ID as one public compile-time string constant.
 */
package com.tencent.mm;

/**
 * Page描述：微信APP_ID
 *
 */
public class ESMMConstants {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

}
