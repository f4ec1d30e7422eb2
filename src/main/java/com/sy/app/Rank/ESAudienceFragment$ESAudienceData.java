/*
 * Loader that posts the request's JSON to its URL. It reads the total and guest counts from the
 * reply and parses the audience entries into a list for the fragment.
 */
package com.sy.app.Rank;

import android.content.Context;

import com.sy.app.data.request.RequestParams;
import com.sy.app.data.AsyncDataLoader;
import com.sy.app.common.JsonListParser;
import com.sy.app.galhttprequest.MyHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ESAudienceFragment$ESAudienceData extends AsyncDataLoader
{
  final ESAudienceFragment fragment;
  
  public ESAudienceFragment$ESAudienceData(ESAudienceFragment fragment, Context context)
  {
    super(context);
    this.fragment = fragment;
  }
  
  @Override
  protected List requestData(RequestParams params)
  {
    // A null response returns null; invalid JSON also returns null, even though a list had been
    // created.
    String response = MyHttpClient.executePost(this.context, params.getUrl(), params.getPostJson());
    ArrayList list = null;
    if (response != null) {
      try
      {
        list = new ArrayList();
        JSONObject json = new JSONObject(response);
        // Each count is left unchanged when its key is absent from the reply.
        if (json.has("userCount"))
          this.totalData = json.getInt("userCount");
        if (json.has("guestCount"))
          this.fragment.guestCount = json.getInt("guestCount");
        JsonListParser.parseAudienceList(json, list);
        return list;
      }
      catch (JSONException e)
      {
        list = null;
      }
    }
    return list;
  }
}
