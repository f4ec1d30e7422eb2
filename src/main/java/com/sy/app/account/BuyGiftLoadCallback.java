package com.sy.app.account;

import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.objects.TTCardGiftInfo;

import org.json.JSONException;
import org.json.JSONObject;

class BuyGiftLoadCallback implements GalHttpRequest.GalHttpLoadTextCallBack
{

    final GiftCardAdapter adapter;
    final TTCardGiftInfo gift;

    BuyGiftLoadCallback(GiftCardAdapter adapter, TTCardGiftInfo gift)
    {
        this.adapter = adapter;
        this.gift = gift;
    }

    /**
     * If the text is not valid JSON, handleBuyResult gets null, so the HUD shown by buyGift still
     * goes down.
     */
    public void textLoaded(String strCallBack)
    {
        try
        {
            JSONObject jsonobj = new JSONObject(strCallBack);
            adapter.handleBuyResult(jsonobj, gift);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            adapter.handleBuyResult(null, gift);
        }
    }

}
