/*
 * Adapter for the fans list that fills each row with a user's nickname, 128 px portrait and actor
 * and rich level icons. getView inflates a row once, keeps its child views in an
 * ESRecentlyWatchedViewHolder stored as the row's tag, and reuses that holder when the list hands
 * the row back as convertView.
 */
package com.sy.app.namecard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sy.app.R;
import com.sy.app.list.ItemListAdapter;
import com.sy.app.common.AccountManager;
import com.sy.app.objects.TTUserInfo;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.utils.CommonUtils;

/**
 * Binds rows for the fans list. Every item in mList must be an TTUserRoomInfo, or the casts in
 * getUserInfo and getView throw ClassCastException.
 */
class ESRoomAdapter extends ItemListAdapter {
	protected static final int CHAT_ROOM = 2;
	final ESUserFansFragment fragment;

	ESRoomAdapter(ESUserFansFragment fansFragment) {
		fragment = fansFragment;
	}

	/**
	 * index is an adapter index, not a list row position; the fragment passes the clicked row
	 * position minus one.
	 */
	public TTUserInfo getUserInfo(int index) {
		return (TTUserRoomInfo) mList.get(index);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TTUserRoomInfo roomInfo = (TTUserRoomInfo) mList.get(position);
		ESRecentlyWatchedViewHolder holder;
		if (convertView == null) {
			holder = new ESRecentlyWatchedViewHolder();

			// Rows are inflated without a parent. The add-friend button is hidden and the arrow
			// shown only on this first inflation, so recycled rows keep that state.
			convertView = fragment.layoutInflater.inflate(R.layout.es_search_item, null);

			holder.headerView = ((ImageView) convertView.findViewById(R.id.imageview_room_hoster));
			holder.nickname = ((TextView) convertView.findViewById(R.id.tv_hoster_name));
			holder.actorView = ((ImageView) convertView.findViewById(R.id.es_actor_level));
			holder.richView = ((ImageView) convertView.findViewById(R.id.es_rich_level));
			holder.luckyIdView = ((ImageView) convertView.findViewById(R.id.es_luckyid_icon));
			holder.addFriendButton = ((TextView) convertView.findViewById(R.id.add_friend));

			holder.addFriendButton.setVisibility(View.GONE);

			((ImageView) convertView.findViewById(R.id.es_arrow)).setVisibility(View.VISIBLE);
		} else {
			// The holder comes from the tag set at the end of an earlier call for this same row
			// view.
			holder = (ESRecentlyWatchedViewHolder) convertView.getTag();
		}
		// With an empty nickname and a user id of 0 the text is not set, so a reused row keeps
		// whatever text it had.
		if ((roomInfo.getNickname().length() != 0) || (roomInfo.getUserId() != 0)) {
			holder.nickname.setText(roomInfo.getNickname());
		}
		// use the cached portrait file when present, otherwise load it asynchronously
		if ((roomInfo.getPortrait_128_url() != null) && (CommonUtils.FileIsExists(ImageLoader.getInstance().getDiscCache().get(roomInfo.getPortrait_128_url()).getPath()))) {
			// Decodes the cached file straight into the view instead of going through
			// displayImage.
			holder.headerView.setImageBitmap(CommonUtils.getBitmap(ImageLoader.getInstance().getDiscCache().get(roomInfo.getPortrait_128_url()).getPath()));
		} else {
			ImageLoader.getInstance().displayImage(roomInfo.getPortrait_128_url(), holder.headerView, AccountManager.getInstance().getDisplayOptions());
		}

		holder.actorView.setImageResource(CommonUtils.getActorLevelIcon(roomInfo.getActorLevel()));
		holder.richView.setImageResource(CommonUtils.getRichLevelIcon(roomInfo.getRichLevel()));
		holder.addFriendButton.setTag(roomInfo);
		// Set on every call; for a recycled row it is the same holder object that was read from
		// the tag.
		convertView.setTag(holder);

		return convertView;
	}

}
