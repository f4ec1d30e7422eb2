// Stand-in for the Sina Weibo SDK authorisation holder (com.sina.weibo.sdk.auth.WeiboAuth). The
// app only holds and passes it on; Weibo is not available on this device.
package com.sina.weibo.sdk.auth;

public class WeiboAuth {
}
