/*
 * A button listener whose only effect is to dismiss the dialog it is attached to.
 */
package com.sy.app.account;

import android.content.DialogInterface;

class SettingDismissListener implements android.content.DialogInterface.OnClickListener
{
    final ESSetting setting;

    SettingDismissListener(ESSetting esset)
    {
        this.setting = esset;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
