/*
 * A button listener that finishes the UnionPay recharge activity and then dismisses the dialog, so
 * one tap closes both.
 */
package com.sy.app.account;

import android.content.DialogInterface;

class UnionPayFinishListener implements android.content.DialogInterface.OnClickListener
{
    final ESUnionPayRechareActivity activity;
    
    UnionPayFinishListener(ESUnionPayRechareActivity activity)
    {
        this.activity = activity;
    }
    
    public void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
        dialog.dismiss();
    }
}
