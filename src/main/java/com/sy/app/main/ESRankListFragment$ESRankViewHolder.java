/*
 * Holds the views of one ranking row: name, avatar, actor and rich level icons, and gift count.
 */
package com.sy.app.main;

import android.widget.ImageView;
import android.widget.TextView;

class ESRankListFragment$ESRankViewHolder {
    public ImageView actorView;
    public TextView giftView;
    public ImageView icon;
    public TextView name;
    public ImageView richView;

    ESRankListFragment$ESRankViewHolder() {
    }
}
