/*
 * Adapter that turns each dynamic item into a row showing an optional image, the author's nickname
 * and content, the publish time and the comment count. Rows are inflated with the owning
 * fragment's inflater and recycled through a view holder stored in the row tag.
 */
package com.sy.app.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sy.app.R;
import com.sy.app.list.ItemListAdapter;
import com.sy.app.common.AccountManager;
import com.sy.app.objects.ESDynamicInfo;
import com.sy.app.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

class ESDynamicFragment$ESRoomAdapter extends ItemListAdapter {
    final ESDynamicFragment dynamicFragment;

    ESDynamicFragment$ESRoomAdapter(ESDynamicFragment fragment) {
        this.dynamicFragment = fragment;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        ESDynamicInfo esdynamicinfo = (ESDynamicInfo)mList.get(i);
        ESDynamicFragment$RoomViewHolder roomviewholder;
        // A new row is inflated only when no recycled view is given; otherwise the holder cached
        // in the tag avoids repeated findViewById calls.
        if(view == null) {
            roomviewholder = new ESDynamicFragment$RoomViewHolder();
            view = ((ESDynamicFragment) dynamicFragment).layoutInflater.inflate(R.layout.es_dynamic_item, null);
            roomviewholder.message = (TextView)view.findViewById(R.id.es_dynamic_message);
            roomviewholder.icon = (ImageView)view.findViewById(R.id.es_namecard_dynamic_image);
            roomviewholder.count = (TextView)view.findViewById(R.id.es_dynamic_count);
            roomviewholder.time = (TextView)view.findViewById(R.id.es_dynamic_time);
            view.setTag(roomviewholder);
        } else {
            roomviewholder = (ESDynamicFragment$RoomViewHolder)view.getTag();
        }
        // A null path hides the image, which matters for recycled rows that showed an image
        // before.
        if(esdynamicinfo.getPathPrefix() == null) {
            roomviewholder.icon.setVisibility(View.GONE);
        } else {
            roomviewholder.icon.setVisibility(View.VISIBLE);
            roomviewholder.icon.setTag(esdynamicinfo.getPathPrefix());
            String s = esdynamicinfo.getPathPrefix();
            // use the cached file when it exists, otherwise load it
            if(s != null && CommonUtils.FileIsExists(ImageLoader.getInstance().getDiscCache().get(s).getPath())) {
                roomviewholder.icon.setImageBitmap(CommonUtils.getBitmap(ImageLoader.getInstance().getDiscCache().get(s).getPath()));
            } else {
                ImageLoader.getInstance().displayImage(esdynamicinfo.getPathPrefix(), roomviewholder.icon, AccountManager.getInstance().getImageOptions());
            }
        }
        // Nickname and content are joined by a fullwidth colon.
        roomviewholder.message.setText(String.format("%s\uFF1A%s", new Object[] {
            esdynamicinfo.getNickname(), esdynamicinfo.getContent()
        }));
        // publishedTime is read as epoch milliseconds and shown as month/day with 24-hour time,
        // without a year.
        String time = (new SimpleDateFormat("MM/dd HH:mm:ss")).format(new Date(esdynamicinfo.getPublishedTime()));
        roomviewholder.time.setText(time);
        roomviewholder.count.setText(String.valueOf(esdynamicinfo.getCommentCount()));
        return view;
    }
}
