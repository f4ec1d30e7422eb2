package com.sy.app.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.sy.app.objects.ESNotification;
import com.sy.app.ui.TTMainActivity;
import com.sy.app.utils.CommonUtils;

/**
 * Opened by a tap on a pushed message (extra "mesObject", an ESNotification) and by a tap on a
 * news row. It shows nothing itself: it opens what the message points at and finishes. A message
 * with a room enters that room, one with an address opens it in the browser, and any other brings
 * up the home screen when the app is not running.
 */
public class TransActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ESNotification notification = (ESNotification) getIntent().getSerializableExtra("mesObject");
		if (notification != null && notification.getUserRoomInfo().getRoomId() > 0) {
			// The open room, if any, is left without asking: the user chose this one.
			CommonUtils.enterOtherChatRoom(notification.getUserRoomInfo(), this, 0);
		} else if (notification != null && notification.getUrl() != null && notification.getUrl().length() > 0) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(notification.getUrl())));
		} else if (TTMainActivity.getMainActivity() == null) {
			startActivity(new Intent(this, TTMainActivity.class));
		}
		finish();
	}
}
