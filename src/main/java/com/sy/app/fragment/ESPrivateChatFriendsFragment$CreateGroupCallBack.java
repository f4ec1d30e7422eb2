/*
 * Turns the text of a server reply into a JSONObject and hands it, with the room info captured at
 * construction, to the fragment's onReceiveReslut.
 */
package com.sy.app.fragment;

import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.objects.TTUserRoomInfo;

import org.json.JSONException;
import org.json.JSONObject;

class ESPrivateChatFriendsFragment$CreateGroupCallBack implements GalHttpRequest.GalHttpLoadTextCallBack {
	final ESPrivateChatFriendsFragment fragment;
	final TTUserRoomInfo info;

	ESPrivateChatFriendsFragment$CreateGroupCallBack(ESPrivateChatFriendsFragment chatFragment, TTUserRoomInfo espuserroominfo) {
		fragment = chatFragment;
		info = espuserroominfo;
	}

	@Override
	public void textLoaded(String s) {
		try {
			JSONObject jsonobject = new JSONObject(s);
			fragment.onReceiveReslut(jsonobject, info);
		} catch (JSONException jsonexception) {
			// Text that is not a JSON object is only logged, so onReceiveReslut is not called and
			// the fragment gets no result.
			jsonexception.printStackTrace();
		}
	}
}
