/*
 * Fetches the gift ranking list: the overridden request step posts the request's JSON body to its
 * URL through MyHttpClient. It then turns the reply into a list with GiftInfoParser.
 */
package com.sy.app.Rank;

import android.content.Context;

import com.sy.app.data.request.RequestParams;
import com.sy.app.data.AsyncDataLoader;
import com.sy.app.common.GiftInfoParser;
import com.sy.app.galhttprequest.MyHttpClient;

import java.util.List;

public class ESQingXinActivity$ESQiangxinData extends AsyncDataLoader{
    final ESQingXinActivity activity;

    public ESQingXinActivity$ESQiangxinData(ESQingXinActivity esQingxinActivity, Context context) {
        super(context);
        activity=esQingxinActivity;
    }
    @SuppressWarnings("rawtypes")
    @Override
    protected List requestData(RequestParams params) {
        String responseStr= MyHttpClient.executePost(context, params.getUrl(),params.getPostJson());
        // A null or empty reply yields null rather than an empty list, so the parser is never
        // handed empty text.
        if(responseStr==null || responseStr.isEmpty() )
        {
            return null;
        }
        else
        {
            return GiftInfoParser.parse(responseStr);
        }
    }
}
