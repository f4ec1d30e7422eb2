/*
 * Holds a row's name and location text views, plus the adapter that created the holder.
 */
package com.sy.app.main;

import android.widget.TextView;

public class ESNearKTVAdpter$NearKTVViewHolder {
    public TextView location;
    public TextView name;
    final ESNearKTVAdpter adapter;

    public ESNearKTVAdpter$NearKTVViewHolder(ESNearKTVAdpter eSNearKTVAdpter) {
        this.adapter = eSNearKTVAdpter;
    }
}
