/*
 * Adapter for the recipient pop-up list. Each row is a single-line TextView built in code, and its
 * text comes from the layout's getItemName. There is one row per member in a meet room, and one
 * extra leading send-to-all row otherwise. Items are identified by position alone; the click
 * handler resolves them against memArray itself.
 */
package com.sy.app.room.poplayout;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.common.ScreenMetrics;

final class TTRoomBottom$ChatToListView extends BaseAdapter {
    private TTRoomBottom$ChatToListLayout listLayout;
    final TTRoomBottom owner;

    TTRoomBottom$ChatToListView(TTRoomBottom owner, TTRoomBottom$ChatToListLayout listLayout) {
        this.owner = owner;
        this.listLayout = listLayout;
    }

    @Override
    public final int getCount() {
        // For example, 3 members give 3 rows in a meet room and 4 rows otherwise.
        return this.owner.bMeetChatRoom ? this.owner.memArray.size() : this.owner.memArray.size() + 1;
    }

    @Override
    public final Object getItem(int position) {
        // No item objects are exposed; TTRoomBottom$onListViewClick looks members up by position.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // New rows are styled only once, while recycled rows only get their text replaced.
        if (convertView == null) {

            convertView = new TextView(this.owner.context);
            ((TextView) convertView).setTextColor(this.owner.context.getResources()
                    .getColor(R.color.tt_common_text_color));
            ((TextView) convertView).setGravity(Gravity.CENTER);
            ((TextView) convertView).setSingleLine(true);
            ((TextView) convertView).setEllipsize(TextUtils.TruncateAt.END);
            AbsListView.LayoutParams lay = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            // The 30dp row height matches the 30dp per row used to place the pop-up in
            // getLocationY and TTRoomBottom$ChattoOnClick.
            lay.height = (int) (30 * ScreenMetrics.density);
            ((TextView) convertView).setPadding((int) (2 * ScreenMetrics.density), 0,
                    (int) (2 * ScreenMetrics.density), 0);
            ((TextView) convertView).setLayoutParams(lay);
            ((TextView) convertView).setText(this.listLayout.getItemName(position));
        } else {
            ((TextView) convertView).setText(this.listLayout.getItemName(position));
        }
        return convertView;
    }
}
