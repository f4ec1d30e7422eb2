/*
 * Shows a full-width grid of encounter props loaded from the server, lets a VIP user pick one, and
 * reports the pick through a TTEncounterPopCallBack. getView inflates the layout once and starts
 * the asynchronous list request. onReceivePropListMsg then hides the spinner and, on a zero tag,
 * stores the parsed list and builds the grid adapter. The OK button passes the adapter's selected
 * item to the callback and closes the poper. postChangePropsRequest is a separate path: it posts
 * the selected prop id with the user's id and token, shows a HUD, and on success reports the
 * selection and closes.
 */
package com.sy.app.room.poplayout;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.data.request.MeetPropChangeRequest;
import com.sy.app.data.request.MeetPropListRequest;
import com.sy.app.common.JsonWrapper;
import com.sy.app.common.AccountManager;
import com.sy.app.common.AppJsonParser;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.utils.CommonUtils;
import com.sy.app.utils.CommonUtils.TTEncounterPopCallBack;
import com.sy.app.common.ProgressHUD;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TTEncounterPop implements TTRoomPoperImplement{
	public Context context;
	public TTRoomPoper roomPoper ;
	public View PopView;
	TTEncounterPopAdapter popAdapter;
	private GridView gridView;
	/**
	 * Replaced by the parsed list when the list request succeeds; the adapter is built around that
	 * new list.
	 */
	private  ArrayList infos = new ArrayList();
	private ProgressHUD progressdialog;
	private String [] itemsStr ;
	TTEncounterPopCallBack mCallBack;
	public TTEncounterPop(Context context ,TTRoomPoper roomPoper ,TTEncounterPopCallBack callBack){
		this.context = context;
		this.roomPoper = roomPoper;
		this.mCallBack = callBack;
	}
	@Override
	public View getView() {
		if (PopView == null) {

			LayoutInflater inflater = LayoutInflater.from(context);
			PopView = inflater.inflate(R.layout.tt_encounter_tools_pop, null);
			gridView = (GridView)PopView.findViewById(R.id.tt_encounter_gride);
			TextView okButton = (TextView)PopView.findViewById(R.id.tt_encounter_ok_btn);
			// Tapping the area with id tt_destory_layout closes the popup without reporting
			// anything.
			PopView.findViewById(R.id.tt_destory_layout).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					roomPoper.destroy();
				}
			});
			okButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Passes the current selection, which is null when no cell has been chosen.
					mCallBack.end(popAdapter.getSelectToolInfo());
					roomPoper.destroy();
				}
			});
			// Sent only on the first getView, because later calls return the cached view.
			postGetMeetPropListData();
		}
		return PopView;
	}
	private void initGridView(){
		// The context is cast to Activity, so this popup must be created with an Activity context.
		popAdapter = new TTEncounterPopAdapter((Activity)context,infos);
		gridView.setAdapter(popAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Non-VIP users get a toast, and the selection and OK button stay unchanged.
				if (!AccountManager.getInstance().getUserInfo().isVip()) {
					CommonUtils.showToast(context, "使用邂逅道具需要Vip权限");
				} else {
					popAdapter.setSelect(position);
					popAdapter.notifyDataSetChanged();
					TextView okButton = (TextView)PopView.findViewById(R.id.tt_encounter_ok_btn);
					// The OK button is shown once a cell is selected and hidden when the selection
					// is -1.
					if (popAdapter.getSelect() != -1) {
						okButton.setVisibility(View.VISIBLE);
					} else {
						okButton.setVisibility(View.GONE);
					}
				}
			}
		});
	}
	public void postGetMeetPropListData(){
		MeetPropListRequest body = new MeetPropListRequest();
		GalHttpRequest request =  GalHttpRequest.requestWithURL(context, body.getUrl());
		request.setPostJsonValueForKey(body.getPostJson());
		request.startAsynRequestString(new GalHttpRequest.GalHttpLoadTextCallBack() {
			
			@Override
			public void textLoaded(String arg0) {
				 // If the response does not parse, it is printed and handled as a failed load:
				 // the spinner is hidden and the grid stays empty.
				 try {
					JSONObject jsonObject = new JSONObject(arg0);
					onReceivePropListMsg(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
					onReceivePropListMsg(null);
				}
			}
		});
	}
	protected void onReceivePropListMsg(JSONObject params) {
		// The spinner is hidden for any response, and for null when the reply did not parse. The
		// grid is filled only when JsonWrapper.getTag returns 0.
		ProgressBar progressBar = (ProgressBar)PopView.findViewById(R.id.loading_progress);
		progressBar.setVisibility(View.GONE);
		if (params != null) {
			if (JsonWrapper.getTag(params) == 0) {
				// Each successful response builds a new adapter, which resets the selection to -1.
				infos = AppJsonParser.parseMeetPropList(params);
				initGridView();
			}
		}
	}
	/**
	 * Must run only after a cell is selected, because the prop id is read from getSelectToolInfo
	 * without a null check.
	 */
	public void postChangePropsRequest(){
		MeetPropChangeRequest body = new MeetPropChangeRequest();
		body.setMeetPropId(String.valueOf(popAdapter.getSelectToolInfo().getMeetPropId()));
		body.setUserId(AccountManager.getInstance().getUserInfo().getUserId());
		body.setToken(AccountManager.getInstance().getUserInfo().getToken());
		GalHttpRequest request =  GalHttpRequest.requestWithURL(context, body.getUrl());
		request.setPostJsonValueForKey(body.getPostJson());
		// The HUD is shown before the request starts and dismissed on both the success path and
		// the parse-failure path.
		showLoadingView();
		request.startAsynRequestString(new GalHttpRequest.GalHttpLoadTextCallBack() {
			
			@Override
			public void textLoaded(String arg0) {
				try {
					JSONObject jsonObject = new JSONObject(arg0);
					onReceiveChangePropsUrlMsg(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
					hideLoadingView();
				}
			}
			private void onReceiveChangePropsUrlMsg(JSONObject params){
				hideLoadingView();
				if (params != null) {
					// A non-zero tag hides the HUD but leaves the popup open with no callback.
					if (JsonWrapper.getTag(params) == 0) {
						if (popAdapter.getSelectToolInfo() != null) {
							mCallBack.end(popAdapter.getSelectToolInfo());
						}
						roomPoper.destroy();
					}
				}
			}
		});

	}
	public void showLoadingView() {
		progressdialog = ProgressHUD.create(context, context.getString(R.string.es_changing) , true, true , false , null);
	}
	public void hideLoadingView() {
		// The null check lets this run even if showLoadingView was never called.
		if (progressdialog != null) {
			progressdialog.dismiss();
		}
	}
	@Override
	public int getWidth() {
		return ViewGroup.LayoutParams.MATCH_PARENT;
	}

	@Override
	public Drawable getDrawable() {
		return context.getResources().getDrawable(R.color.es_black_80);
	}

	@Override
	public int getLocationX() {
		return 0;
	}

	@Override
	public int getLocationY() {
		return 0;
	}

	@Override
	public int getStyle() {
		return 0;
	}

	@Override
	public void hide() {
		
	}

	public void destroy() {
		
	}

	@Override
	public void onDismiss() {
	}

}
