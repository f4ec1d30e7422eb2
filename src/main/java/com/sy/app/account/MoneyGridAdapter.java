/*
 * Shows recharge amounts in a grid and highlights the one at selectedIndex.
 * UnionpayItemClickListener sets that index and invalidates the grid to move the highlight.
 */
package com.sy.app.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sy.app.R;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public final class MoneyGridAdapter extends ArrayAdapter
{
    private Activity activity;
    private Context context;
    /**
     * Starts at 0, so the first amount is highlighted before any tap. An index outside the list
     * highlights none.
     */
    private int selectedIndex = 0;
    private ArrayList numbers = new ArrayList();

    public MoneyGridAdapter(Context context, ArrayList numbers, ArrayList keys)
    {
        super(context, 0, numbers);
        this.numbers = numbers;
        // The context must be an Activity, or this cast throws ClassCastException.
        this.activity = (Activity) context;
        this.context = context;
    }
    
    public void setSelectedIndex(int index)
    {
        selectedIndex = index;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater mInflater = activity.getLayoutInflater();
        // A fresh view is inflated on every call and convertView is ignored, so no recycled
        // background or color needs resetting.
        convertView = mInflater.inflate(R.layout.tt_fillmoney_number_item, null);
        TextView numCell = (TextView) convertView.findViewById(R.id.numberitem);
        // The amount's String.valueOf text fills the rmb format string.
        numCell.setText(String.format(context.getString(R.string.rmb), String.valueOf(numbers.get(position))));
        // Only the selected cell gets the menu background and the fixed pink text color. All
        // others get the normal background and es_custom_black.
        if (position == selectedIndex)
        {
            convertView.setBackgroundResource(R.drawable.es_room_mem_menu_bg);
            numCell.setTextColor(Color.parseColor("#ffe050e5"));
        }
        else
        {
            convertView.setBackgroundResource(R.drawable.es_room_mem_menu_bg_normal);
            numCell.setTextColor(context.getResources().getColor(R.color.es_custom_black));
        }
        return convertView;
    }
}
