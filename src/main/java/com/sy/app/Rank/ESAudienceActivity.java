/*
 * Screen that lists a room's audience: onCreate reads the room from the launching Intent, sets the
 * title and puts a new ESAudienceFragment for that room into the list container.
 */
package com.sy.app.Rank;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.room.RoomUtil;

public class ESAudienceActivity extends FragmentActivity {

	private ESAudienceFragment contentFragment;
	private ESAudienceActivity mContext;
	private TTUserRoomInfo roomInfo;
	/**
	 * Empty handler, so the right button has no effect on this screen.
	 */
	public void OnRightBtnClick(View sender) {

	}
	public void onBackClick(View v) {
		finish();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Saved fragments are not restored, as they have no no-argument constructor: this screen
		// builds its own again below.
		super.onCreate(null);
		setContentView(R.layout.es_discussiongroup);
		mContext = this;
		roomInfo = RoomUtil.getRoomInfo(this.getIntent());
		
		((TextView)findViewById(R.id.es_title_text)).setText("观众");
		contentFragment = null;
		// The fragment receives this activity and the room through its constructor rather than
		// through arguments.
		contentFragment = new ESAudienceFragment(this, roomInfo);
		
		// commitAllowingStateLoss does not throw if state was already saved, but the change may
		// then be lost.
		getSupportFragmentManager().beginTransaction().
				replace(R.id.list_englishCorner_container, contentFragment).commitAllowingStateLoss();
	}
}
