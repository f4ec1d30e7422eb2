package com.sy.app.protocol.request;

import com.sy.app.data.request.RequestParams;

/**
 * Asks for the anchor (0), rich (1) or gift (2) rank of the week (period 0) or month (1).
 */
public class RankRequestParams extends RequestParams {
	public RankRequestParams() {
		super("rank/list");
	}

	public void setRankType(int rankType) {
		put("rankType", rankType);
	}

	public void setPeriod(int period) {
		put("period", period);
	}

	public void setStart(int start) {
		put("start", start);
	}

	public void setPageSize(int pageSize) {
		put("count", pageSize);
	}
}
