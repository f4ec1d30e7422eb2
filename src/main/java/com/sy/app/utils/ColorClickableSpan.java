package com.sy.app.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Clickable text drawn in a given colour without an underline. The host TextView needs
 * LinkMovementMethod for clicks to arrive. The listener may be null: the text is then only
 * coloured.
 */
public class ColorClickableSpan extends ClickableSpan {

	public interface OnClickListener {
		void onClick(View v);
	}

	private final int color;
	private final OnClickListener listener;

	public ColorClickableSpan(int color, OnClickListener listener) {
		this.color = color;
		this.listener = listener;
	}

	@Override
	public void onClick(View widget) {
		if (listener != null) {
			listener.onClick(widget);
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(color);
		ds.setUnderlineText(false);
	}
}
