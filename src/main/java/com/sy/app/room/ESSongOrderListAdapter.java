/*
 * Shows the room's ordered songs in the same row layout as the song list. The singer field holds
 * the ordering user's nickname, and the status field holds a waiting or done label. There is no
 * holder, so each bind looks up all three views again.
 */
package com.sy.app.room;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.objects.ESOrderSongInfo;

import java.util.ArrayList;

/**
 * The songs ordered in the room: song name, the fan who ordered it, and whether it has been sung
 * (status 0 waits, any other value is done).
 */
public class ESSongOrderListAdapter extends BaseAdapter {

	private final Context mContext;
	private final ArrayList mOrderSongList;

	public ESSongOrderListAdapter(Context context, ArrayList orderSongList) {
		mContext = context;
		mOrderSongList = orderSongList;
	}

	@Override
	public int getCount() {
		return mOrderSongList.size();
	}

	@Override
	public Object getItem(int position) {
		return mOrderSongList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when there is none to reuse. A recycled row simply has all
			// three texts written over it.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.tt_song_list_item, null);
		}
		// Each element must be an ESOrderSongInfo, or this cast fails.
		ESOrderSongInfo song = (ESOrderSongInfo) mOrderSongList.get(position);
		((TextView) convertView.findViewById(R.id.song_item_name)).setText(song.getSongName());
		((TextView) convertView.findViewById(R.id.song_item_singer)).setText(song.getUserNickName());
		((TextView) convertView.findViewById(R.id.song_item_status)).setText(
				song.getStatus() == 0 ? R.string.tt_song_status_wait : R.string.tt_song_status_done);
		return convertView;
	}
}
