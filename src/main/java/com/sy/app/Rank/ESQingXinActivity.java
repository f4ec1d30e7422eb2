/*
 * Hosts the gift ranking screen. onCreate reads the user id from the launching intent, sets the
 * title and places a newly built ranking fragment in the container. The fragment reads the id and
 * context back from this activity. The DataLoadListener callbacks here are empty, because the
 * fragment registers itself with its loader.
 */
package com.sy.app.Rank;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.data.DataLoadListener;

import java.util.List;

public class ESQingXinActivity extends FragmentActivity implements DataLoadListener{
	Context mContext;
	int userId;
	private ESQingXinActivity$ESQingXinFragment contentFragment=null;
	public void onBackClick(View v){
		finish();
	}
	@Override
	protected void onResume(){
		super.onResume();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Saved fragments are not restored, as they have no no-argument constructor: this screen
		// builds its own again below.
		super.onCreate(null);
		setContentView(R.layout.es_discussiongroup);
		
		Bundle bundle=getIntent().getExtras();
		// The extras must hold an Integer under this key; a missing bundle or key throws when
		// unboxed.
		userId=(Integer)bundle.get("com.es.app.Rank.ESRank.userId");
		mContext = this;
		
		TextView titleText = (TextView) findViewById(R.id.es_title_text);
		titleText.setText(R.string.es_room_week_start_rank_title);
		
		contentFragment = null;
		contentFragment = new ESQingXinActivity$ESQingXinFragment(this);
		getSupportFragmentManager().beginTransaction().replace(R.id.list_englishCorner_container, contentFragment).commitAllowingStateLoss();
				
	}

	@Override
	public void onDataLoadFailed(int arg0, int arg1) {
		
	}

	@Override
	public void onDataLoadFinished(List arg0, int arg1) {
		
	}

}
