/*
 * Handles loginOut's result. On success it resets the setting screen's login text, reached through
 * the confirm listener, to es_login_register. On failure it changes nothing.
 */
package com.sy.app.account;

import com.sy.app.R;
import com.sy.app.utils.CommonUtils;

class LogoutResultCallback implements CommonUtils.LogoutCallBack
{
    final LogoutConfirmListener confirmListener;

    LogoutResultCallback(LogoutConfirmListener confirmlistener)
    {
        this.confirmListener = confirmlistener;
    }

    public void end(boolean isSuccess)
    {
        if (isSuccess)
        {
            this.confirmListener.setting.loginText.setText(R.string.es_login_register);
        }
    }
}
