package com.sy.app.room.message;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import com.sy.app.room.RoomActivities;

/**
 * Makes the links of a room notice open in the room's activity page instead of a browser.
 */
public class UrlUtils {

	/**
	 * Returns a copy of spanned where each link, when tapped, starts RoomActivities with the link
	 * as "url" and the room as "roomid". Text without links comes back unchanged.
	 */
	public static Spanned parseUrl(final Context context, Spanned spanned, final long roomId) {
		SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
		URLSpan[] spans = builder.getSpans(0, builder.length(), URLSpan.class);
		for (URLSpan span : spans) {
			final String url = span.getURL();
			int start = builder.getSpanStart(span);
			int end = builder.getSpanEnd(span);
			int flags = builder.getSpanFlags(span);
			builder.removeSpan(span);
			builder.setSpan(new RoomLinkSpan(context, url, roomId), start, end, flags);
		}
		return builder;
	}

	static class RoomLinkSpan extends ClickableSpan {
		private final Context context;
		private final String url;
		private final long roomId;

		RoomLinkSpan(Context context, String url, long roomId) {
			this.context = context;
			this.url = url;
			this.roomId = roomId;
		}

		@Override
		public void onClick(View widget) {
			Intent intent = new Intent(context, RoomActivities.class);
			intent.putExtra("url", url);
			intent.putExtra("roomid", (int) roomId);
			context.startActivity(intent);
		}
	}
}
