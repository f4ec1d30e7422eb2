/*
 * Dismisses the confirm dialog, then buys gift through adapter.buyGift, but only when
 * CommonUtils.checkNetwork passes for the adapter's context.
 */
package com.sy.app.account;

import android.content.DialogInterface;

import com.sy.app.objects.TTCardGiftInfo;
import com.sy.app.utils.CommonUtils;

class BuyGiftConfirmListener implements android.content.DialogInterface.OnClickListener
{

    GiftCardAdapter adapter;
    TTCardGiftInfo gift;

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        if (CommonUtils.checkNetwork(adapter.context))
        {
            adapter.buyGift(gift);
        }
    }

}
