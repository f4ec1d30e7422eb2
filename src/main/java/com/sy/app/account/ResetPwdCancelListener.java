/*
 * Finishes the reset-password activity whenever the dialog it listens to is cancelled.
 */
package com.sy.app.account;

import android.content.DialogInterface;

class ResetPwdCancelListener implements android.content.DialogInterface.OnCancelListener
{
    final ESResetPwd resetPwd;

    ResetPwdCancelListener(ESResetPwd resetPwdActivity)
    {
        this.resetPwd = resetPwdActivity;
    }

    public void onCancel(DialogInterface dialog)
    {
        this.resetPwd.finish();
    }
}
