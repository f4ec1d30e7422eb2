package com.sy.app.room;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.utils.CommonUtils;

/**
 * The red packet page of a room (extra "roomId", a long): the rules and a button that opens
 * TTSendRedPacketActivity. A packet can only go into the room still open; once it is sent this
 * page closes too.
 */
public class TTRedPacketActivity extends Activity {

	private static final int REQUEST_SEND = 1;

	private long mRoomId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_red_packet_activity);
		((TextView) findViewById(R.id.es_title_text)).setText(R.string.tt_room_repacket);
		mRoomId = getIntent().getLongExtra("roomId", 0);
	}

	public void onBackClick(View v) {
		finish();
	}

	public void onSendRedPacketClick(View v) {
		if (ChatRoom.getInstance() == null || ChatRoom.getInstance().getRoomInfo().getRoomId() != mRoomId) {
			CommonUtils.showToast(this, getString(R.string.tt_red_packet_no_room));
			return;
		}
		startActivityForResult(new Intent(this, TTSendRedPacketActivity.class), REQUEST_SEND);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SEND && resultCode == RESULT_OK) {
			CommonUtils.showToast(this, getString(R.string.tt_send_red_packet_success));
			finish();
		}
	}
}
