package com.sy.app.galhttprequest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.apache.http.NameValuePair;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One POST to the app's server. The body is the JSON set with setPostJsonValueForKey, or else the
 * form fields set with setPostValueForKey. Asynchronous requests run on a pool thread and answer
 * on the main thread.
 */
public class GalHttpRequest {

	/** Gets the reply text on the main thread; it is not called when the request fails. */
	public interface GalHttpLoadTextCallBack {
		void textLoaded(String text);
	}

	/** Gets the reply text, or the failure, on the main thread. */
	public interface CompletionListener {
		void requestCompleted(String response);

		void requestFailed(Exception error);
	}

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
		Thread thread = new Thread(runnable, "GalHttpRequest");
		thread.setDaemon(true);
		return thread;
	});

	private final String url;
	private String postJson;
	private final List<String[]> postValues = new ArrayList<String[]>();

	private GalHttpRequest(String url) {
		this.url = url;
	}

	/** The pairs are appended to the URL as its query. */
	public static GalHttpRequest requestWithURL(Context context, String url,
			NameValuePair... query) {
		StringBuilder fullUrl = new StringBuilder(url);
		if (query != null && query.length > 0) {
			fullUrl.append(url.indexOf('?') < 0 ? '?' : '&');
			for (int i = 0; i < query.length; i++) {
				if (i > 0) {
					fullUrl.append('&');
				}
				fullUrl.append(encode(query[i].getName())).append('=')
						.append(encode(query[i].getValue()));
			}
		}
		return new GalHttpRequest(fullUrl.toString());
	}

	public void setPostJsonValueForKey(String json) {
		this.postJson = json;
	}

	public void setPostValueForKey(String key, String value) {
		postValues.add(new String[] { key, value });
	}

	/** Runs the request on the calling thread; null when it fails. */
	public String startSyncRequestString() {
		try {
			return execute();
		} catch (IOException e) {
			return null;
		}
	}

	public void startAsynRequestString(final GalHttpLoadTextCallBack callBack) {
		final Handler handler = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(() -> {
			final String text;
			try {
				text = execute();
			} catch (IOException e) {
				return;
			}
			if (callBack != null) {
				handler.post(() -> callBack.textLoaded(text));
			}
		});
	}

	public void startAsynRequestString(final CompletionListener listener) {
		final Handler handler = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(() -> {
			try {
				final String text = execute();
				if (listener != null) {
					handler.post(() -> listener.requestCompleted(text));
				}
			} catch (final IOException e) {
				if (listener != null) {
					handler.post(() -> listener.requestFailed(e));
				}
			}
		});
	}

	private String execute() throws IOException {
		if (postJson != null || postValues.isEmpty()) {
			return MyHttpClient.post(url, postJson, MyHttpClient.CONTENT_TYPE_JSON);
		}
		StringBuilder form = new StringBuilder();
		for (String[] field : postValues) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(encode(field[0])).append('=').append(encode(field[1]));
		}
		return MyHttpClient.post(url, form.toString(), MyHttpClient.CONTENT_TYPE_FORM);
	}

	private static String encode(String text) {
		try {
			return URLEncoder.encode(text == null ? "" : text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
