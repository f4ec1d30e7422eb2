/*
 * Binds each TTSongInfo in the list to a reused row and starts a checked order for the chosen
 * song. getView keeps a SongHolder in each row's tag, so recycled rows skip the view lookups. On
 * every bind, the order button gets a new listener for the row's current song. onOrderClick
 * checks, in order, login, the listener, then the balance. Only then does it show a confirmation
 * whose OK button sends the order to the room.
 */
package com.sy.app.room;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.common.RoomActionListener;
import com.sy.app.objects.TTSongInfo;
import com.sy.app.utils.CommonUtils;

import java.util.ArrayList;

/**
 * The room's song list: name, original singer and an order button. Ordering needs a login and
 * enough money for the song's price, asks for confirmation, then goes to the room.
 */
public class ESSongListAdapter extends BaseAdapter {

	private final Context mContext;
	/**
	 * The list is kept as given, not copied, so the caller's changes show after a data-set change
	 * notice. getView casts each element to TTSongInfo.
	 */
	private final ArrayList mSongList;
	private final RoomActionListener mRoomImplement;

	public ESSongListAdapter(Context context, ArrayList songList, RoomActionListener roomImplement) {
		mContext = context;
		mSongList = songList;
		mRoomImplement = roomImplement;
	}

	@Override
	public int getCount() {
		return mSongList.size();
	}

	@Override
	public Object getItem(int position) {
		return mSongList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids do not stay with a song when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SongHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.tt_song_list_item, null);
			holder = new SongHolder();
			holder.name = (TextView) convertView.findViewById(R.id.song_item_name);
			holder.singer = (TextView) convertView.findViewById(R.id.song_item_singer);
			holder.order = (TextView) convertView.findViewById(R.id.song_item_status);
			convertView.setTag(holder);
		} else {
			holder = (SongHolder) convertView.getTag();
		}
		final TTSongInfo song = (TTSongInfo) mSongList.get(position);
		holder.name.setText(song.getSongName());
		holder.singer.setText(song.getOriginalSinger());
		holder.order.setText(R.string.tt_song_order);
		// The listener is set again on every bind so that a recycled row orders its current song,
		// not one from an earlier row.
		holder.order.setOnClickListener(v -> onOrderClick(song));
		return convertView;
	}

	private void onOrderClick(final TTSongInfo song) {
		if (!AccountManager.getInstance().isLogin()) {
			// The login prompt appears only when the context is ESRoomSongActivity; in any other
			// context the tap does nothing.
			if (mContext instanceof ESRoomSongActivity) {
				((ESRoomSongActivity) mContext).showHideLoginDialog();
			}
			return;
		}
		if (mRoomImplement == null) {
			return;
		}
		// Only a price above the balance blocks the order. A price of 100 with a balance of 100
		// goes ahead to the dialog.
		if (song.getPrice() > AccountManager.getInstance().getUserInfo().getMoney()) {
			CommonUtils.showToast(mContext, mContext.getString(R.string.tt_balance_not_enought));
			return;
		}
		CommonUtils.showDlg(mContext, mContext.getString(R.string.es_room_choice_song),
				String.format(mContext.getString(R.string.tt_song_order_confirm), song.getSongName(),
						String.valueOf(song.getPrice())),
				mContext.getString(R.string.es_ok), (DialogInterface dialog, int which) -> {
					dialog.dismiss();
					// The order is sent only after OK. The toast that follows confirms that it was
					// sent, not that it was accepted.
					mRoomImplement.sendOrderSong(song);
					CommonUtils.showToast(mContext, mContext.getString(R.string.tt_song_order_sent));
				}, mContext.getString(R.string.es_cancel), CommonUtils.getCancelListener());
	}

	static final class SongHolder {
		TextView name;
		TextView singer;
		TextView order;
	}
}
