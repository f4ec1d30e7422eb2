package com.sy.app.data;

import android.content.Context;

import com.sy.app.common.AppJsonParser;
import com.sy.app.data.request.RequestParams;
import com.sy.app.objects.TTUserRoomInfo;

import java.util.List;

/**
 * Loads one page of chat rooms: "roomList" entries, each with its members in "roomlist", and the
 * count in "roomTotal".
 */
public class ChatRoomDataLoader extends AsyncDataLoader {

	public ChatRoomDataLoader(Context context) {
		super(context);
	}

	@Override
	protected List requestData(RequestParams params) {
		return postForList(params, "roomList", "roomTotal", o -> {
			TTUserRoomInfo roomInfo = new TTUserRoomInfo();
			AppJsonParser.parseRoomListInfo(o, roomInfo);
			// Rooms whose user id is 0 are dropped.
			return roomInfo.getUserId() != 0 ? roomInfo : null;
		});
	}
}
