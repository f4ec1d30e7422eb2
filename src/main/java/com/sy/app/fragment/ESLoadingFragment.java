/*
 * Shows the static loading_layout as a placeholder fragment.
 */
package com.sy.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sy.app.R;

public class ESLoadingFragment extends Fragment{

	public static ESLoadingFragment newInstance() {
		ESLoadingFragment fragment = new ESLoadingFragment();
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.loading_layout, container, false);
	}
	
}
