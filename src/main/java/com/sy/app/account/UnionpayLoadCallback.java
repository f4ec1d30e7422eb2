/*
 * Parses the response text as a JSON object and passes it to onLoaded. A parse failure is printed
 * and nothing else happens.
 */
package com.sy.app.account;

import com.sy.app.galhttprequest.GalHttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

class UnionpayLoadCallback implements GalHttpRequest.GalHttpLoadTextCallBack
{
    final ESUnionpayActivity activity;

    UnionpayLoadCallback(ESUnionpayActivity activity)
    {
        this.activity = activity;
    }

    private void onLoaded(JSONObject jsonobj)
    {
        
    }
    
    public void textLoaded(String strCallBack)
    {
        try
        {
            JSONObject jsonobj = new JSONObject(strCallBack);
            onLoaded(jsonobj);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

}
