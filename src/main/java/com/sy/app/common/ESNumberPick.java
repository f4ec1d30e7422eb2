/*
 * Adapts the platform value-change callback so that listeners receive the picker typed as
 * ESNumberPick.
 */
package com.sy.app.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * The platform number picker, telling a NumberPickListener of value changes.
 */
public class ESNumberPick extends NumberPicker {

	public ESNumberPick(Context context) {
		super(context);
	}

	public ESNumberPick(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ESNumberPick(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnValueChangedListener(final NumberPickListener listener) {
		// A null listener clears the platform callback. Without this check, null would be wrapped
		// in a lambda that throws on the next change.
		if (listener == null) {
			super.setOnValueChangedListener(null);
			return;
		}
		// The platform's picker argument is ignored, and this picker is passed in its place.
		super.setOnValueChangedListener(
				(picker, oldVal, newVal) -> listener.onValueChange(ESNumberPick.this, oldVal, newVal));
	}
}
