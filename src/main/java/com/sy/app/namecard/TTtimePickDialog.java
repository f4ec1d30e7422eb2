/*
 * DatePickerDialog subclass whose show() also walks its window's view tree looking for the
 * DatePicker.
 */
package com.sy.app.namecard;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

public class TTtimePickDialog extends DatePickerDialog {



	public TTtimePickDialog(Context context, android.app.DatePickerDialog.OnDateSetListener ondate, int myear, int mmonth, int mday) {
		super(context, ondate,myear,mmonth,mday);
	}
	/**
	 * Depth-first search in pre-order that returns the first DatePicker found, descending into
	 * each nested ViewGroup before the next sibling. Returns null for a null group or when none
	 * exists.
	 */
	private DatePicker findDatePicker(ViewGroup group) {
		if (group != null) {
			for (int i = 0, j = group.getChildCount(); i < j; i++) {
				View child = group.getChildAt(i);
				if (child instanceof DatePicker) {
					return (DatePicker) child;
				} else if (child instanceof ViewGroup) {
					DatePicker result = findDatePicker((ViewGroup) child);
					if (result != null)
						return result;
				}
			}
		}
		return null;
	}


	@Override
	public void show() {
		super.show();
		// Searched after super.show() so the dialog's content is already in the decor view.
		ViewGroup rootView = (ViewGroup)getWindow().getDecorView();
		findDatePicker(rootView);
	}
}
