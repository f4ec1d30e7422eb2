/*
 * Parses the order response and hands it to handleOrderResponse. Text that is not a JSON object is
 * only logged, so the activity gets no call for it.
 */
package com.sy.app.account;

import com.sy.app.galhttprequest.GalHttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

class UnionPayRechargeLoadCallback implements GalHttpRequest.GalHttpLoadTextCallBack
{
    final ESUnionPayRechareActivity activity;

    UnionPayRechargeLoadCallback(ESUnionPayRechareActivity activity)
    {
        this.activity = activity;
    }

    public void textLoaded(String strCallBack)
    {
        try
        {
            JSONObject jsonobj = new JSONObject(strCallBack);
            activity.handleOrderResponse(jsonobj);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

    }
}
