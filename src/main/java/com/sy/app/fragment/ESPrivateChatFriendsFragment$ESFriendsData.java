/*
 * Loads the friends list for the fragment. It posts the request, parses the reply's roomList into
 * TTUserRoomInfo entries and records roomTotal as the total. The parsed list goes to the main
 * thread, where it replaces friendslist and becomes the adapter's rows. The same list is also
 * returned to the base loader.
 */
package com.sy.app.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sy.app.data.request.RequestParams;
import com.sy.app.data.AsyncDataLoader;
import com.sy.app.common.AppJsonParser;
import com.sy.app.galhttprequest.MyHttpClient;
import com.sy.app.objects.TTUserRoomInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ESPrivateChatFriendsFragment$ESFriendsData extends AsyncDataLoader {
	final ESPrivateChatFriendsFragment fragment;

	public ArrayList getFriendsList() {
		return friendslist;
	}

	public ESPrivateChatFriendsFragment$ESFriendsData(ESPrivateChatFriendsFragment chatFragment, Context context) {
			super(context);
			fragment = chatFragment;
			friendslist = new ArrayList();
	}

	@Override
	protected List requestData(RequestParams params) {
		String responseText = MyHttpClient.executePost(context, params.getUrl(), params.getPostJson());
		// With no reply the method returns null, and friendslist and the adapter stay as they
		// were.
		if (responseText == null)
			return null;
		ArrayList list;
		try {
			JSONObject reponseJSON = new JSONObject(responseText);
			if (reponseJSON.has("roomTotal"))
				totalData = reponseJSON.getInt("roomTotal");
			list = new ArrayList();
			JSONArray array = reponseJSON.getJSONArray("roomList");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject o = (JSONObject) array.get(i);
					if (o != null) {
						TTUserRoomInfo tmpRoom = new TTUserRoomInfo();
						AppJsonParser.parseUserRoomInfo(o, tmpRoom);
						// Entries whose parsed user id is 0 are skipped, so they never reach the
						// adapter or the search.
						if (tmpRoom.getUserId() != 0)
							list.add(tmpRoom);
					}
				}
			}
			// The adapter and friendslist share this same list object. Both change on the main
			// thread, where the search watcher reads them, and only once a reply has parsed.
			final ArrayList loaded = list;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					// 清空好友列表
					friendslist.clear();
					fragment.roomAdapter.setRoomList(loaded);
					friendslist = loaded;
				}
			});
		} catch (JSONException e) {
			// A malformed reply, or one without roomList, ends here with null and posts no
			// main-thread update.
			return null;
		}
		return list;
	}

	private ArrayList friendslist;
}
