/*
 * Fills each ranking row from the TTUserRoomInfo at that position. It reads the owning fragment's
 * rankType to decide which figure the row shows, and uses the fragment's inflater to build the
 * row. Avatars come from the image loader's disk cache when the file is there, and otherwise
 * through an asynchronous load.
 */
package com.sy.app.main;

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
 * Draws ranking rows from mList. Every element must be an TTUserRoomInfo, because each is cast
 * when read.
 */
class ESRankListFragment$ESRoomAdapter extends ItemListAdapter {
    protected static final int CHAT_ROOM = 2;
    /**
     * Supplies layoutInflater, rankType and string resources for every row.
     */
    final ESRankListFragment fragment;

    ESRankListFragment$ESRoomAdapter(ESRankListFragment eSRankListFragment) {
        this.fragment = eSRankListFragment;
    }

    /**
     * position indexes mList directly, so a caller holding a list position must adjust it first.
     */
    public TTUserInfo getUserInfo(int position) {
        return (TTUserRoomInfo) this.mList.get(position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TTUserRoomInfo es_usrInfo = (TTUserRoomInfo) this.mList.get(position);
        ESRankListFragment$ESRankViewHolder viewHolder = new ESRankListFragment$ESRankViewHolder();
        View convertView2 = this.fragment.layoutInflater.inflate(R.layout.es_rank_list_item, null);
        ((ImageView) convertView2.findViewById(R.id.rank_idx)).setImageResource(CommonUtils.getRankIcon(position));
        viewHolder.name = (TextView) convertView2.findViewById(R.id.name);
        viewHolder.actorView = (ImageView) convertView2.findViewById(R.id.a_lv);
        viewHolder.richView = (ImageView) convertView2.findViewById(R.id.r_lv);
        viewHolder.icon = (ImageView) convertView2.findViewById(R.id.avatar);
        viewHolder.giftView = (TextView) convertView2.findViewById(R.id.moneyText);
        convertView2.setTag(viewHolder);
        viewHolder.name.setText(es_usrInfo.getNickname());
        // The icon's tag holds the avatar URL.
        viewHolder.icon.setTag(es_usrInfo.getPortrait_128_url());
        // Only one figure is set per row: rankType 0 shows the actor level icon, 1 shows the rich
        // level icon, and any other value shows the gift count formatted from getMax.
        if (this.fragment.rankType == 0) {
            viewHolder.actorView.setImageResource(CommonUtils.getActorLevelIcon(es_usrInfo.getActorLevel()));
        } else if (this.fragment.rankType == 1) {
            viewHolder.richView.setImageResource(CommonUtils.getRichLevelIcon(es_usrInfo.getRichLevel()));
        } else {
            viewHolder.giftView.setText(String.format(this.fragment.getString(R.string.es_count_format), new Object[]{Integer.valueOf(es_usrInfo.getMax())}));
        }
        // Use the cached avatar file when present, otherwise load it asynchronously
        if (es_usrInfo.getPortrait_128_url() == null || !CommonUtils.FileIsExists(ImageLoader.getInstance().getDiskCache().get(es_usrInfo.getPortrait_128_url()).getPath())) {
            ImageLoader.getInstance().displayImage(es_usrInfo.getPortrait_128_url(), viewHolder.icon, AccountManager.getInstance().getDisplayOptions());
        } else {
            // The cached file is decoded right here, on the thread calling getView.
            viewHolder.icon.setImageBitmap(CommonUtils.getBitmap(ImageLoader.getInstance().getDiskCache().get(es_usrInfo.getPortrait_128_url()).getPath()));
        }
        return convertView2;
    }
}
