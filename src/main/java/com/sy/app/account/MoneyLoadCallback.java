/*
 * Reads the balance from a response and stores it on the current user. When the balance grew, it
 * sends a local pay broadcast. It always reports a value to the owner through onMoneyChanged,
 * which is 0 when nothing usable was read.
 */
package com.sy.app.account;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.sy.app.TTApplication;
import com.sy.app.common.AccountManager;
import com.sy.app.common.JsonWrapper;
import com.sy.app.galhttprequest.GalHttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

final class MoneyLoadCallback implements GalHttpRequest.GalHttpLoadTextCallBack
{
    final MoneyListener owner;

    MoneyLoadCallback(MoneyListener moneylistener)
    {
        owner = moneylistener;
    }
    
    private long syncMoney(JSONObject jsonObject)
    {
        // Stays 0 when the tag is nonzero, the money key is absent, or getLong throws.
        long currMoney = 0;
        if (jsonObject != null && JsonWrapper.getTag(jsonObject) == 0)
        {
            if (jsonObject.has("money"))
            {
                try
                {
                    currMoney = jsonObject.getLong("money");
                    long oldMoney = AccountManager.getInstance().getUserInfo().getMoney();
                    // Only an increase is broadcast. For example, old 100 and new 150 send charge
                    // 50 and money 150.
                    if (currMoney > oldMoney)
                    {
                        Intent intent = new Intent(
                            "com.sy.app.intent.action.pay");
                        // Both extras are narrowed to int, so values beyond the int range wrap.
                        intent.putExtra("charge", (int) (currMoney - oldMoney));
                        intent.putExtra("money", (int) (currMoney));
                        LocalBroadcastManager.getInstance(TTApplication.getInstance()).sendBroadcast(intent);
                    }
                    // Stored on a rise or a fall alike.
                    AccountManager.getInstance().getUserInfo().setMoney(currMoney);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return currMoney;
    }

    public void textLoaded(String strCallBack)
    {
        long currMoney = 0;
        try
        {
            JSONObject jsonobj = new JSONObject(strCallBack);
            currMoney = syncMoney(jsonobj);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // Runs after parse failures too, passing 0.
        owner.onMoneyChanged(currMoney);
    }
}
