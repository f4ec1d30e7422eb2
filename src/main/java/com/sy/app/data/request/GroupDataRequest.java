/*
 * Builds the room/list body with paging, sort, filter, catalog and request-type keys.
 */
package com.sy.app.data.request;

/**
 * Asks for a page of a catalog's rooms.
 */
public class GroupDataRequest extends RequestParams {
	public GroupDataRequest() {
		super("room/list");
	}

	public void setStartIndex(int startIndex) {
		put("start", startIndex);
	}

	public void setPageSize(int pageSize) {
		put("count", pageSize);
	}

	public void setSortType(int sortType) {
		put("sortType", sortType);
	}

	public void setFilter(int filter) {
		put("filter", filter);
	}

	public void setCatalogId(int catalogId) {
		put("catalogId", catalogId);
	}

	public void setPage(int page) {
		put("page", page);
	}

	/**
	 * Writes the same count key as setPageSize, so whichever of the two runs last sets the page
	 * size.
	 */
	public void setCountPerPage(int countPerPage) {
		put("count", countPerPage);
	}

	public void setRequestType(int requestType) {
		put("requestType", requestType);
	}

	/**
	 * Shares the filter key with setFilter, and the later call wins.
	 */
	public void setFilterType(int filterType) {
		put("filter", filterType);
	}
}
