/*
 * A Dialog built with an explicit theme resource; it adds nothing to Dialog.
 */
package com.sy.app.viewutils;

import android.app.Dialog;
import android.content.Context;

public class TTCustomDialog extends Dialog {

	public TTCustomDialog(Context context, int theme) {
		super(context, theme);
	}
	
}
