/*
 * Lists the members of one appointment, read from the ESKTVAppointInfo extra, in a fragment that
 * is rebuilt when the user switches between two tabs. The status field holds the selected tab as 1
 * or 0. These are the same values as the tags set on the two tab layouts, so onTabClick can pass a
 * tag straight on. setSearchTypeLayoutView restyles the old and new tabs, stores the new status,
 * then calls InitFragmentView, which swaps in a fresh ESAppointmentmemberFragment for that status.
 */
package com.sy.app.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.objects.ESKTVAppointInfo;

public class ESAppointmentMenberActivity extends FragmentActivity {

	private ESAppointmentmemberFragment	contentFragment;
	private ESAppointmentMenberActivity mContext;
	private ESKTVAppointInfo mAppointInfo;
	
	private int status = 1;			// 默认选择约会房间列表


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Saved fragments are not restored, as they have no no-argument constructor: this screen
		// builds its own again below.
		super.onCreate(null);
		setContentView(R.layout.es_appointment_member_activity);
		mContext = this;
		Intent intent = this.getIntent();
        Bundle extras = intent.getExtras();
		// The starting intent must carry this extra. initTopView and every fragment built later
		// read mAppointInfo.
		mAppointInfo = (ESKTVAppointInfo)extras.getSerializable("ESKTVAppointInfo");

		TextView title_text = (TextView)findViewById(R.id.es_title_text);
		title_text.setText("成员列表");
		
		initTopView();

		// 初始化好获取data以后才加载fragment
		InitFragmentView(status);
	}

	private void initTopView() {
		
		//如果不是约会发起人，则不显示回复按钮/拒绝/同意
		RelativeLayout tabParent = (RelativeLayout)findViewById(R.id.room_tab_layout);
		RelativeLayout tabOtherParent = (RelativeLayout)findViewById(R.id.room_other_tab_layout);
		
		if(mAppointInfo.getUserId() == AccountManager.getInstance().getUserInfo().getUserId())
		{
			tabParent.setVisibility(View.VISIBLE);
			tabOtherParent.setVisibility(View.GONE);
		}
		else
		{
			tabParent.setVisibility(View.GONE);
			tabOtherParent.setVisibility(View.VISIBLE);
		}

		// 约会房间列表
		RelativeLayout approximately_layout = (RelativeLayout)findViewById(R.id.es_approximately_layout);
		// Tag values must match the status cases in setSearchTypeLayoutView: 1 for the appointment
		// room tab, 0 for the pending tab.
		approximately_layout.setTag(1);

		// 我发起的活动
		RelativeLayout pending_layout=(RelativeLayout)findViewById(R.id.es_pending_layout);
		pending_layout.setTag(0);
	}


	public void InitFragmentView(int _status)
	{
		// Each call builds a new fragment for the given status and puts it in place of the previous one.
		contentFragment = null;
		contentFragment = new ESAppointmentmemberFragment(this,mAppointInfo,_status);
		// commitAllowingStateLoss lets the swap go through even after the activity state has been
		// saved, where commit would throw. The swap can then be lost if that state is restored.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.list_englishCorner_container, contentFragment).commitAllowingStateLoss();
	}


	//返回上一个界面
	public void onBackClick(View view)
	{
		finish();
	}

	public void onTabClick(View view)
	{
		int index = (Integer)view.getTag();
		// Tapping the tab already shown does nothing, so the fragment is not rebuilt.
		if(index == status)
			return;
		setSearchTypeLayoutView(index);
	}

	public void OnRightBtnClick(View view)
	{
	}

	private void setSearchTypeLayoutView(int type)
	{
		ImageView pre_arrow=null;;
		TextView pre_title=null;;
		switch(status)
		{
		case 0:
			pre_arrow=(ImageView)findViewById(R.id.es_pending_arr);
			pre_title=(TextView)findViewById(R.id.es_pending_text);
			break;
		case 1:
			pre_arrow=(ImageView)findViewById(R.id.es_approximately_arr);
			pre_title=(TextView)findViewById(R.id.es_approximately_text);
			break;
		}  

		ImageView conArrow=null;
		TextView conTitle=null;
		switch(type)
		{
		case 0:
			conArrow=(ImageView)findViewById(R.id.es_pending_arr);
			conTitle=(TextView)findViewById(R.id.es_pending_text);
			break;
		case 1:
			conArrow=(ImageView)findViewById(R.id.es_approximately_arr);
			conTitle=(TextView)findViewById(R.id.es_approximately_text);
			break;
		}  
		// Example: with status 1, a tap on the pending tab (type 0) greys the room tab text and
		// hides its arrow. It then turns the pending text pink and shows its arrow, sets status to
		// 0, and rebuilds the fragment.
		pre_title.setTextColor(Color.parseColor("#ff969696"));
		pre_arrow.setVisibility(View.GONE);

		conTitle.setTextColor(Color.parseColor("#ffff5db1"));
		conArrow.setVisibility(View.VISIBLE);
		status = type;		//保存当前选中的状态
		InitFragmentView(status);
	}

}
