/*
 * Takes the outcome of a token change for the UnionPay recharge screen. On failure it logs the
 * current user out through CommonUtils.loginOut with no result callback, and on success it does
 * nothing.
 */
package com.sy.app.account;

import com.sy.app.common.AccountManager;
import com.sy.app.objects.ESMeInfo;
import com.sy.app.utils.CommonUtils;

class TokenChangeCallback implements CommonUtils.tokenChangeCallBack
{
    final ESUnionPayRechareActivity activity;

    TokenChangeCallback(ESUnionPayRechareActivity activity)
    {
        this.activity = activity;
    }

    public void end(boolean isSucess)
    {
        if (!isSucess)
        {
            ESMeInfo meInfo = AccountManager.getInstance().getUserInfo();
            CommonUtils.loginOut(activity, meInfo, null);
        }
    }
}
