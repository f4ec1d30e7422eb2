/*
 * Shows a list of PoiInfo places as rows of name and address, highlighting the row whose index
 * equals selectItem. The list and the selected index are both set from outside, and getView reads
 * both each time a row is drawn.
 */
package com.sy.app.main;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.sy.app.R;

import java.util.ArrayList;

class ESNearKTVAdpter extends BaseAdapter {
    /**
     * Index of the highlighted row. It starts at 0, so the first row is highlighted until
     * setSelectItem changes it.
     */
    private int selectItem = 0;
    /**
     * getView casts this to Activity to reach its layout inflater, so it must be an Activity.
     */
    private Context mContext;
    /**
     * Elements are read as PoiInfo, and getCount reports this list's size.
     */
    private ArrayList poiInfoList = new ArrayList();

    public ESNearKTVAdpter(Context context) {
        this.mContext = context;
    }

    public int getCount() {
        return this.poiInfoList.size();
    }

    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return 0;
    }

    public int getSelectItem() {
        return this.selectItem;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        ESNearKTVAdpter$NearKTVViewHolder nearKTVViewHolder = new ESNearKTVAdpter$NearKTVViewHolder(this);
        View inflate = ((Activity) this.mContext).getLayoutInflater().inflate(R.layout.es_ktv_list_item, null);
        nearKTVViewHolder.name = (TextView) inflate.findViewById(R.id.name);
        nearKTVViewHolder.location = (TextView) inflate.findViewById(R.id.location);
        inflate.setTag(nearKTVViewHolder);
        nearKTVViewHolder.name.setText(((PoiInfo) this.poiInfoList.get(i)).name);
        nearKTVViewHolder.location.setText(((PoiInfo) this.poiInfoList.get(i)).address);
        // Example: with selectItem 2, row 2 gets the selection color, and rows 0, 1 and 3 get
        // color 0, which is fully transparent and clears any background.
        if (i == this.selectItem) {
            inflate.setBackgroundResource(R.color.Left_SelectionColor);
        } else {
            inflate.setBackgroundColor(0);
        }
        return inflate;
    }

    /**
     * Keeps the given list itself, so later changes to it appear when the rows are next drawn.
     */
    public void setPoiInfoList(ArrayList arrayList) {
        this.poiInfoList = arrayList;
    }

    public void setSelectItem(int i) {
        this.selectItem = i;
    }
}
