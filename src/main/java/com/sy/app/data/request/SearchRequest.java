package com.sy.app.data.request;

/**
 * Searches users and live rooms by nickname or id. Type 0 asks for both, 1 for users only.
 */
public class SearchRequest extends RequestParams {
	public SearchRequest() {
		super("search");
	}

	public void setKeyword(String keyword) {
		put("keyword", keyword);
	}

	public void setType(int type) {
		put("type", type);
	}

	public void setCount(int count) {
		put("count", count);
	}
}
