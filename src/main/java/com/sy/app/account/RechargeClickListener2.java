/*
 * Recharge button of the no-money dialog. When the network check passes, it calls
 * CommonUtils.recharge with the adapter's context and 0L.
 */
package com.sy.app.account;

import android.content.DialogInterface;

import com.sy.app.utils.CommonUtils;

class RechargeClickListener2 implements DialogInterface.OnClickListener
{

    final GiftCardAdapter adapter;

    RechargeClickListener2(GiftCardAdapter adapter)
    {
        this.adapter = adapter;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        if (CommonUtils.checkNetwork(adapter.context))
        {
                CommonUtils.recharge(adapter.context, 0L);
        }
    }

}
