/*
 * Shows a small centered progress dialog with an optional message and an animated spinner. create
 * builds, configures and shows it in one call, so the returned dialog is already on screen.
 */
package com.sy.app.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sy.app.R;

public class ProgressHUD extends Dialog {
	public ProgressHUD(Context context, int theme) {
		super(context, theme);
	}

	public static ProgressHUD create(Context context, CharSequence message,
			boolean indeterminate, boolean cancelable, boolean canceledOnTouchOutside,
			DialogInterface.OnCancelListener cancelListener) {

		ProgressHUD dialog = new ProgressHUD(context, R.style.ProgressHUD);
		dialog.setTitle("");
		dialog.setContentView(R.layout.progress_hud);

		// A null or empty message hides the text view entirely rather than leaving a blank line.
		if (message == null || message.length() == 0) {
			dialog.findViewById(R.id.message).setVisibility(View.GONE);
		} else {
			TextView txt = (TextView) dialog.findViewById(R.id.message);
			txt.setText(message);
		}
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Dims what lies behind the dialog only lightly; 0 would leave it undimmed and 1 fully
		// dark.
		lp.dimAmount = 0.2f;
		dialog.getWindow().setAttributes(lp);
		dialog.show();

		return dialog;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	    // Runs on every focus change, whether focus is gained or lost, and starts the spinner's
	    // AnimationDrawable background from here rather than in create.
	    ImageView imageView = (ImageView) findViewById(R.id.spinnerImageView);
	    AnimationDrawable spinner = (AnimationDrawable) imageView.getBackground();
	    spinner.start();
	}
}
