/*
 * Fetches one page of appointment members for the members fragment. requestData posts the
 * request's JSON to its URL and reads the reply. It stores roomTotal in the loader's totalData and
 * turns each roomList entry into an ESAppointmentMemberInfo for the list.
 */
package com.sy.app.main;

import android.content.Context;

import com.sy.app.common.AppJsonParser;
import com.sy.app.data.AsyncDataLoader;
import com.sy.app.data.request.RequestParams;
import com.sy.app.galhttprequest.MyHttpClient;
import com.sy.app.objects.ESAppointmentMemberInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ESAppointmentmemberFragment$ESAppointmentRoomData extends AsyncDataLoader {
	final ESAppointmentmemberFragment fragment;

	public ESAppointmentmemberFragment$ESAppointmentRoomData(ESAppointmentmemberFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	protected List requestData(RequestParams request) {
		String result = MyHttpClient.executePost(context,
				request.getUrl(), request.getPostJson());
		List<ESAppointmentMemberInfo> dataList = null;
		// A null reply or a JSON error returns null.
		if (result != null) {
			dataList = new ArrayList<ESAppointmentMemberInfo>();
			try {
				JSONObject jsonObject = new JSONObject(result);
				// When the reply lacks roomTotal, totalData keeps its previous value; the fragment
				// compares it with the row count to decide when load-more stops.
				if (jsonObject.has("roomTotal")) {
					totalData = jsonObject.getInt("roomTotal");
				}
				// With org.json a missing roomList makes getJSONArray throw, so the whole page
				// comes back null rather than empty.
				JSONArray array = jsonObject.getJSONArray("roomList");
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = (JSONObject) array.get(i);
						if (obj != null) {
							ESAppointmentMemberInfo roomInfo = new ESAppointmentMemberInfo();
							AppJsonParser.parseAppointmentMemberInfo(obj, roomInfo);
							// Entries whose parsed user id is 0 are dropped, so a page can hold
							// fewer rows than roomList had.
							if (roomInfo.getUserId() != 0)
								dataList.add(roomInfo);
						}
					}
				}
			} catch (JSONException e) {
				dataList = null;
			}
		}
		return dataList;
	}
}
