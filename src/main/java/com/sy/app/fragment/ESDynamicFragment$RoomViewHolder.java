/*
 * Caches one dynamic row's four child views; stored in the row's tag.
 */
package com.sy.app.fragment;

import android.widget.ImageView;
import android.widget.TextView;

class ESDynamicFragment$RoomViewHolder {
    public TextView message;
    public ImageView icon;
    public TextView count;
    public TextView time;


}
