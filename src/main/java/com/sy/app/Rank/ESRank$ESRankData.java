/*
 * Loads the room ranking: the overridden request step posts the request's JSON body to its URL
 * through MyHttpClient. It parses the reply into ranked fans with RankedFansJsonParser.
 */
package com.sy.app.Rank;

import android.content.Context;

import com.sy.app.data.request.RequestParams;
import com.sy.app.data.AsyncDataLoader;
import com.sy.app.common.RankedFansJsonParser;
import com.sy.app.galhttprequest.MyHttpClient;

import java.util.List;

public class ESRank$ESRankData extends AsyncDataLoader{

    final ESRank activity;
    public ESRank$ESRankData(ESRank esRankActivity, Context context) {
        super(context);
        activity=esRankActivity;
    }
    @SuppressWarnings("rawtypes")
    @Override
    protected List requestData(RequestParams params) {
        String responseStr= MyHttpClient.executePost(context, params.getUrl(),params.getPostJson());
        // A null or empty reply returns null instead of a list.
        if(responseStr==null || responseStr.isEmpty() )
        {
            return null;
        }
        else
        {
            return RankedFansJsonParser.parseRankedFans(responseStr);
        }
    }
}
