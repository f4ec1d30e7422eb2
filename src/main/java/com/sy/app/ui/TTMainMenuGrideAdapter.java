/*
 * Feeds a grid of catalog entries, each drawn as an icon above its name in a reused
 * tt_catalog_item row. getView matches each entry's name against four string resources to choose
 * an icon pair. It then compares the row's position with selectItem to pick either the pressed
 * icon with white text or the plain icon with the unselected color. setSelectItem only stores the
 * position, so the grid shows the change only when its rows are drawn again.
 */
package com.sy.app.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.objects.TTCatalogInfo;

import java.util.ArrayList;

public class TTMainMenuGrideAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Replaced by the constructor's list, which may be null; getCount then reports 0 and getItem
     * returns null.
     */
    private ArrayList catalogInfos = new ArrayList();
    /**
     * Position of the highlighted cell; the start value -1 matches no position, so no cell is
     * highlighted.
     */
    private int selectItem = -1;

    public TTMainMenuGrideAdapter(Context context, ArrayList catalogInfos) {
        this.mContext = context;
        this.catalogInfos = catalogInfos;
    }

    public int getCount() {
        return catalogInfos == null ? 0 : catalogInfos.size();
    }

    public TTCatalogInfo getItem(int position) {
        return catalogInfos == null ? null : (TTCatalogInfo)catalogInfos.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TTCatalogInfo catalogInfo = (TTCatalogInfo) catalogInfos.get(position);
        TTMenuHolder holder;
        // A new row is inflated and its views are cached in a holder stored as the tag; a recycled
        // row gives back that holder, so findViewById runs once per row.
        if (convertView == null) {
            holder = new TTMenuHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tt_catalog_item, null);
            holder.catalogImage = ((ImageView) convertView.findViewById(R.id.tt_catalog_image));
            holder.catalogName = ((TextView) convertView.findViewById(R.id.tt_catalog_text));
            convertView.setTag(holder);
        } else {
            holder = (TTMenuHolder)convertView.getTag();
        }

        // Names are compared with localized strings. A name that matches none of the four keeps
        // the color and image the row already had, from the layout or from an earlier position.
        if (catalogInfo.getCatalogName().equals(mContext.getString(R.string.tt_show))) {
            if (selectItem == position) {
                holder.catalogName.setTextColor(Color.rgb(255, 255, 255));
                holder.catalogImage.setImageResource(R.drawable.tt_home_classify_live_p);
            } else {
                holder.catalogName.setTextColor(Color.rgb(224, 81, 229));
                holder.catalogImage.setImageResource(R.drawable.tt_home_classify_live);
            }
        } else if (catalogInfo.getCatalogName().equals(mContext.getString(R.string.tt_main_encounters))) {
            if (selectItem == position) {
                holder.catalogName.setTextColor(Color.rgb(255, 255, 255));
                holder.catalogImage.setImageResource(R.drawable.tt_home_classify_across_p);
            } else {
                holder.catalogName.setTextColor(Color.rgb(224, 81, 229));
                holder.catalogImage.setImageResource(R.drawable.tt_home_classify_across);
            }
        } else if (catalogInfo.getCatalogName().equals(mContext.getString(R.string.tt_appointment))) {
            if (selectItem == position) {
                holder.catalogName.setTextColor(Color.rgb(255, 255, 255));
                holder.catalogImage.setImageResource(R.drawable.tt_home_classify_date_p);
            } else {
                holder.catalogName.setTextColor(Color.rgb(224, 81, 229));
                holder.catalogImage.setImageResource(R.drawable.tt_home_classify_date);
            }
        } else if (catalogInfo.getCatalogName().equals(mContext.getString(R.string.tt_main_game))) {
            if (selectItem == position) {
                holder.catalogName.setTextColor(Color.rgb(255, 255, 255));
                holder.catalogImage.setImageResource(R.drawable.tt_home_classify_game_p);
            } else {
                holder.catalogName.setTextColor(Color.rgb(224, 81, 229));
                holder.catalogImage.setImageResource(R.drawable.tt_home_classify_game);
            }
        }
        holder.catalogName.setText(catalogInfo.getCatalogName());

        return convertView;
    }

    /**
     * Only stores the position; rows pick it up the next time getView draws them.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    /**
     * Cached child views of one row; getView reads only catalogImage and catalogName.
     */
    class TTMenuHolder {
        public ImageView catalogImage;
        public TextView catalogName;
        public ImageView leftLineImage;
        public ImageView rightLineImage;
        public ImageView bottomLineImage;
    }

    public int getSelectItem() {
        return selectItem;
    }
}
