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
import com.sy.app.b.a.bl;
import com.sy.app.b.a.bo;
import com.sy.app.common.ak;
import com.sy.app.common.ar;
import com.sy.app.common.s;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;
import com.sy.app.objects.TTMeetPropsInfo;
import com.sy.app.room.poplayout.TTNameCardMeetToolAdapter;
import com.sy.app.utils.CommonUtils;
import com.walnutlabs.android.ProgressHUD;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows meet props in a 4-column grid. Picking one sends a change request, and success stores the
 * new id and name through ar.d().
 */
public class TTUserMeetPropSActivity extends Activity {
	
	private GridView gridView;
	Context context;
	private ProgressHUD progressdialog;
	TTNameCardMeetToolAdapter popAdapter;
	int meetPropID;
	ArrayList infos = new ArrayList();
	String meetPropName;
	
	
	
	
	/**
	 * Built only after the list arrives, so grid positions index straight into infos.
	 */
	private void initGridView()
	{
		
		popAdapter = new TTNameCardMeetToolAdapter(this,infos);
		popAdapter.setSelect(meetPropID);
		gridView.setAdapter(popAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Non-VIP users get a toast only, and no request is sent.
				if (ar.d().r().isVip()) {
					TTMeetPropsInfo info=(TTMeetPropsInfo)infos.get(position);
					postChangePropsRequest(info);				
				}else {
					CommonUtils.showToast(context, "使用邂逅道具需要Vip权限");
				}
			}
		});
	}

	public void postChangePropsRequest(final TTMeetPropsInfo info) {
		bl model = new bl();
		model.b(String.valueOf(info.getMeetPropId()));
		model.a(ar.d().r().getUserId());
		model.a(ar.d().r().getToken());
		GalHttpRequest request = GalHttpRequest.requestWithURL(this, model.a());
		request.setPostJsonValueForKey(model.m());
		
		showLoadingView("正在更改");

		request.startAsynRequestString(new GalHttpLoadTextCallBack() {


			@Override
			public void textLoaded(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					onReceiveChangePropsUrlMsg(jsonObject);	
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			private void onReceiveChangePropsUrlMsg(JSONObject result) {
				hideLoadingView();
				if (result != null) {
					int tag = ak.getTag(result);
					// On success the selection is redrawn, and then the id is read back from the
					// adapter before it is stored with the name.
					if (tag == 0) {
						popAdapter.setSelect(info.getMeetPropId());
						popAdapter.notifyDataSetChanged();
						meetPropID = popAdapter.getSelect();
						meetPropName = info.getMeetPropName();
						ar.d().c(meetPropID);
						ar.d().m(meetPropName);	
					}else {
						CommonUtils.showToast(context, "修改失败");
					}
				} 
			}
		});
	}
	
	public void postGetMeetPropListData() {
		showLoadingView("正在加载");		
		bo model = new bo();
		GalHttpRequest request = GalHttpRequest.requestWithURL(this, model.a());
		request.setPostJsonValueForKey(model.m());

		request.startAsynRequestString(new GalHttpLoadTextCallBack() {

			@Override
			public void textLoaded(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					onReceivePropListMsg(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}				
			}
		});
	}
	
	/**
	 * A null result or a non-zero tag leaves the grid empty without telling the user.
	 */
	protected void onReceivePropListMsg(JSONObject result) {
		hideLoadingView();
		if (result != null) {
			int tag = ak.getTag(result);
			if (tag == 0) {
				// Replaces the list and builds a new adapter around it.
				infos = s.A(result);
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
		// The current prop is read before the list loads, so initGridView can mark it selected.
		meetPropID = ar.d().F();
		meetPropName = ar.d().G();
		gridView=(GridView)findViewById(R.id.listview_item_gridview);
		context = this;
		gridView.setNumColumns(4);
		postGetMeetPropListData();
	}
	
	/**
	 * The null check covers calls made before any loading view was shown.
	 */
	public void hideLoadingView() {
		if (progressdialog != null)
			progressdialog.hide();
	}

	public void showLoadingView(String title) {
		CharSequence strTitle = title;
		// A new HUD is created on every call, and cancelling it closes the activity.
		progressdialog = ProgressHUD.a(this, strTitle, true, true, false, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
	}
	
}
