package com.sy.app.data;

import java.util.List;

/**
 * Receives the outcome of an AsyncDataLoader request on the main thread. loadType is the value
 * given to asyncRequestData: 0 first load, 1 refresh, 2 load more, 3 refresh that only closes the
 * pull header.
 */
public interface DataLoadListener {
	void onDataLoadFinished(List list, int loadType);

	void onDataLoadFailed(int errorCode, int loadType);
}
