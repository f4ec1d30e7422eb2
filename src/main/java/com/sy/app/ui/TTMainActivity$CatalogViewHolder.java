/*
 * Plain holder for a catalog entry's name text view and icon image view.
 */
package com.sy.app.ui;

import android.widget.ImageView;
import android.widget.TextView;

public class TTMainActivity$CatalogViewHolder {
    public TextView name;
    public ImageView icon;
    
    public TTMainActivity$CatalogViewHolder() {
    }
}
