package com.sy.app.request.params;

import com.sy.app.data.request.RequestParams;

/**
 * Asks for the anchors recommended on the home bottom bar.
 */
public class AnchorRecommendRequestParams extends RequestParams {
	public AnchorRecommendRequestParams() {
		super("room/anchorRecommend");
	}
}
