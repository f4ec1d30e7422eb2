/*
 * Shows the new user's nickname and id from the "ESUserInfo" JSON. Turns "recommendedListResult"
 * into rooms listed by nickname in a plain text list. The rooms list and the names list are filled
 * in step, so a tapped position indexes straight into rooms to enter that room.
 */
package com.sy.app.loginregister;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.common.AppJsonParser;
import com.sy.app.objects.ESMeInfo;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.utils.CommonUtils;
import com.sy.app.utils.JSONUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 注册成功: the new user, already logged in, sees his nickname and id and the rooms the server
 * recommends; a room opens on a tap. Extras: "ESUserInfo" (the user as JSON) and
 * "recommendedListResult" (the server's {roomList} as JSON, may be absent).
 */
public class ESRegistrationSuccess extends Activity {

	/**
	 * Kept parallel to the adapter's names: index i of the list view is rooms.get(i).
	 */
	private final ArrayList<TTUserRoomInfo> rooms = new ArrayList<TTUserRoomInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.es_registration_success);

		Bundle extras = getIntent().getExtras();
		ESMeInfo meInfo = extras == null ? null
				: (ESMeInfo) JSONUtils.FromJson(extras.getString("ESUserInfo"), ESMeInfo.class);
		if (meInfo != null) {
			((TextView) findViewById(R.id.register_success_info)).setText(
					getString(R.string.es_register_success_format, meInfo.getNickname(), meInfo.getUserId()));
		}

		ArrayList<String> names = new ArrayList<String>();
		// With the extra absent, the list stays empty and only the header text is shown.
		if (extras != null && extras.getString("recommendedListResult") != null) {
			try {
				JSONArray roomList = new JSONObject(extras.getString("recommendedListResult")).getJSONArray("roomList");
				for (int i = 0; i < roomList.length(); i++) {
					TTUserRoomInfo room = new TTUserRoomInfo();
					AppJsonParser.parseUserRoomInfo(roomList.getJSONObject(i), room);
					// Entries with user id 0 are left out of both lists together, which keeps
					// positions aligned.
					if (room.getUserId() != 0) {
						rooms.add(room);
						names.add(room.getNickname());
					}
				}
			} catch (JSONException e) {
				// A parse error keeps the rooms read before it, and the list shows just those.
				e.printStackTrace();
			}
		}
		ListView listView = (ListView) findViewById(R.id.register_recommend_list);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener((parent, view, position, id) ->
				CommonUtils.enterChatRoom(rooms.get(position), this, 0));
	}

	public void onBackClick(View view) {
		finish();
	}
}
