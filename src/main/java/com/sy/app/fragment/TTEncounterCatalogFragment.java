/*
 * Hosts one TTEncounterFragment for a catalog in the tt_encounter_content_layout container and
 * replaces it when a radio button tagged with another catalog is checked. A header image opens
 * TTEncountActivity for a logged-in user and otherwise asks the main activity to show its login.
 */
package com.sy.app.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.objects.TTCatalogInfo;
import com.sy.app.room.TTEncountActivity;
import com.sy.app.ui.TTMainActivity;

@SuppressLint("ValidFragment")
public final class TTEncounterCatalogFragment extends Fragment implements CompoundButton.OnCheckedChangeListener{

	private View fragmentView;
	private TTCatalogInfo catalogInfo;

	/**
	 * Build this through newInstance: onCreateView reads the catalog from the arguments, which
	 * this constructor leaves unset.
	 */
	public TTEncounterCatalogFragment() {
		
	}

	private void changeFragment(Fragment fragment) {
		try {
			// Uses the manager that holds this fragment, not a child manager.
			// commitAllowingStateLoss lets the swap run after state is saved, at the cost of
			// losing it on restore. Any exception is ignored.
			getFragmentManager().beginTransaction().replace(R.id.tt_encounter_content_layout, fragment).commitAllowingStateLoss();
		} catch (Exception e) {
		}
	}

	private Fragment createFragment(TTCatalogInfo catalogInfo) {
		return TTEncounterFragment.newInstance(catalogInfo);
	}

	public static TTEncounterCatalogFragment newInstance(TTCatalogInfo info) {
		TTEncounterCatalogFragment tabFragment = new TTEncounterCatalogFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("catalogInfo", info);
		tabFragment.setArguments(bundle);
		return tabFragment;
	}

	/**
	 * Null until onCreateView has read the arguments.
	 */
	public TTCatalogInfo getCatalogInfo() {
		return catalogInfo;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecked events are ignored, and the checked button's tag must hold the TTCatalogInfo
		// to show.
		if (isChecked && buttonView instanceof RadioButton) {
			RadioButton radioButton = (RadioButton) buttonView;

			Fragment fragment = createFragment((TTCatalogInfo) radioButton.getTag());
			if (fragment != null) {
				changeFragment(fragment);
			}
		}
		
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.catalogInfo = (TTCatalogInfo) getArguments().getSerializable("catalogInfo");

		fragmentView = inflater.inflate(R.layout.tt_encounter_fragment, null);

		// The first content fragment shows the catalog that was passed to newInstance.
		Fragment fragment_0 = createFragment(catalogInfo);

		if (fragment_0 != null) {
			changeFragment(fragment_0);
		}

		ImageView mGiftImage = (ImageView) fragmentView.findViewById(R.id.tt_encounter_image);
		mGiftImage.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if(!AccountManager.getInstance().isLogin()){//判断是否登录
					TTMainActivity.getMainActivity().popLogin();
				}
				else{
					Intent toRoom = new Intent();
					toRoom.setClass(getActivity(), TTEncountActivity.class);
					getActivity().startActivity(toRoom);
				}	
			}
		});
		return fragmentView;
	}

}
