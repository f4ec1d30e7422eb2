/*
 * Caches a row's title and grid views so that GiftCardAdapter.getView can reuse recycled rows.
 */
package com.sy.app.account;

import android.widget.GridView;
import android.widget.TextView;

class GiftViewHolder2
{
    final GiftCardAdapter adapter;
    TextView title;
    GridView grid;

    GiftViewHolder2(GiftCardAdapter adapter)
    {
        this.adapter = adapter;
    }
}
