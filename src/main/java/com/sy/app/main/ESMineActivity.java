/*
 * Shows ESMineAdapter's groups in an expandable list and opens a name card when a child row is
 * tapped. onCreate reads the "showNewFriend" extra without a check, so the starting intent must
 * carry extras, and passes the flag to the adapter. Taps in the group titled with the mine chat
 * room string go straight to the base handler. Other children carry a TTUserRoomInfo tag that
 * decides which name card opens.
 */
package com.sy.app.main;

import android.annotation.SuppressLint;
import android.app.ExpandableListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.namecard.TTMyNameCard;
import com.sy.app.namecard.TTOtherNameCard;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.utils.JSONUtils;

@SuppressLint("UseSparseArrays")
public class ESMineActivity extends ExpandableListActivity {

    /**
     * Copied from the "showNewFriend" extra in onCreate, before the adapter is built.
     */
    private boolean bShowNewFriends = false;
	private ESMineAdapter mineAdapter;
    private Context mContext;
    	
	/**
	 * Opens ESAddActivity from the right bar button.
	 */
	public void OnRightBtnClick(View v) {
		Intent intent = new Intent();
		intent.setClass(ESMineActivity.this, ESAddActivity.class);
		this.startActivity(intent);
	}
	
	
	public boolean bGroupExpanded(int i) {
		return getExpandableListView().isGroupExpanded(i);
	}

	public void initExpandableListView() {
		mineAdapter = new ESMineAdapter(this);
        mineAdapter.setContext(this);
        mineAdapter.setShowNewfriends(bShowNewFriends);
		getExpandableListView().setAdapter(mineAdapter);
	}
	

	public void onBackClick(View v) {
		this.finish();
	}
	
	/**
	 * The signed-in user's own row opens TTMyNameCard with no extras. Anyone else opens
	 * TTOtherNameCard, with the user serialized to JSON under "userInfo". Both paths then call the
	 * base handler.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		if (mineAdapter.getGroup(groupPosition).itemName.equals(this.getString(R.string.es_chat_room_mine))) {
			return super.onChildClick(parent, v, groupPosition, childPosition,
					id);
		}

		Intent intent = new Intent();
		TTUserRoomInfo userInfo = (TTUserRoomInfo) v.getTag();

		if (AccountManager.getInstance().isLogin()
				&& userInfo.getUserId() == AccountManager.getInstance().getUserInfo().getUserId()) {
			intent.setClass(this, TTMyNameCard.class);
		} else {
            intent.setClass(this, TTOtherNameCard.class);
			Bundle bundle = new Bundle();
			bundle.putString("userInfo", JSONUtils.ToJsonString(userInfo));
			intent.putExtras(bundle);
		}
		startActivity(intent);
		return super.onChildClick(parent, v, groupPosition, childPosition, id);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		bShowNewFriends = this.getIntent().getExtras().getBoolean("showNewFriend");
		
		setContentView(R.layout.es_namecard_city_setter);
		this.mContext = this;
		TextView textView = (TextView) this.findViewById(R.id.es_title_text);
		textView.setText(R.string.es_mine);

		TextView rightBarButton = (TextView) this.findViewById(R.id.right_bt);
		rightBarButton.setText(R.string.es_add);
		rightBarButton.setVisibility(View.VISIBLE);
		
		initExpandableListView();
	}

}
