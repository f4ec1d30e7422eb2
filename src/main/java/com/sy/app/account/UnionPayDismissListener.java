/*
 * A dialog button listener for the UnionPay recharge screen that dismisses the dialog and leaves
 * the activity running.
 */
package com.sy.app.account;

import android.content.DialogInterface;

class UnionPayDismissListener implements android.content.DialogInterface.OnClickListener
{
    final ESUnionPayRechareActivity activity;

    UnionPayDismissListener(ESUnionPayRechareActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

}
