/*
 * Collects a title, a message and two optional button labels with listeners through chained
 * setters, then create inflates the shared dialog layout and fills it. The message goes into a new
 * EditText that takes the place of everything in the layout's content container, and setButton
 * wires each button or hides it. The setters only store values, so a change affects only dialogs
 * created afterwards.
 */
package com.sy.app.viewutils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sy.app.R;

/**
 * Builds a TTCustomEditDialog: the layout of TTDialogBuilder with an edit field, holding the
 * message, in place of the message text. A button whose text is null is hidden.
 */
public class EditDialogBuilder {

	private Context context;
	DialogInterface.OnClickListener positiveListener;
	DialogInterface.OnClickListener negativeListener;

	private String title;
	private String message;
	private String positiveText;
	private String negativeText;

	public EditDialogBuilder(Context context) {
		this.context = context;
	}

	public EditDialogBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	public EditDialogBuilder setMessage(String message) {
		this.message = message;
		return this;
	}

	public EditDialogBuilder setNegativeButton(String btnNametext, final DialogInterface.OnClickListener listener) {
		this.negativeText = btnNametext;
		negativeListener = listener;
		return this;
	}

	public EditDialogBuilder setPositiveButton(String btnNametext, final DialogInterface.OnClickListener listener) {
		this.positiveText = btnNametext;
		positiveListener = listener;
		return this;
	}

	public TTCustomEditDialog create() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final TTCustomEditDialog dialog = new TTCustomEditDialog(context, R.style.Dialog);
		// A tap outside the dialog does not close it; the buttons do.
		dialog.setCanceledOnTouchOutside(false);
		// Inflated without a parent; setContentView below attaches it to the dialog.
		View layout = inflater.inflate(R.layout.tt_custom_dialog_layout, null);
		((TextView) layout.findViewById(R.id.title)).setText(title);
		setButton(dialog, (TextView) layout.findViewById(R.id.positiveButton), positiveText,
				positiveListener, DialogInterface.BUTTON_POSITIVE);
		setButton(dialog, (TextView) layout.findViewById(R.id.negativeButton), negativeText,
				negativeListener, DialogInterface.BUTTON_NEGATIVE);

		// The field is created in code with the message as its starting text, so it can be edited
		// in place.
		EditText edit = new EditText(context);
		edit.setText(message);
		LinearLayout content = (LinearLayout) layout.findViewById(R.id.content);
		// Clears the layout's own message views so the edit field is the only content.
		content.removeAllViews();
		content.addView(edit, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.setContentView(layout);
		return dialog;
	}

	/** A click calls the listener, then closes the dialog. */
	private void setButton(final TTCustomEditDialog dialog, TextView button, String text,
			final DialogInterface.OnClickListener listener, final int which) {
		// A null label hides the button with GONE, so it takes no space; an empty label still
		// shows an empty button.
		if (text == null) {
			button.setVisibility(View.GONE);
			return;
		}
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a null listener the button only closes the dialog.
				if (listener != null) {
					listener.onClick(dialog, which);
				}
				// Dismiss comes after the listener, so the listener still sees the dialog open and
				// its field filled.
				dialog.dismiss();
			}
		});
	}
}
