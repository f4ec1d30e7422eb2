package com.sy.app.data;

import android.content.Context;

import com.sy.app.common.AppJsonParser;
import com.sy.app.data.request.RequestParams;
import com.sy.app.objects.ESDynamicInfo;

import java.util.List;

/**
 * Loads a user's dynamics (feed posts): "newsList" entries and their count in "newsTotal".
 */
public class DynamicDataLoader extends AsyncDataLoader {

	public DynamicDataLoader(Context context) {
		super(context);
	}

	@Override
	protected List requestData(RequestParams params) {
		return postForList(params, "newsList", "newsTotal", o -> {
			ESDynamicInfo info = new ESDynamicInfo();
			AppJsonParser.parseDynamicInfo(o, info);
			return info;
		});
	}
}
