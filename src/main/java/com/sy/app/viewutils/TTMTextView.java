/*
 * A TextView that always reports itself as focused.
 */
package com.sy.app.viewutils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TTMTextView extends TextView {
	public TTMTextView(Context context) {
        super(context);
    }

    public TTMTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * Returns true whatever the real focus is, so any TextView logic that checks focus treats this
     * view as focused.
     */
    @Override
    public boolean isFocused() {
    	return true;
    }

}
