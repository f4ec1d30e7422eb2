/*
 * On confirm, dismisses the dialog and calls CommonUtils.loginOut with the setting screen's
 * context and user info. LogoutResultCallback then handles the result.
 */
package com.sy.app.account;

import android.content.DialogInterface;

import com.sy.app.objects.ESMeInfo;
import com.sy.app.utils.CommonUtils;

class LogoutConfirmListener implements android.content.DialogInterface.OnClickListener
{
    final ESSetting setting;
    final ESMeInfo info;

    LogoutConfirmListener(ESSetting esset, ESMeInfo meInfo)
    {
        this.setting = esset;
        this.info = meInfo;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        CommonUtils.loginOut(this.setting.context, this.info, new LogoutResultCallback(this));
    }
}
