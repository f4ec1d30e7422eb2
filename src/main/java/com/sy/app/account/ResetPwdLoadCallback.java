/*
 * Forwards the reset-password response to ESResetPwd.handleResetResult as a parsed JSON object, so
 * that handler must accept null.
 */
package com.sy.app.account;

import com.sy.app.galhttprequest.GalHttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

class ResetPwdLoadCallback implements GalHttpRequest.GalHttpLoadTextCallBack
{
    final ESResetPwd resetPwd;

    ResetPwdLoadCallback(ESResetPwd resetpwd)
    {
        this.resetPwd = resetpwd;
    }

    /**
     * Text that is not a JSON object is logged and reaches handleResetResult as null.
     */
    public void textLoaded(String strCallBack)
    {
        try
        {
            JSONObject jsonobj = new JSONObject(strCallBack);
            // Any valid JSON object is passed on whatever its tag. Checking the tag is left to the
            // handler.
            resetPwd.handleResetResult(jsonobj);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            resetPwd.handleResetResult(null);
        }
    }
}
