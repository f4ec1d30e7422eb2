/*
 * Fragment for one catalog that shows its child catalogs either as a row of radio-button tabs or,
 * when there is one child, directly. Checking a tab maps the child's catalog id to a content
 * fragment and swaps it into the child container; the English-corner tab first requires login and
 * shows a popup instead. The appointment fields and the context must be set before a KTV tab is
 * chosen, since createFragment reads them at that moment.
 */
package com.sy.app.fragment;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.LayoutParams;

import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.objects.TTCatalogInfo;
import com.sy.app.room.poplayout.TTRoomLoginPop;
import com.sy.app.room.poplayout.TTRoomPoper;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public final class ESCatalogFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {
	private TTCatalogInfo catalogInfo = null;
	private View fragmentView = null;
	private TTRoomPoper roomPoper = null;
	private Context context = null;

	/**
	 * Passed to the KTV fragment when it is created; the setters only affect fragments built
	 * afterwards.
	 */
	private int appointGender = 2;
	private int appointTime = 0;
	private int appointType = 0;
	private int cityId;
	
	/**
	 * Leaves catalogInfo null, so onCreateView shows the loading-failed screen.
	 */
	public ESCatalogFragment() {
		super();
	}
	
	public ESCatalogFragment(TTCatalogInfo catalogInfo, int cityId) {
		super();
		this.catalogInfo = catalogInfo;
		this.cityId = cityId;
	}

	/**
	 * commitAllowingStateLoss lets the swap happen even after state is saved. A swap made then can
	 * be lost on restore. The content is a child fragment, so it goes when this catalog is replaced.
	 */
	private void changeFragment(Fragment fragment) {
		getChildFragmentManager().
			beginTransaction().
			replace(R.id.layout_catalog, fragment).
			commitAllowingStateLoss();
	}
	
	/**
	 * Ids 10, 25, 26 and 11 each map to one fragment type; any other id returns null and callers
	 * keep the current content. Example: id 11 builds a KTV square with the current gender 2, time
	 * 0 and type 0 defaults.
	 */
	private Fragment createFragment(TTCatalogInfo catalogInfo) {
		if (catalogInfo.getCatalogId() == 10) {
			return new ESSquareFragment(catalogInfo, context);
		}else if(catalogInfo.getCatalogId() == 25){
			return new ESPrivateChatFragment(catalogInfo,context);
		}else if(catalogInfo.getCatalogId() == 26){
			return new ESPrivateChatFriendsFragment(catalogInfo,context);
		}else if (catalogInfo.getCatalogId() == 11) {
			return new ESKTVSquareFragment(catalogInfo, context,appointGender,appointTime,appointType);
		}
		return null;
	}

	/**
	 * The tag carries the child catalog so onCheckedChanged can read it back; the id is the
	 * child's list index.
	 */
	RadioButton catalogRadioButton(TTCatalogInfo catalogInfo, int id) {
		RadioButton button = new RadioButton(getActivity());
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		params.weight = 1;
		params.gravity = Gravity.CENTER;
		
		params.bottomMargin = 5;
		params.topMargin = 5;
		params.leftMargin = 5;
		params.rightMargin = 5;
		
		button.setLayoutParams(params);
		button.setTextSize(15);
		button.setText(catalogInfo.getCatalogName());
		button.setTextColor(getResources().getColorStateList(R.drawable.es_catalog_radiobutton_color));
		button.setTag(catalogInfo);
		button.setId(id);
		button.setPadding(0, 2, 0, 0);
		button.setSingleLine(true);
		// A transparent button drawable hides the radio circle, leaving only the text and the
		// background selector.
		button.setButtonDrawable(android.R.color.transparent);
		button.setBackgroundResource(R.drawable.es_catalog_radiobutton);
		button.setOnCheckedChangeListener(this);
		button.setGravity(Gravity.CENTER);
		return button;
	}
	
	public TTCatalogInfo getCatalogInfo() {
		return catalogInfo;
	}

	public TTRoomPoper getRoomPoper() {
		return roomPoper;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		// Unchecking the previous tab also fires this with checked false, which is ignored, so
		// each switch loads one fragment.
		if (checked && button instanceof RadioButton) {
			TTCatalogInfo catalogInfo = (TTCatalogInfo)(button.getTag());

			// the "my English corner" tab needs a logged-in user
			String my_english_corner = getResources().getString(R.string.es_My_English_corner);
			if (catalogInfo.getCatalogName().equals(my_english_corner) && AccountManager.getInstance().isLogin() == false) {
				// The current content stays in place; the popup is shown on the poper built around
				// this fragment's view.
				TTRoomLoginPop loginPop = new TTRoomLoginPop(context, roomPoper);
				roomPoper.init(loginPop, R.style.ESRoomPopupLoginAnimation);
				roomPoper.show();
			}else {
				Fragment fragment = createFragment(catalogInfo);
				if (fragment != null) {
					changeFragment(fragment);
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.content_fragment, null);
		roomPoper = new TTRoomPoper(fragmentView.findViewById(R.id.content_fragment));
		
		ArrayList<TTCatalogInfo> catalogList = catalogInfo != null ? catalogInfo.getCatelogList() : null;
		
		if (catalogList != null && catalogList.size() > 0) {
			int count = catalogList.size();
			// Example: three children give buttons with ids 0, 1 and 2, and check(0) selects the
			// first, which fires onCheckedChanged and loads its fragment; a single child skips the
			// tabs entirely.
			if (count > 1) {
				RadioGroup radioGroup = (RadioGroup)fragmentView.findViewById(R.id.radiogroup_catalog);
				for (int i=0; i < count; i++) {
					TTCatalogInfo childCatalog = catalogList.get(i);
					radioGroup.addView(catalogRadioButton(childCatalog, i));
				}
				radioGroup.setVisibility(View.VISIBLE);
				radioGroup.check(0);
			} else  {
				Fragment fragment = createFragment(catalogList.get(0));
				if (fragment != null) {
					changeFragment(fragment);
				}
			}
		} else {
			// A null catalog or an empty child list shows the loading-failed fragment.
			changeFragment(new ESLoadingFailedFragment());
		}
		return fragmentView;
	}
	
    public void setAppointGender(int appointGender) {
        this.appointGender = appointGender;
    }

	public void setAppointTime(int appointTime) {
		this.appointTime = appointTime;
	}

	public void setAppointType(int appointType) {
		this.appointType = appointType;
	}

	/**
	 * This context is handed to each content fragment and to the login popup created later.
	 */
	public void setContext(Context context) {
		this.context = context;
	}
}
