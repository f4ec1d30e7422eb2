package com.sy.app.data;

import android.content.Context;

import com.sy.app.common.AppJsonParser;
import com.sy.app.data.request.RequestParams;
import com.sy.app.objects.TTUserRoomInfo;

import java.util.List;

/**
 * Posts one page request (the caller puts the page's offset and size in the params) and reads the
 * reply's "roomList" into TTUserRoomInfo rows and "roomTotal" into totalData.
 */
public class PagedDataLoader extends AsyncDataLoader {

	public PagedDataLoader(Context context) {
		super(context);
	}

	@Override
	protected List requestData(RequestParams params) {
		return postForList(params, "roomList", "roomTotal", o -> {
			TTUserRoomInfo roomInfo = new TTUserRoomInfo();
			AppJsonParser.parseUserRoomInfo(o, roomInfo);
			// Rows whose user id is 0 are dropped.
			return roomInfo.getUserId() != 0 ? roomInfo : null;
		});
	}
}
