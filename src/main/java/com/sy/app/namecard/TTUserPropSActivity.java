/*
 * Shows a user's props in a grid and, on the logged-in user's own profile, lets them switch the
 * active card. onCreate parses the passed user, shows a loading HUD and posts a props request.
 * onPropDataMsg handles the reply: it fills mPropList, mPropUserList and mCardId, then builds the
 * grid in initPropGrideView. Tapping a changeable item that is not already selected posts a
 * change-card request. onChageCardBuyMsg handles that reply by updating mCardId and refreshing the
 * adapter. Both request callbacks parse the reply text as JSON and send a parse failure to a
 * fallback path.
 */
package com.sy.app.namecard;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.common.AppJsonParser;
import com.sy.app.common.JsonWrapper;
import com.sy.app.common.ProgressHUD;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.objects.TTPropInfo;
import com.sy.app.objects.TTUserInfo;
import com.sy.app.protocol.request.ChangeCardRequest;
import com.sy.app.protocol.request.UserPropsRequest;
import com.sy.app.utils.CommonUtils;
import com.sy.app.utils.JSONUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TTUserPropSActivity extends Activity{

	TTPropGridViewAdapter gridViewAdapter;
	private GridView listview_item_gridview;
	/**
	 * Raw lists filled from the parsed reply. They start empty, so the JSON-failure path in
	 * sendUserPropRequest can still call initPropGrideView and land on the no-props view.
	 */
	public ArrayList mPropList = new ArrayList();
	public ArrayList mPropUserList = new ArrayList();
	private TTUserInfo userInfo = new TTUserInfo();
	private ProgressHUD progressdialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_namecard_prop_list);
		((TextView)findViewById(R.id.es_title_text)).setText(getString(R.string.es_name_card_props));

		// Expects the launching Intent to carry a "userInfo" extra holding the user as JSON; with
		// no extras, getString is called on null and throws.
		Bundle bundle = getIntent().getExtras();
		String str = bundle.getString("userInfo");
		userInfo = (TTUserInfo)JSONUtils.FromJson(str, TTUserInfo.class);
		// If the JSON does not parse to a user, no request is sent and the screen stays with
		// neither a loading HUD nor a grid.
		if(userInfo!=null)
		{	

			showLoadingView(getString(R.string.es_loading));	
			sendUserPropRequest();
		}
	}
	public void onBackClick(View v)
	{
		finish();
	}
	private void sendUserPropRequest()
	{
		UserPropsRequest request = new UserPropsRequest();
		request.setUserId(userInfo.getUserId());
		// The logged-in account's token is attached only when the viewed user is that account;
		// other users' props are requested without it.
		if(userInfo.getUserId() == AccountManager.getInstance().getUserInfo().getUserId())
		{
			request.setToken(AccountManager.getInstance().getToken());
		}
		GalHttpRequest httpRequest = GalHttpRequest.requestWithURL(this, request.getUrl());
		httpRequest.setPostJsonValueForKey(request.getPostJson());
		httpRequest.startAsynRequestString(new GalHttpRequest.GalHttpLoadTextCallBack() {

			@Override
			public void textLoaded(String text) {
				try {
					JSONObject jsObjArry = new JSONObject(text);
					onPropDataMsg(jsObjArry);
				} catch (JSONException e) {
					e.printStackTrace();
					initPropGrideView();
				}
			}
		});
	}
	public void hideLoadingView()
	{
		if(progressdialog != null)
		{
			progressdialog.dismiss();
		}
	}
	public void showLoadingView(String text)
	{
		// Each call replaces progressdialog with a new HUD. Cancelling it finishes the activity,
		// so backing out of a slow load closes the screen.
		progressdialog = ProgressHUD.create(this,text, true, true, false,new DialogInterface.OnCancelListener(){

			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
	}
	/**
	 * ucId starts at 0 and only onChageBuyMsg changes it. mCardId comes from the props reply and
	 * from a successful change-card reply. Both are pushed into each new adapter.
	 */
	private int ucId = 0;
	private int mCardId = 0;
	private void initPropGrideView() {
		hideLoadingView();
		listview_item_gridview = (GridView) findViewById(R.id.listview_item_gridview);
		// Two views toggle here. With props, tt_prop_relayout is shown and the tt_nacard_noprop
		// text is hidden; with none, it is the reverse.
		if(mPropList.size() > 0)
		{
			TextView txtView = (TextView)findViewById(R.id.tt_nacard_noprop);
			txtView.setVisibility(View.GONE);

			RelativeLayout ly =	(RelativeLayout)findViewById(R.id.tt_prop_relayout);
			ly.setVisibility(View.VISIBLE);
			gridViewAdapter = new TTPropGridViewAdapter(this, mPropList, mPropUserList);
			gridViewAdapter.setCarUcId(ucId);
			gridViewAdapter.setCardSelect(mCardId);
			listview_item_gridview.setAdapter(gridViewAdapter);

			/*设置商品的点击事件*/
			if(AccountManager.getInstance().getUserInfo().getUserId() == userInfo.getUserId())
			{
				// Registered only when the viewed user is the logged-in account, so another user's
				// grid ignores taps.
				listview_item_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						TTPropInfo info = gridViewAdapter.getItem(position);
						// Taps on the item the adapter reports as selected, or on an item whose
						// isChangeable is 0, send nothing. For example, if getCarSelect() returns
						// 2, tapping position 2 returns at once.
						if(position == gridViewAdapter.getCarSelect())
						{
							return;
						}
						if(info.getIsChangeable() == 0)
						{
							return;
						}
						postChangeCardRequest(info);
					}
				});
			}
		}
		else
		{
			View view = findViewById(R.id.tt_prop_relayout);
			view.setVisibility(View.GONE);
			TextView txtView = (TextView)findViewById(R.id.tt_nacard_noprop);
			txtView.setVisibility(View.VISIBLE);
		}
	}
	protected void onPropDataMsg(JSONObject objJSobj) {
		TextView txtView = (TextView)findViewById(R.id.tt_nacard_noprop);
		hideLoadingView();
		// Tag 0 fills the grid, 301005 is passed to CommonUtils.tokenChanged, and 301000 shows the
		// busy text. Any other tag shows the no-props text.
		int tag = JsonWrapper.getTag(objJSobj);
		if(tag == 0)
		{
			mCardId = AppJsonParser.getMorePropsUcId(objJSobj);
			mPropList = AppJsonParser.parsePropList(objJSobj);
			mPropUserList = AppJsonParser.parsePropsUserList(objJSobj);
			initPropGrideView();	
			// initPropGrideView already toggles this text view; this step also sets its wording to
			// nacard_noprop, which the empty branch there leaves unchanged.
			if(mPropList.size() == 0)
			{
				txtView.setVisibility(View.VISIBLE);
				txtView.setText(getString(R.string.nacard_noprop));
			}
			else
			{
				txtView.setVisibility(View.GONE);
			}
		}
		else if(tag == 301005){
			CommonUtils.tokenChanged(this,null);
		}
		else if(tag == 301000)//服务器忙 
		{
			txtView.setVisibility(View.VISIBLE);
			txtView.setText(getString(R.string.tt_ser_busy));
		}
		else
		{
			txtView.setVisibility(View.VISIBLE);
			txtView.setText(getString(R.string.nacard_noprop));
		}
	}

	/**
	 * Same tag check as onChageCardBuyMsg, but on success it records the item's id in ucId and
	 * pushes it to the adapter through setCarUcId.
	 */
	protected void onChageBuyMsg(JSONObject objJSobj,TTPropInfo info) {
		hideLoadingView();

		int tag = JsonWrapper.getTag(objJSobj);
		if(tag == 0)
		{
			ucId = info.getId();
			gridViewAdapter.setCarUcId(ucId);
			gridViewAdapter.notifyDataSetChanged();
		}
		else
		{
			CommonUtils.showToast(this, getString(R.string.tt_change_failed));
		}
	}
	/**
	 * Sends the change with the logged-in token and the viewed user's id. It is reached only from
	 * the click listener, which exists only on the user's own grid. Unlike the props request, no
	 * loading HUD is shown first.
	 */
	final void postChangeCardRequest(final TTPropInfo info)
	{
		ChangeCardRequest request  = new ChangeCardRequest();
		request.setUserId(userInfo.getUserId());
		request.setPropId(info.getId());
		request.setPropType(info.getType());
		request.setToken(AccountManager.getInstance().getToken());
		GalHttpRequest httpRequest = GalHttpRequest.requestWithURL(this, request.getUrl());
		httpRequest.setPostJsonValueForKey(request.getPostJson());
		httpRequest.startAsynRequestString(new GalHttpRequest.GalHttpLoadTextCallBack() {

			@Override
			public void textLoaded(String text) {
				try {
					JSONObject jsObjArry = new JSONObject(text);
					onChageCardBuyMsg(jsObjArry,info);
				} catch (JSONException e) {
					e.printStackTrace();
					CommonUtils.showToast(TTUserPropSActivity.this, getString(R.string.tt_change_failed));
				}


			}
		});

	}
	/**
	 * hideLoadingView dismisses the HUD created for the initial load, if any, because
	 * postChangeCardRequest creates none. On tag 0, mCardId becomes the tapped item's id and the
	 * adapter receives the item through setCardUserList before redrawing; any other tag only shows
	 * a toast.
	 */
	protected void onChageCardBuyMsg(JSONObject objJSobj,TTPropInfo info) {
		hideLoadingView();

		int tag = JsonWrapper.getTag(objJSobj);
		if(tag == 0)
		{
			mCardId = info.getId();
			gridViewAdapter.setCardUserList(info);
			gridViewAdapter.notifyDataSetChanged();
		}
		else
		{
			CommonUtils.showToast(this, getString(R.string.tt_change_failed));
		}
	}
}
