/*
 * Lists the news messages the server returns for the current user, or for everyone when logged
 * out, from one request made in onCreate. Both the success and the failure callback close the
 * progress dialog and pass into onReceiveNews, which turns each entry into an ESNotification,
 * replaces the adapter's rows and shows the no-data text when none are left. A tapped row is
 * handed to TransActivity, which opens what the message points at.
 */
package com.sy.app.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.common.AppJsonParser;
import com.sy.app.common.JsonWrapper;
import com.sy.app.common.ProgressHUD;
import com.sy.app.data.request.NewsListRequest;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.list.ItemListAdapter;
import com.sy.app.objects.ESNotification;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * News of the home menu: the messages the server holds for everyone and for the logged-in user,
 * shaped like pushed messages. A tap opens what the message points at, through TransActivity.
 */
public class TTHomeNewsActivity extends Activity implements AdapterView.OnItemClickListener {

	private NewsAdapter newsAdapter = new NewsAdapter();
	private TextView noDataText;
	/**
	 * Kept so that both request callbacks can close the dialog shown when the request starts.
	 */
	private ProgressHUD mProgressdialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_home_news);
		((TextView) findViewById(R.id.es_title_text)).setText(R.string.tt_news_title);
		noDataText = (TextView) findViewById(R.id.txt_neterr);
		ListView listView = (ListView) findViewById(R.id.list_view);
		listView.setAdapter(newsAdapter);
		listView.setOnItemClickListener(this);
		postNewsRequest();
	}

	public void onBackClick(View view) {
		finish();
	}

	/**
	 * A logged-out user asks with user id 0 and gets the messages for everyone.
	 */
	private void postNewsRequest() {
		NewsListRequest request = new NewsListRequest();
		request.setUserId(AccountManager.getInstance().isLogin() ? AccountManager.getInstance().getUserInfo().getUserId() : 0);
		GalHttpRequest httpRequest = GalHttpRequest.requestWithURL(this, request.getUrl());
		httpRequest.setPostJsonValueForKey(request.getPostJson());
		// Shown just before the request starts; each callback dismisses it.
		mProgressdialog = ProgressHUD.create(this, getString(R.string.es_loading), true, true, false, null);
		httpRequest.startAsynRequestString(new GalHttpRequest.CompletionListener() {
			@Override
			public void requestCompleted(String response) {
				// Dismissed before the reply is handled, so the dialog closes even when the reply
				// leads to the no-data text.
				mProgressdialog.dismiss();
				onReceiveNews(response);
			}

			@Override
			public void requestFailed(Exception error) {
				mProgressdialog.dismiss();
				// A failed request goes through the same path as a reply, with no text.
				onReceiveNews(null);
			}
		});
	}

	/**
	 * Reply: CheckId and "newsList", each entry read like a pushed message (type, title, msg,
	 * url, roomInfo). No reply or a nonzero tag shows the no-data text.
	 */
	private void onReceiveNews(String response) {
		ArrayList list = new ArrayList();
		try {
			// A missing reply becomes an empty object, so the same checks handle it as a reply
			// without "newsList".
			JSONObject json = response == null ? new JSONObject() : new JSONObject(response);
			if (JsonWrapper.getTag(json) == 0 && json.has("newsList")) {
				JSONArray array = json.getJSONArray("newsList");
				for (int i = 0; i < array.length(); i++) {
					ESNotification news = new ESNotification();
					// Each entry is turned back into text, because parseNotification reads a
					// message from its JSON text.
					AppJsonParser.parseNotification(news, array.getJSONObject(i).toString());
					list.add(news);
				}
			}
		} catch (JSONException e) {
			// A parse error drops every entry read so far. Example: if the third entry of
			// "newsList" is not an object, the first two are discarded and the no-data text shows.
			list.clear();
		}
		// Replaces the rows as a whole on each reply.
		newsAdapter.clear();
		newsAdapter.appendToList(list);
		// Decided by the adapter's count after the append, so an empty "newsList" also shows the
		// text.
		noDataText.setVisibility(newsAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent(this, TransActivity.class);
		// TransActivity reads the message back with getSerializableExtra under the same key.
		intent.putExtra("mesObject", (ESNotification) newsAdapter.getItem(position));
		startActivity(intent);
	}

	/**
	 * Rows: the title above the text.
	 */
	class NewsAdapter extends ItemListAdapter {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = LayoutInflater.from(TTHomeNewsActivity.this).inflate(R.layout.tt_news_item, parent, false);
			// The row reads the adapter's backing list directly; it holds only the ESNotification
			// items added in onReceiveNews.
			ESNotification news = (ESNotification) mList.get(position);
			((TextView) convertView.findViewById(R.id.tt_news_title)).setText(news.getTitle());
			((TextView) convertView.findViewById(R.id.tt_news_msg)).setText(news.getMsg());
			return convertView;
		}
	}
}
