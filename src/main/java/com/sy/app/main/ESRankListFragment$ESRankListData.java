/*
 * Fetches one page of a ranking over HTTP and turns the JSON reply into a list, picking the format
 * by the owning fragment's rankType. Gift rankings (type 2) come from a giftsList array. Other
 * types come from roomList, and roomTotal is stored as the total that load-more checks against. It
 * returns null both when no reply text arrives and when the JSON can't be parsed.
 */
package com.sy.app.main;

import android.content.Context;

import com.sy.app.data.AsyncDataLoader;
import com.sy.app.data.request.RequestParams;
import com.sy.app.common.AppJsonParser;
import com.sy.app.galhttprequest.MyHttpClient;
import com.sy.app.objects.TTUserRoomInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ESRankListFragment$ESRankListData extends AsyncDataLoader {
    final ESRankListFragment fragment;

    public ESRankListFragment$ESRankListData(ESRankListFragment eSRankListFragment, Context context) {
        super(context);
        this.fragment = eSRankListFragment;
    }

    protected List requestData(RequestParams params) {
        // Posts the parameters' JSON body to their URL.
        String data = MyHttpClient.executePost(this.context, params.getUrl(), params.getPostJson());
        try {
            if (data == null) {
                return null;
            }
            List arrayList = new ArrayList();
            JSONArray jSONArray;
            int i;
            JSONObject jSONObject;
            // rankType is read when the reply arrives, so this branch follows the fragment's value
            // at that moment.
            if (this.fragment.rankType == 2) {
                jSONArray = new JSONObject(data).getJSONArray("giftsList");
                if (jSONArray != null) {
                    for (i = 0; i < jSONArray.length(); i++) {
                        jSONObject = (JSONObject) jSONArray.get(i);
                        if (jSONObject != null) {
                            new TTUserRoomInfo();
                            arrayList.add(AppJsonParser.parseGiftRoomInfo(jSONObject));
                        }
                    }
                }
                return arrayList;
            }
            int j;
            JSONObject rootObject = new JSONObject(data);
            // roomTotal is optional, and when it is absent totalData keeps its previous value. The
            // gift branch never sets it.
            if (rootObject.has("roomTotal")) {
                this.totalData = rootObject.getInt("roomTotal");
            }
            jSONArray = rootObject.getJSONArray("roomList");
            if (jSONArray != null) {
                for (j = 0; j < jSONArray.length(); j++) {
                    jSONObject = (JSONObject) jSONArray.get(j);
                    if (jSONObject != null) {
                        TTUserRoomInfo userInfo = new TTUserRoomInfo();
                        AppJsonParser.parseUserRoomInfo(jSONObject, userInfo);
                        // Rows whose parsed user id is 0 are dropped, so the list can be shorter
                        // than the page asked for.
                        if (userInfo.getUserId() != 0) {
                            arrayList.add(userInfo);
                        }
                    }
                }
            }
            return arrayList;
        } catch (JSONException jsone) {
            return null;
        }
    }
}
