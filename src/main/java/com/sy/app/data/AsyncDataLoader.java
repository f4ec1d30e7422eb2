package com.sy.app.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sy.app.data.request.RequestParams;
import com.sy.app.galhttprequest.MyHttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs requestData on a worker thread and hands the list to the listener on the main thread. A
 * null list is reported as a failure. stopRequest drops the replies of every request still
 * running; requests started after it are delivered again. A first load (type 0) that stopRequest
 * cut off is kept until restartStoppedFirstLoad sends it again or another request replaces it.
 */
public abstract class AsyncDataLoader {
	/** Error code given to onDataLoadFailed when requestData returns null. */
	private static final int ERROR_NO_DATA = -1;

	protected Context context;
	/** Total number of rows on the server, set by requestData from the reply. */
	protected int totalData;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile DataLoadListener listener;
	private volatile int generation;
	private int loadedCount;
	/** The first load on its way, and one that stopRequest cut off; main thread only. */
	private RequestParams runningFirstLoad;
	private RequestParams stoppedFirstLoad;

	public AsyncDataLoader(Context context) {
		this.context = context;
	}

	/** Called on a worker thread. Returns null when there is no usable reply. */
	protected abstract List requestData(RequestParams params);

	/**
	 * Posts the request and reads the reply's listKey array into rows, each as row makes it from its
	 * object (null drops it), and the reply's totalKey into totalData (without it the previous total
	 * is kept). Null when there is no usable reply.
	 */
	protected List postForList(RequestParams params, String listKey, String totalKey, Function<JSONObject, Object> row) {
		String response = MyHttpClient.executePost(context, params.getUrl(), params.getPostJson());
		if (response == null)
			return null;
		List list = new ArrayList();
		try {
			JSONObject json = new JSONObject(response);
			if (json.has(totalKey))
				totalData = json.getInt(totalKey);
			JSONArray array = json.getJSONArray(listKey);
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.optJSONObject(i);
				if (o != null) {
					Object item = row.apply(o);
					if (item != null)
						list.add(item);
				}
			}
		} catch (JSONException e) {
			return null;
		}
		return list;
	}

	public void setDataRequestListener(DataLoadListener listener) {
		this.listener = listener;
	}

	/** True until a load has delivered at least one row. */
	public boolean isEmpty() {
		return loadedCount == 0;
	}

	public int getTotalData() {
		return totalData;
	}

	public void stopRequest() {
		generation++;
		if (runningFirstLoad != null)
			stoppedFirstLoad = runningFirstLoad;
		runningFirstLoad = null;
	}

	/** Sends again a first load that stopRequest cut off, as when a screen comes back. */
	public void restartStoppedFirstLoad() {
		if (stoppedFirstLoad != null)
			asyncRequestData(0, stoppedFirstLoad);
	}

	public void asyncRequestData(final int loadType, final RequestParams params) {
		final int requestGeneration = generation;
		stoppedFirstLoad = null;
		if (loadType == 0)
			runningFirstLoad = params;
		new Thread(new Runnable() {
			public void run() {
				final List list = requestData(params);
				mainHandler.post(new Runnable() {
					public void run() {
						if (requestGeneration != generation)
							return;
						deliver(loadType, list);
					}
				});
			}
		}, "AsyncDataLoader").start();
	}

	private void deliver(int loadType, List list) {
		if (loadType == 0)
			runningFirstLoad = null;
		if (list != null) {
			switch (loadType) {
				case 0:
				case 1:
					loadedCount = list.size();
					break;
				case 2:
					loadedCount += list.size();
					break;
				default:
					break;
			}
		}
		DataLoadListener l = listener;
		if (l == null)
			return;
		if (list != null)
			l.onDataLoadFinished(list, loadType);
		else
			l.onDataLoadFailed(ERROR_NO_DATA, loadType);
	}
}
