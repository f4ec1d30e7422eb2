/*
 * Lists VIP price options, showing a duration and a price for each TTPropPriceInfo. The context
 * must be an Activity because the constructor casts it.
 */
package com.sy.app.account;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.objects.TTPropPriceInfo;

import java.util.ArrayList;

public final class VipPriceAdapter extends ArrayAdapter
{
    private ArrayList priceItems = new ArrayList();
    private Activity activity;
    private Context context;
    
    public VipPriceAdapter(Context context, ArrayList priceItems)
    {
        super(context, 0, priceItems);
        this.context = context;
        this.priceItems = priceItems;
        this.activity = (Activity) context;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater mInflater = activity.getLayoutInflater();
        // A new row is inflated on every call and convertView is ignored, so each row is built
        // from scratch.
        convertView = mInflater.inflate(R.layout.tt_shop_buy_vip_list_item, null);
        TextView durationText = (TextView) convertView.findViewById(R.id.dura);
        TextView priceText = (TextView) convertView.findViewById(R.id.price);
        TTPropPriceInfo priceInfo = (TTPropPriceInfo) priceItems.get(position);
        // A validity period of -1 marks the permanent option, shown with es_vip_forever. Any other
        // value, for example 3, fills the es_buy_vip_month format.
        if (priceInfo.getPeriodOfValidity() != -1)
            durationText.setText(String.format(
                context.getResources().getString(R.string.es_buy_vip_month),
                priceInfo.getPeriodOfValidity()));
        else
            durationText.setText(context.getResources().getString(R.string.es_vip_forever));
        // The price fills the es_song_info_five format string.
        priceText.setText(String.format(
            context.getResources().getString(R.string.es_song_info_five),
            priceInfo.getPropPrice()));
        return convertView;
    }
}
