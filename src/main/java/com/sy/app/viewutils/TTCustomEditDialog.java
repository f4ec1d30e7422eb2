/*
 * A Dialog created with a given theme resource and no extra behavior.
 */
package com.sy.app.viewutils;

import android.app.Dialog;
import android.content.Context;

public class TTCustomEditDialog extends Dialog {

	public TTCustomEditDialog(Context context, int theme) {
		super(context, theme);
	}
}
