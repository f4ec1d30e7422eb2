/*
 * onCreate reads the stored prop id and name from AccountManager and calls
 * postGetMeetPropListData. A successful list response replaces infos and only then builds the
 * adapter in initGridView, so the grid has no adapter until the list arrives. A tap by a VIP user
 * calls postChangePropsRequest, and only a successful reply moves the adapter's selection. Each
 * request opens a loading HUD, and cancelling that HUD finishes the activity.
 */
package com.sy.app.namecard;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.data.request.MeetPropChangeRequest;
import com.sy.app.data.request.MeetPropListRequest;
import com.sy.app.common.JsonWrapper;
import com.sy.app.common.AccountManager;
import com.sy.app.common.AppJsonParser;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;
import com.sy.app.objects.TTMeetPropsInfo;
import com.sy.app.room.poplayout.TTNameCardMeetToolAdapter;
import com.sy.app.utils.CommonUtils;
import com.sy.app.common.ProgressHUD;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows meet props in a 4-column grid. Picking one sends a change request, and success stores the
 * new id and name through AccountManager.
 */
public class TTUserMeetPropSActivity extends Activity {
	
	private GridView gridView;
	Context context;
	private ProgressHUD progressdialog;
	TTNameCardMeetToolAdapter popAdapter;
	int meetPropID;
	/**
	 * Replaced wholesale by the parsed list; grid positions index straight into it.
	 */
	ArrayList infos = new ArrayList();
	String meetPropName;
	
	
	
	
	private void initGridView()
	{
		
		popAdapter = new TTNameCardMeetToolAdapter(this,infos);
		// Marks the prop that matches the stored id.
		popAdapter.setSelect(meetPropID);
		gridView.setAdapter(popAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A non-VIP user gets a toast and no request is sent.
				if (AccountManager.getInstance().getUserInfo().isVip()) {
					TTMeetPropsInfo info=(TTMeetPropsInfo)infos.get(position);
					postChangePropsRequest(info);				
				}else {
					CommonUtils.showToast(context, "使用邂逅道具需要Vip权限");
				}
			}
		});
	}

	public void postChangePropsRequest(final TTMeetPropsInfo info) {
		MeetPropChangeRequest model = new MeetPropChangeRequest();
		model.setMeetPropId(String.valueOf(info.getMeetPropId()));
		model.setUserId(AccountManager.getInstance().getUserInfo().getUserId());
		model.setToken(AccountManager.getInstance().getUserInfo().getToken());
		GalHttpRequest request = GalHttpRequest.requestWithURL(this, model.getUrl());
		request.setPostJsonValueForKey(model.getPostJson());
		
		// Shown once the request is built; both the reply path and the parse-failure path hide it.
		showLoadingView("正在更改");

		request.startAsynRequestString(new GalHttpLoadTextCallBack() {


			@Override
			public void textLoaded(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					onReceiveChangePropsUrlMsg(jsonObject);	
				} catch (JSONException e) {
					e.printStackTrace();
					hideLoadingView();
					CommonUtils.showToast(context, "修改失败");
				}

			}

			private void onReceiveChangePropsUrlMsg(JSONObject result) {
				hideLoadingView();
				if (result != null) {
					int tag = JsonWrapper.getTag(result);
					// Only a tag of 0 commits the change, and the adapter selection and the
					// AccountManager values then change together.
					if (tag == 0) {
						popAdapter.setSelect(info.getMeetPropId());
						popAdapter.notifyDataSetChanged();
						// The id is read back from the adapter so that the field matches what the
						// grid marks.
						meetPropID = popAdapter.getSelect();
						meetPropName = info.getMeetPropName();
						AccountManager.getInstance().setMeetPropId(meetPropID);
						AccountManager.getInstance().setMeetPropName(meetPropName);	
					}else {
						CommonUtils.showToast(context, "修改失败");
					}
				} 
			}
		});
	}
	
	public void postGetMeetPropListData() {
		showLoadingView("正在加载");		
		MeetPropListRequest model = new MeetPropListRequest();
		GalHttpRequest request = GalHttpRequest.requestWithURL(this, model.getUrl());
		request.setPostJsonValueForKey(model.getPostJson());

		request.startAsynRequestString(new GalHttpLoadTextCallBack() {

			@Override
			public void textLoaded(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					onReceivePropListMsg(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
					hideLoadingView();
				}				
			}
		});
	}
	
	/**
	 * A null result or a nonzero tag leaves the grid without an adapter and shows no message.
	 */
	protected void onReceivePropListMsg(JSONObject result) {
		hideLoadingView();
		if (result != null) {
			int tag = JsonWrapper.getTag(result);
			if (tag == 0) {
				infos = AppJsonParser.parseMeetPropList(result);
				initGridView();
				
			}
		}
	}
	
	public void onBackClick(View caller) {
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_namecard_prop_list);
		TextView titleText=(TextView)findViewById(R.id.es_title_text);
		titleText.setText("邂逅道具");
		meetPropID = AccountManager.getInstance().getMeetPropId();
		meetPropName = AccountManager.getInstance().getMeetPropName();
		gridView=(GridView)findViewById(R.id.listview_item_gridview);
		context = this;
		gridView.setNumColumns(4);
		postGetMeetPropListData();
	}
	
	public void hideLoadingView() {
		// Does nothing if no HUD has been created yet.
		if (progressdialog != null)
			progressdialog.dismiss();
	}

	public void showLoadingView(String title) {
		CharSequence strTitle = title;
		// Each call creates a new HUD and overwrites the field, so hideLoadingView only dismisses
		// the most recent one.
		progressdialog = ProgressHUD.create(this, strTitle, true, true, false, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
	}
	
}
