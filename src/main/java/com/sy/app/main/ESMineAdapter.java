/*
 * Backs the expandable list of the "mine" screen with up to three groups whose rows are
 * TTUserRoomInfo. setShowNewfriends rebuilds the groups, shows them empty, and, for a logged-in
 * user, starts one asynchronous PagedDataLoader request per list. Each reply replaces that group's
 * rows, or the fans list, and new friends are then recomputed from fans and friends before the
 * list is redrawn. All group and child getters read only the groups list, so group positions
 * follow the order in which the groups were added.
 */
package com.sy.app.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.data.DataLoadListener;
import com.sy.app.data.PagedDataLoader;
import com.sy.app.data.params.RoomListParams;
import com.sy.app.data.request.FansRequestParams;
import com.sy.app.data.request.RequestParams;
import com.sy.app.data.request.SubscribeListRequest;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups of the "mine" screen: new friends (the user's fans who are not friends yet, only when
 * asked for), friends and the rooms the user subscribed to (es_chat_room_mine). Each group loads
 * its own list from the server; a child view is tagged with its TTUserRoomInfo.
 */
public class ESMineAdapter extends BaseExpandableListAdapter {

	/** One group: its shown name and its rows. */
	public static class MineGroup {
		public String itemName;
		/**
		 * Replaced as a whole on each load of its list, never appended to, so a second load does
		 * not duplicate rows.
		 */
		final List<TTUserRoomInfo> children = new ArrayList<TTUserRoomInfo>();

		MineGroup(String itemName) {
			this.itemName = itemName;
		}
	}

	private Context context;
	/**
	 * Order is new friends (when shown), friends, then rooms; every position the list view passes
	 * indexes this list.
	 */
	private final List<MineGroup> groups = new ArrayList<MineGroup>();
	/**
	 * Stays null when new friends are not shown; fillNewFriends checks for this and does nothing.
	 */
	private MineGroup newFriends;
	private MineGroup friends;
	/**
	 * Kept apart from the groups because it is never shown itself; new friends are derived from
	 * it.
	 */
	private final List<TTUserRoomInfo> fans = new ArrayList<TTUserRoomInfo>();

	public ESMineAdapter(ESMineActivity activity) {
		this.context = activity;
	}

	/**
	 * Replaces the context used for group names and for inflating rows.
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	/** Builds the groups and starts loading them; the flag adds the new-friends group. */
	public void setShowNewfriends(boolean showNewFriends) {
		// Calling again starts over with fresh, empty groups; rows of the earlier groups are
		// dropped.
		groups.clear();
		newFriends = null;
		if (showNewFriends) {
			newFriends = new MineGroup(context.getString(R.string.es_mine_new_friends));
			groups.add(newFriends);
		}
		friends = new MineGroup(context.getString(R.string.es_mine_friends));
		groups.add(friends);
		MineGroup rooms = new MineGroup(context.getString(R.string.es_chat_room_mine));
		groups.add(rooms);
		// Redraws before any request, so the empty groups show at once, each titled with a count
		// of 0.
		notifyDataSetChanged();
		// A logged-out user keeps the three groups empty, since no request is made.
		if (!AccountManager.getInstance().isLogin()) {
			return;
		}
		long userId = AccountManager.getInstance().getUserInfo().getUserId();
		String token = AccountManager.getInstance().getUserInfo().getToken();

		RoomListParams friendParams = new RoomListParams();
		friendParams.setUserId(userId);
		friendParams.setSessionToken(token);
		load(friendParams, friends);

		SubscribeListRequest roomParams = new SubscribeListRequest();
		roomParams.setUserId(userId);
		roomParams.setStart(0);
		// Only the first 50 subscribed rooms are asked for.
		roomParams.setCount(50);
		load(roomParams, rooms);

		if (showNewFriends) {
			FansRequestParams fansParams = new FansRequestParams();
			fansParams.setUserId(userId);
			fansParams.setRequestType(1);
			fansParams.setToken(token);
			// The null group sends this reply to the fans list.
			load(fansParams, null);
		}
	}

	/** Loads one list into a group; a null group means the fans, from which new friends come. */
	private void load(RequestParams params, final MineGroup group) {
		PagedDataLoader loader = new PagedDataLoader(context);
		loader.setDataRequestListener(new DataLoadListener() {
			public void onDataLoadFinished(List list, int loadType) {
				if (group == null) {
					fans.clear();
					fans.addAll(list);
				} else {
					group.children.clear();
					group.children.addAll(list);
				}
				// Runs after every load, so the order of replies does not matter. Example: fans
				// with ids 1, 2, 3 and a friend with id 2; if the fans arrive first, new friends
				// are 1, 2, 3 for a moment, and the friends reply then trims them to 1 and 3.
				fillNewFriends();
				notifyDataSetChanged();
			}

			// A failed load leaves the group, or the fans, as they were.
			public void onDataLoadFailed(int errorCode, int loadType) {
			}
		});
		loader.asyncRequestData(0, params);
	}

	/** New friends are the fans not among the friends. */
	private void fillNewFriends() {
		if (newFriends == null) {
			return;
		}
		newFriends.children.clear();
		for (TTUserRoomInfo fan : fans) {
			boolean isFriend = false;
			// Fans and friends are matched by user id only.
			for (TTUserRoomInfo friend : friends.children) {
				if (friend.getUserId() == fan.getUserId()) {
					isFriend = true;
				}
			}
			if (!isFriend) {
				newFriends.children.add(fan);
			}
		}
	}

	public int getGroupCount() {
		return groups.size();
	}

	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).children.size();
	}

	public MineGroup getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public TTUserRoomInfo getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).children.get(childPosition);
	}

	/**
	 * Ids are positions and hasStableIds is false, so an id does not follow a row once its list is
	 * replaced.
	 */
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					android.R.layout.simple_expandable_list_item_1, parent, false);
		}
		MineGroup group = getGroup(groupPosition);
		((TextView) convertView.findViewById(android.R.id.text1))
				.setText(group.itemName + " (" + group.children.size() + ")");
		return convertView;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.es_search_item, parent, false);
			// Hidden only when the row is first inflated; recycled rows come from this method and
			// so already have it hidden.
			convertView.findViewById(R.id.add_friend).setVisibility(View.GONE);
		}
		TTUserRoomInfo info = getChild(groupPosition, childPosition);
		((TextView) convertView.findViewById(R.id.tv_hoster_name)).setText(info.getNickname());
		((ImageView) convertView.findViewById(R.id.es_actor_level))
				.setImageResource(CommonUtils.getActorLevelIcon(info.getActorLevel()));
		((ImageView) convertView.findViewById(R.id.es_rich_level))
				.setImageResource(CommonUtils.getRichLevelIcon(info.getRichLevel()));
		// The portrait is loaded asynchronously with the display options AccountManager shares.
		ImageLoader.getInstance().displayImage(info.getPortrait_128_url(),
				(ImageView) convertView.findViewById(R.id.imageview_room_hoster),
				AccountManager.getInstance().getDisplayOptions());
		// ESMineActivity.onChildClick reads the row's user from this tag.
		convertView.setTag(info);
		return convertView;
	}
}
