// Stand-in for the Sina Weibo SDK single-sign-on handler (com.sina.weibo.sdk.auth.sso.SsoHandler).
// The app only holds and passes it on; Weibo is not available on this device.
package com.sina.weibo.sdk.auth.sso;

public class SsoHandler {
}
