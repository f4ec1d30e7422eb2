/*
 * Reads one user from the JSON string extra "userInfo", sets the title from es_fans_title_format
 * filled with that user's nickname, and hosts an ESUserFansFragment for that user in the list
 * container. The user must be parsed before initializeComponent, which hands it to the fragment.
 */
package com.sy.app.namecard;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.objects.ESUserInfo;
import com.sy.app.utils.JSONUtils;

public class ESUserFansActivity extends FragmentActivity {

	private ESUserFansFragment contentFragment;
	private ESUserInfo userInfo;
	
	public void onBackClick(View v) {
		this.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Saved fragments are not restored, as they have no no-argument constructor: this screen
		// builds its own again below.
		super.onCreate(null);
		
		Bundle extras = getIntent().getExtras();
		// The extras bundle and its "userInfo" entry are used without checks, so the intent that
		// starts this screen must supply them.
		userInfo = (ESUserInfo) JSONUtils.FromJson(extras
				.getString("userInfo"), ESUserInfo.class);
		
		setContentView(R.layout.es_discussiongroup);
		TextView activityTitle = (TextView) this
				.findViewById(R.id.es_title_text);
		activityTitle.setText(String.format(this.getString(R.string.es_fans_title_format),
				userInfo.getNickname()));
		initializeComponent();
	}

	private void initializeComponent() {
		contentFragment = null;
		contentFragment = new ESUserFansFragment(this,userInfo);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		ft.replace(R.id.list_englishCorner_container, contentFragment);
		// The commit is allowed even after state has been saved. Using replace keeps a single
		// fragment in the container.
		ft.commitAllowingStateLoss();
	}

}
