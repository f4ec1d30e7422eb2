/*
 * Shows one catalog taken from a serialized TTCatalogInfo in the fragment arguments, inside
 * tt_chat_content_fragment, and creates a TTRoomPoper over its content view. If the catalog has
 * more than one sub-catalog, it fills a radio group with one button per entry, and checking a
 * button swaps the content frame via onCheckedChanged. With exactly one entry it shows that
 * entry's fragment directly. With a null or empty list the frame gets an ESLoadingFailedFragment.
 */
package com.sy.app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sy.app.R;
import com.sy.app.objects.TTCatalogInfo;
import com.sy.app.room.poplayout.TTRoomPoper;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class TTChatCatalogFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {

	private TTCatalogInfo catalogInfo;
	private View fragmentView;
	private TTRoomPoper roomPoper;
	
	public static TTChatCatalogFragment newInstance(TTCatalogInfo catalogInfo) {
		TTChatCatalogFragment fragment = new TTChatCatalogFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("catalogInfo", catalogInfo);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	private void changeFragment(Fragment targetFragment) {
		FragmentManager fm = getFragmentManager();
		// commitAllowingStateLoss lets the swap go through even after the host has saved its
		// state, at the risk of it being lost if that state is restored.
		fm.beginTransaction().replace(R.id.tt_chat_frame_layout, targetFragment).commitAllowingStateLoss();
	}
	RadioButton catalogRadioButton(TTCatalogInfo catalogInfo, int index) {
		return null;
	}
	private Fragment createFragment(TTCatalogInfo catelogInfo) {
		return null;
	}
	public TTCatalogInfo getCatalogInfo() {
		return catalogInfo;
	}
	public TTRoomPoper getRoomPoper() {
		return roomPoper;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the newly checked button is acted on, so the button being unchecked in the same
		// group change does nothing.
		if (isChecked) {
			if (buttonView instanceof RadioButton) {
				// Each button's tag must hold the TTCatalogInfo it stands for.
				TTCatalogInfo radioInfo = (TTCatalogInfo)buttonView.getTag();
				Fragment catalogFragment = createFragment(radioInfo);
				// changeFragment is called only for a non-null result, and createFragment returns
				// null as shown here.
				if (catalogFragment != null) {
					changeFragment(catalogFragment);
				}
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		catalogInfo = (TTCatalogInfo) getArguments().getSerializable("catalogInfo");
		fragmentView = inflater.inflate(R.layout.tt_chat_content_fragment, null);
		roomPoper = new TTRoomPoper(fragmentView.findViewById(R.id.content_fragment));
		ArrayList<TTCatalogInfo> catelogList = catalogInfo.getCatelogList();
		// The size check also covers an empty list, which falls through to the failed-loading
		// fragment like a null one.
		if (catelogList != null && catelogList.size() > 0) {
			int catelogCount = catelogList.size();
			if (catelogCount > 1) {
				RadioGroup radioGroup = (RadioGroup)fragmentView.findViewById(R.id.radiogroup_catalog);
				for (int i = 0; i < catelogCount; i++) {
					TTCatalogInfo catelogItem = catelogList.get(i);
					RadioButton radioButton = catalogRadioButton(catelogItem, i);
					radioGroup.addView(radioButton);
				}
				radioGroup.setVisibility(View.VISIBLE);
				radioGroup.check(0);
			} else {
				Fragment catalogFragment = createFragment(catelogList.get(0));
				if (catalogFragment != null) {
					changeFragment(catalogFragment);
				}
			}
		} else {
			// That fragment is built with the no-argument constructor, so it has no listeners
			// attached.
			changeFragment(new ESLoadingFailedFragment());
		}
		return fragmentView;
	}
}
