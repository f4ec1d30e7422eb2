/*
 * Searches users and rooms by a typed keyword, sent from the search button or the keyboard's
 * search action, posting a SearchRequest with the fragment's search type and a fixed count while a
 * progress HUD shows. The reply's "roomList" and "userList" entries are parsed into TTUserRoomInfo
 * objects. Rooms are added to the adapter before users, and roomCount marks the boundary. Both the
 * row view and the tap handler use roomCount to tell a room row from a user row by position.
 */
package com.sy.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.common.AppJsonParser;
import com.sy.app.common.JsonWrapper;
import com.sy.app.common.ProgressHUD;
import com.sy.app.data.request.SearchRequest;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.list.ItemListAdapter;
import com.sy.app.namecard.TTMyNameCard;
import com.sy.app.namecard.TTOtherNameCard;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.utils.CommonUtils;
import com.sy.app.utils.JSONUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Searches users and live rooms by nickname or id (argument "searchType": SEARCH_PEOPLE for users
 * only). Rooms come first in the list and a tap enters the room; a tap on a user opens the name
 * card.
 */
public class TTSearchFragment extends Fragment implements AdapterView.OnItemClickListener {
	/** Users and rooms, the default. */
	public static final int SEARCH_ALL = 0;
	public static final int SEARCH_PEOPLE = 1;
	/**
	 * Sent as the count of every search; search sets no offset, so each keyword asks for a single
	 * batch of this size.
	 */
	private static final int COUNTPERPAGE = 20;

	private int searchType;
	private EditText searchEdit;
	private TextView noDataText;
	private ProgressHUD mProgressdialog;
	/**
	 * Created once with the fragment and attached to each list view that onCreateView builds.
	 */
	private SearchResultAdapter resultAdapter = new SearchResultAdapter();
	/**
	 * The first roomCount rows of the adapter are rooms, the rest users.
	 */
	private int roomCount;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The value goes unchanged into the request's type; a missing key gives 0, the SEARCH_ALL
		// value.
		searchType = getArguments().getInt("searchType", 0);
		View view = inflater.inflate(R.layout.tt_search_fragment, container, false);
		searchEdit = (EditText) view.findViewById(R.id.search_edit);
		noDataText = (TextView) view.findViewById(R.id.txt_neterr);
		ListView listView = (ListView) view.findViewById(R.id.list_view);
		listView.setAdapter(resultAdapter);
		listView.setOnItemClickListener(this);
		view.findViewById(R.id.tt_search_btn).setOnClickListener(v -> search());
		searchEdit.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
			// Only the keyboard's search action starts a search; returning false for other actions
			// leaves them to the default handling.
			if (actionId != EditorInfo.IME_ACTION_SEARCH)
				return false;
			search();
			return true;
		});
		return view;
	}

	/**
	 * An empty keyword sends nothing. The list is replaced by the reply.
	 */
	private void search() {
		String keyword = searchEdit.getText().toString().trim();
		// Trimming makes a blank entry like "   " count as empty; the list then keeps the previous
		// result.
		if (keyword.length() == 0)
			return;
		SearchRequest request = new SearchRequest();
		request.setKeyword(keyword);
		request.setType(searchType);
		request.setCount(COUNTPERPAGE);
		GalHttpRequest httpRequest = GalHttpRequest.requestWithURL(getActivity(), request.getUrl());
		httpRequest.setPostJsonValueForKey(request.getPostJson());
		mProgressdialog = ProgressHUD.create(getActivity(), getString(R.string.es_loading), true, true, false, null);
		httpRequest.startAsynRequestString(new GalHttpRequest.CompletionListener() {
			@Override
			public void requestCompleted(String response) {
				// The HUD is dismissed even when the fragment has left its activity; only the view
				// update is skipped then.
				mProgressdialog.dismiss();
				if (getActivity() != null)
					onSearchResult(response);
			}

			@Override
			public void requestFailed(Exception error) {
				mProgressdialog.dismiss();
				// A failure is passed on as null so the no-data text appears through the same path
				// as an empty reply.
				if (getActivity() != null)
					onSearchResult(null);
			}
		});
	}

	/**
	 * Reply: CheckId, "roomList" (live rooms) and "userList" (users). Anything else shows the
	 * no-data text.
	 */
	private void onSearchResult(String response) {
		ArrayList rooms = new ArrayList();
		ArrayList users = new ArrayList();
		try {
			// A null response becomes an empty object, so it goes through the same tag check as a
			// real reply.
			JSONObject json = response == null ? new JSONObject() : new JSONObject(response);
			if (JsonWrapper.getTag(json) == 0) {
				readList(json, "roomList", rooms);
				readList(json, "userList", users);
			}
		} catch (JSONException e) {
			// A bad entry clears both lists, so the whole reply is dropped. For example, if 3
			// rooms parse and "userList" is malformed, nothing is shown and the no-data text
			// appears.
			rooms.clear();
			users.clear();
		}
		resultAdapter.clear();
		// With 2 rooms and 5 users, positions 0–1 are rooms and 2–6 are users.
		roomCount = rooms.size();
		resultAdapter.appendToList(rooms);
		resultAdapter.appendToList(users);
		noDataText.setVisibility(resultAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}

	private static void readList(JSONObject json, String key, ArrayList list) throws JSONException {
		// A missing key just leaves the list empty. A key whose value is not an array throws, and
		// the caller then drops the whole reply.
		if (!json.has(key))
			return;
		JSONArray array = json.getJSONArray(key);
		for (int i = 0; i < array.length(); i++) {
			TTUserRoomInfo info = new TTUserRoomInfo();
			AppJsonParser.parseUserRoomInfo(array.getJSONObject(i), info);
			list.add(info);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		TTUserRoomInfo info = (TTUserRoomInfo) resultAdapter.getItem(position);
		if (info == null)
			return;
		// Rooms occupy the first roomCount positions, so any lower position is a room.
		if (position < roomCount) {
			CommonUtils.enterChatRoom(info, getActivity(), 0);
			return;
		}
		Intent intent = new Intent();
		// isLogin is checked first, so the stored user info is only read when someone is logged
		// in; a matching id opens the own card, which gets no extras.
		if (AccountManager.getInstance().isLogin()
				&& info.getUserId() == AccountManager.getInstance().getUserInfo().getUserId()) {
			intent.setClass(getActivity(), TTMyNameCard.class);
		} else {
			intent.setClass(getActivity(), TTOtherNameCard.class);
			Bundle bundle = new Bundle();
			// The other user's card receives the tapped entry serialized as JSON under "userInfo".
			bundle.putString("userInfo", JSONUtils.ToJsonString(info));
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/**
	 * Rows: portrait, nickname and the actor and rich level icons; rooms show the arrow.
	 */
	class SearchResultAdapter extends ItemListAdapter {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as is. That is why every field and visibility below is set
			// on each bind.
			if (convertView == null)
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.es_search_item, parent, false);
			TTUserRoomInfo info = (TTUserRoomInfo) mList.get(position);
			((TextView) convertView.findViewById(R.id.tv_hoster_name)).setText(info.getNickname());
			((ImageView) convertView.findViewById(R.id.es_actor_level)).setImageResource(CommonUtils.getActorLevelIcon(info.getActorLevel()));
			((ImageView) convertView.findViewById(R.id.es_rich_level)).setImageResource(CommonUtils.getRichLevelIcon(info.getRichLevel()));
			convertView.findViewById(R.id.add_friend).setVisibility(View.GONE);
			// Uses the same roomCount boundary as onItemClick, so only room rows show the arrow.
			convertView.findViewById(R.id.es_arrow).setVisibility(position < roomCount ? View.VISIBLE : View.GONE);
			ImageLoader.getInstance().displayImage(info.getPortrait_128_url(),
					(ImageView) convertView.findViewById(R.id.imageview_room_hoster),
					AccountManager.getInstance().getDisplayOptions());
			return convertView;
		}
	}
}
