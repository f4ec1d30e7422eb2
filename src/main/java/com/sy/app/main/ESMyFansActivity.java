/*
 * Hosts the fan list screen. It reuses the discussion-group layout, sets the fan-list title and
 * places a new ESMyFansFragment in the list container. As a DataLoadListener it swaps that
 * container for a no-data screen on a failed load or on a finished load with no rows. A finished
 * load with rows leaves the container as it is.
 */
package com.sy.app.main;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.data.DataLoadListener;
import com.sy.app.fragment.ESloadingNoDataFragment;

import java.util.List;

/**
 * 粉丝信息
 *
 */
@SuppressLint("ValidFragment")
public class ESMyFansActivity extends FragmentActivity implements DataLoadListener{
	/**
	 * Set to this in onCreate; the fragment and adapter reach their Context through it.
	 */
	ESMyFansActivity mContext;
	
	 private ESMyFansFragment contentFragment = null;
 

	
	public void onBackClick(View v)
	{
		this.finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Saved fragments are not restored, as they have no no-argument constructor: this screen
		// builds its own again below.
		super.onCreate(null);
		setContentView(R.layout.es_discussiongroup);
		mContext=this;
		TextView txt=(TextView) this.findViewById(R.id.es_title_text);
		txt.setText(R.string.es_my_fans);
		 contentFragment=null;
		 // A fresh fragment is built on every create, bound to this activity through its
		 // constructor.
		 contentFragment=new ESMyFansFragment(this);
		 FragmentManager m=getSupportFragmentManager();
		   FragmentTransaction t=m.beginTransaction();
		   t.replace(R.id.list_englishCorner_container, contentFragment);
		   t.commit();
		 

	}

	@Override
	public void onDataLoadFailed(int statCode, int loadType) {
		 // Both listener methods show the same message string and commit allowing state loss, so a
		 // callback arriving after the state has been saved can still replace the screen.
		 ESloadingNoDataFragment fragment=ESloadingNoDataFragment.newInstance(getResources().getString(R.string.es_no_discussion_group), 0);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		    ft.replace(R.id.list_englishCorner_container, fragment).commitAllowingStateLoss();

	}

	@Override
	public void onDataLoadFinished(List data, int loadType) {
		
		// data must not be null here; a non-empty list is left for the fragment to display.
		if(data.size()==0)
		{
		  
		    ESloadingNoDataFragment fragment=ESloadingNoDataFragment.newInstance(getResources().getString(R.string.es_no_discussion_group), 0);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		    ft.replace(R.id.list_englishCorner_container, fragment).commitAllowingStateLoss();
		}
	}

}
