package com.sy.app.main;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.fragment.TTSearchFragment;

/**
 * Search screen of the home bar. It hosts TTSearchFragment and hands it the extra "searchType"
 * (TTSearchFragment.SEARCH_PEOPLE for users only; without it users and rooms are searched).
 */
public class TTSearch extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_search);
		((TextView) findViewById(R.id.es_title_text)).setText(R.string.tt_search_title);
		// A recreated activity gets its fragment back from the saved state.
		if (savedInstanceState == null) {
			TTSearchFragment fragment = new TTSearchFragment();
			Bundle args = new Bundle();
			args.putInt("searchType", getIntent().getIntExtra("searchType", 0));
			fragment.setArguments(args);
			getSupportFragmentManager().beginTransaction().replace(R.id.tt_search_container, fragment).commitAllowingStateLoss();
		}
	}

	public void onBackClick(View view) {
		finish();
	}
}
