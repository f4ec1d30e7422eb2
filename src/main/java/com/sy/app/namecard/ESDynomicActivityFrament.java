/*
 * Shows one dynamic and its comments in a ListView built in code, backed by ESUserDynamicAdapter.
 * onRefresh asks the server for the comments of the dynamic's news id. The reply refills the
 * comments list, which the adapter was given by reference, and sets the dynamic's comment count to
 * the number read. The adapter is then told to redraw.
 */
package com.sy.app.namecard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sy.app.common.AppJsonParser;
import com.sy.app.data.request.CommentListRequest;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.objects.ESDynamicInfo;
import com.sy.app.objects.ESUserDynamicMessage;
import com.sy.app.objects.TTUserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The list of ESUserDynamic: the dynamic on top, then its comments as the server lists them.
 * onRefresh asks for the comments again.
 */
@SuppressLint("ValidFragment")
public class ESDynomicActivityFrament extends Fragment {
	private final TTUserInfo userInfo;
	private final Activity activity;
	private final ESDynamicInfo dynamicInfo;
	/**
	 * Shared with the adapter, so it is filled in place and the adapter only needs notifying.
	 */
	private final ArrayList comments = new ArrayList();
	private ESUserDynamicAdapter adapter;

	public ESDynomicActivityFrament(TTUserInfo userInfo, Activity activity, ESDynamicInfo dynamicInfo) {
		this.userInfo = userInfo;
		this.activity = activity;
		this.dynamicInfo = dynamicInfo;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(activity);
		adapter = new ESUserDynamicAdapter(activity, dynamicInfo, userInfo, comments);
		listView.setAdapter(adapter);
		// Every new view of this fragment asks for the comments again.
		onRefresh();
		return listView;
	}

	public void onRefresh() {
		CommentListRequest request = new CommentListRequest();
		request.setNewsId(dynamicInfo.getNewsId());
		GalHttpRequest httpRequest = GalHttpRequest.requestWithURL(activity, request.getUrl());
		httpRequest.setPostJsonValueForKey(request.getPostJson());
		// The cast picks the text-callback interface for the method reference.
		httpRequest.startAsynRequestString((GalHttpRequest.GalHttpLoadTextCallBack) this::onCommentsLoaded);
	}

	/** A reply without a comment list leaves the list as it is. */
	private void onCommentsLoaded(String text) {
		try {
			JSONArray array = new JSONObject(text).getJSONArray("commentList");
			comments.clear();
			for (int i = 0; i < array.length(); i++) {
				ESUserDynamicMessage message = new ESUserDynamicMessage();
				AppJsonParser.parseUserDynamicMessage(array.getJSONObject(i), message);
				comments.add(message);
			}
			// The count kept in the dynamic follows the list just read. Example: a reply with 4
			// comments sets it to 4.
			dynamicInfo.setCommentCount(comments.size());
			// onRefresh is public and can run before onCreateView has made the adapter. The
			// comments are kept anyway and are shown once the adapter exists.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
