/*
 * Finishes the adapter's activity when the buy HUD is cancelled. The adapter's context must be an
 * Activity, or the cast throws.
 */
package com.sy.app.account;

import android.app.Activity;
import android.content.DialogInterface;

class ProgressCancelListener2 implements DialogInterface.OnCancelListener
{

    final GiftCardAdapter adapter;

    ProgressCancelListener2(GiftCardAdapter adapter)
    {
        this.adapter = adapter;
    }

    public void onCancel(DialogInterface dialog)
    {
        ((Activity) adapter.context).finish();
    }

}
