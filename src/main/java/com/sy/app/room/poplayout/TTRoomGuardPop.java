/*
 * Shows a room popup that lists gold and silver guard offers and buys one for the room's anchor.
 * getView inflates the layout once, wires the tabs, the close button and the grid, and then sends
 * the guard list request. onReceiveMsg builds one adapter per tier from the reply and shows the
 * gold tier. TTOnGuardTableClickListen switches the grid between the two tiers through the shared
 * mTagString. A grid tap checks login and balance and then opens showBuyDlg, whose confirm button
 * calls postBuyGuardData, and onReceiveCarMsg applies the reply; every one of these steps uses
 * views that getView must already have created.
 */
package com.sy.app.room.poplayout;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.net.request.BuyGuardRequest;
import com.sy.app.net.request.GuardListRequest;
import com.sy.app.common.AccountManager;
import com.sy.app.common.AppJsonParser;
import com.sy.app.common.JsonWrapper;
import com.sy.app.common.RoomActionListener;
import com.sy.app.common.ScreenMetrics;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.objects.TTGuardInfo;
import com.sy.app.objects.TTGuardListInfo;
import com.sy.app.room.DrawableCenterTextView;
import com.sy.app.utils.CommonUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TTRoomGuardPop implements TTRoomPoperImplement {

	
	/**
	 * Names the tab on screen, "gold" or "silver"; it starts as "gold" to match the gold tab
	 * getView selects, and the grid click handler reads it to pick an adapter.
	 */
	String mTagString = "gold";
	
	Context context;
	TTRoomPoper roomPoper;
	View mGuardPopView;

	/**
	 * The selected tab button is kept disabled and the other enabled, so tapping the current tab
	 * again does nothing.
	 */
	DrawableCenterTextView mGoldguard,mSlivweGuard;
	RoomActionListener mRoomImplement;
	/**
	 * Each adapter is built only when a successful list reply holds an entry with that tier's prop
	 * id.
	 */
	TTGuardAdapter mGoldAdapter;
	TTGuardAdapter mSilverAdapter;

	GridView mGridView;
	
	TextView mTitle, mdesc, mGuardText;
	
	/**
	 * Privilege text for each tier, copied from the list reply; it stays empty until then.
	 */
	String silverDesString = "";
	String goldrDesString = "";

	/**
	 * Holds the parsed list reply; the init methods cast its entries to TTGuardListInfo.
	 */
	private ArrayList mGuardListInfos = new ArrayList();
	
	/**
	 * A new dialog is created on each showBuyDlg call.
	 */
	Dialog mBuyGuardDlg;
	
	/**
	 * Only stores its collaborators; nothing is inflated until getView runs.
	 */
	public TTRoomGuardPop(Context context, TTRoomPoper roomPoper, RoomActionListener roomImplement){

		this.context = context;
		this.roomPoper = roomPoper;
		this.mRoomImplement = roomImplement;
	}


	public void destroy() {
		
	}

	@Override
	public int getLocationX() {
		return 0;
	}

	/**
	 * Example: with screenWidth 1080 and statusBarHeight 60, y is 1080*3/4 + 60 = 870.
	 */
	@Override
	public int getLocationY() {
		// Placed below the 4:3 video area and the status bar
		return  ScreenMetrics.screenWidth * 3 / 4 + ScreenMetrics.statusBarHeight;
	}

	@Override
	public View getView() {
		// The view and its listeners are built and the list request is sent only on the first
		// call; later calls return the cached view.
		if(mGuardPopView ==null){
			mGuardPopView = LayoutInflater.from(context).inflate(R.layout.tt_room_open_guard_page, null);
			RelativeLayout layoutView = (RelativeLayout) mGuardPopView.findViewById(R.id.tt_guard_layout);
			// Example: with a 1080x1920 screen and a 60 px status bar, the height is 1920 - 810 -
			// 60 = 1050.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutView.getLayoutParams();
			// Fill the rest of the screen below the video area
			layoutParams.height = ScreenMetrics.screenHeight - ScreenMetrics.screenWidth * 3 / 4 - ScreenMetrics.statusBarHeight;
			layoutView.setLayoutParams(layoutParams);
			

			mGoldguard = (DrawableCenterTextView) mGuardPopView.findViewById(R.id.tv_gold_guard);
			// Gold starts as the selected tab, in line with mTagString and the gold title set
			// below.
			mGoldguard.setEnabled(false);
			
			mGuardPopView.findViewById(R.id.iv_title_close).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					roomPoper.hide();
				}
				
			});
			mGoldguard.setOnClickListener(new TTOnGuardTableClickListen("gold"));
			
			mSlivweGuard = (DrawableCenterTextView) mGuardPopView.findViewById(R.id.tv_silver_guard);
			mSlivweGuard.setOnClickListener(new TTOnGuardTableClickListen("silver"));
			mSlivweGuard.setEnabled(true);
			
			mGridView = (GridView) mGuardPopView.findViewById(R.id.gv_guard_content);
			mGridView.setOnItemClickListener(new OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Both tabs share one grid, so the tapped item is looked up in the adapter of
					// the tab named by mTagString.
					TTGuardInfo mTTGuardInfo = null;
					
					if(mTagString.equals("gold")){
						if(mGoldAdapter !=null)
							mTTGuardInfo = mGoldAdapter.getItem(position);
					}else{
						if(mSilverAdapter !=null)
							mTTGuardInfo = mSilverAdapter.getItem(position);
					}
					
					// A user who is not logged in gets the login dialog, a balance below
					// getPropPrice leads to recharge, and otherwise the confirm dialog opens; for
					// example, money 500 against price 1000 calls recharge.
					if (!AccountManager.getInstance().isLogin()) {
						mRoomImplement.showHideLoginDialog(true);
					} else {
						if (AccountManager.getInstance().getUserInfo().getMoney() < mTTGuardInfo.getPropPrice()) {
							mRoomImplement.recharge();
						} else {
							showBuyDlg(mTTGuardInfo);
						}
					}

				}
			});
			
			mTitle = (TextView) mGuardPopView.findViewById(R.id.tv_guard_desc_title);
			mdesc = (TextView) mGuardPopView.findViewById(R.id.tv_guard_desc);
			mGuardText = (TextView) mGuardPopView.findViewById(R.id.tv_guard_body_title);
			
			mTitle.setText(context.getString(R.string.guard_gold_privilege));
			
			// Sent last because onReceiveMsg writes to mGridView and mdesc, which must already be
			// found.
			postSendGuardRequest();
		}
		return mGuardPopView;
	}

	/**
	 * Posts the guard list request. Unparsable text is printed and passed to onReceiveMsg as
	 * null, which hides the loading indicator.
	 */
	public void postSendGuardRequest() {
		GuardListRequest mGuardListRequest = new GuardListRequest();
		
		GalHttpRequest request = GalHttpRequest.requestWithURL(context, mGuardListRequest.getUrl());
		request.setPostJsonValueForKey(mGuardListRequest.getPostJson());
		request.startAsynRequestString(new GalHttpRequest.GalHttpLoadTextCallBack() {

			@Override
			public void textLoaded(String text) {

				try {
					JSONObject jsonObject = new JSONObject(text);
					onReceiveMsg(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
					onReceiveMsg(null);
				}
			}

		});
	}
	/**
	 * Scans the whole list, so if several entries share the id the last one wins; an adapter built
	 * earlier is kept when no entry matches.
	 */
	private void initGoldGuardAdapter(){
		for(int i = 0; i < mGuardListInfos.size();i++){
			TTGuardListInfo info = (TTGuardListInfo) mGuardListInfos.get(i);
			// 1064: gold guard prop id
			if(info.getPropId() == 1064){
				goldrDesString = info.getPropPrivilege();
				mGoldAdapter = new TTGuardAdapter(context, info.getInfoList());
			}
		}
	}
	/**
	 * Same scan as the gold one, for the silver prop id.
	 */
	private void initSilverGuardAdapter(){
		for(int i = 0; i < mGuardListInfos.size();i++){
			TTGuardListInfo info = (TTGuardListInfo) mGuardListInfos.get(i);
			// 1065: silver guard prop id
			if(info.getPropId() == 1065){
				silverDesString = info.getPropPrivilege();
				mSilverAdapter = new TTGuardAdapter(context, info.getInfoList());
			}
		}
	}
	/**
	 * Hides the loading indicator before the null check so it clears on any reply, parsed or not.
	 * Tag 0 is the only success case.
	 */
	protected void onReceiveMsg(JSONObject jsonObj) {
		mGuardPopView.findViewById(R.id.pb_loading).setVisibility(View.GONE);
		if (null == jsonObj) {
			return;
		}
		int tag = JsonWrapper.getTag(jsonObj);
		if(tag == 0){
			// Replaces the whole list, rebuilds both tiers, and then shows gold, in line with the
			// gold tab selected at start.
			mGuardListInfos = AppJsonParser.parseGuardPropList(jsonObj);
			initGoldGuardAdapter();
			initSilverGuardAdapter();
			if(mGoldAdapter !=null){
				mGridView.setAdapter(mGoldAdapter);
				mdesc.setText(goldrDesString);
			}
		}
	}

	@Override
	public int getWidth() {
		return RelativeLayout.LayoutParams.MATCH_PARENT;
	}

	@Override
	public int getStyle() {
		return 0;
	}

	@Override
	public Drawable getDrawable() {
		return context.getResources().getDrawable(R.color.es_black_80);
	}

	@Override
	public void onDismiss() {
		
	}

	@Override
	public void hide() {
		
	}

	/**
	 * Shows the loading indicator, which the reply handler or the parse-failure branch hides. The
	 * request carries the buyer's id and token, the item's tId, validity and prop id, and the
	 * room's anchor and room ids.
	 */
	final void postBuyGuardData(final TTGuardInfo mTTGuardInfo) {
		mGuardPopView.findViewById(R.id.pb_loading).setVisibility(View.VISIBLE);
		BuyGuardRequest buyRequest = new BuyGuardRequest();
		buyRequest.setUserId(AccountManager.getInstance().getUserInfo().getUserId());
		buyRequest.setTId(mTTGuardInfo.getTId());
		buyRequest.setPeriodOfValidity(mTTGuardInfo.getPeriodOfValidity());
		buyRequest.setPropId(mTTGuardInfo.getPropId());
		buyRequest.setAnchorUserId(mRoomImplement.getRoomInfo().getUserId());
		buyRequest.setRoomId(mRoomImplement.getRoomInfo().getRoomId());
		buyRequest.setToken(AccountManager.getInstance().getUserInfo().getToken());
		GalHttpRequest request = GalHttpRequest.requestWithURL(context, buyRequest.getUrl());
		request.setPostJsonValueForKey(buyRequest.getPostJson());
		request.startAsynRequestString(new GalHttpRequest.GalHttpLoadTextCallBack() {

			@Override
			public void textLoaded(String text) {
				try {
					JSONObject jsonObject = new JSONObject(text);
					// The purchased item is passed along so the reply handler can tell which tier
					// was bought.
					onReceiveCarMsg(jsonObject, mTTGuardInfo);
				} catch (JSONException e) {
					e.printStackTrace();
					mGuardPopView.findViewById(R.id.pb_loading).setVisibility(View.GONE);
					CommonUtils.showToast(context,  context.getString(R.string.es_vip_fail));
				}
			}

		});
	}
	/**
	 * Handles the purchase reply. Tag 0 updates the stored balance when the reply has one, reloads
	 * the audience list, raises the guard level, and shows the success toast even when no balance
	 * is present; each other tag listed leads to its own action, and any other tag gets the
	 * generic failure toast.
	 */
	private void onReceiveCarMsg(final JSONObject jsonObj, final TTGuardInfo mTTGuardInfo) {
		mGuardPopView.findViewById(R.id.pb_loading).setVisibility(View.GONE);
		if (null == jsonObj) {
			return;
		}
		int tag = JsonWrapper.getTag(jsonObj);
		if (tag == 0) {
			if(jsonObj.has("balance")){
				try {
					long money = jsonObj.getLong("balance");
					AccountManager.getInstance().getUserInfo().setMoney(money);
					if(mRoomImplement !=null){
						mRoomImplement.loadAudienceList(0, 0);
					    // The level only rises. For example, a user at 1 who buys gold moves to 2,
					    // while a user at 2 who buys silver stays at 2.
					    if(mRoomImplement.getGuard() != 2){
					    	if(mTTGuardInfo.getPropId() == 1064){
					    		mRoomImplement.setGuard(2);
					    	}else{
					    		mRoomImplement.setGuard(1);
					    	}
					    }
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			CommonUtils.showToast(context,  context.getString(R.string.es_buy_success));
		}else if(tag == 510106){
			mRoomImplement.recharge();
			CommonUtils.showToast(context,  context.getString(R.string.es_buy_failed_not_enough_money));
		}else if(tag == 510104){
			CommonUtils.showToast(context, context.getString(R.string.es_buy_failed_not_exists));
		}else if(tag == 301005){
			CommonUtils.tokenChanged(context, null);
		}else{
			CommonUtils.showToast(context,  context.getString(R.string.es_vip_fail));
		}
	}

	/**
	 * Builds the confirm dialog. Confirm posts the purchase and dismisses it, cancel only
	 * dismisses it, and touches outside the dialog do not close it.
	 */
	public void showBuyDlg(final TTGuardInfo mTTGuardInfo){
		mBuyGuardDlg = new Dialog(context, R.style.Theme_ESDialog);
		mBuyGuardDlg.setCanceledOnTouchOutside(false);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.tt_buy_guard_dlg, null);
		TextView title = (TextView) view.findViewById(R.id.tt_dlg_title);
		title.setText(String.format(context.getString(R.string.guard_buy_title)));
		
		TextView content = (TextView) view.findViewById(R.id.tt_dlg_content);
		// The format arguments are the anchor's nickname and user id, the tier name, the validity
		// and getOriginalPrice; the balance check uses getPropPrice instead.
		content.setText((mTTGuardInfo.getPropId() == 1064 ? String.format(context.getString(R.string.guard_buy_content_format), mRoomImplement.getRoomInfo().getNickname(), mRoomImplement.getRoomInfo().getUserId(), 
				context.getString(R.string.guard_gold), mTTGuardInfo.getPeriodOfValidity(), mTTGuardInfo.getOriginalPrice())
				: String.format(context.getString(R.string.guard_buy_content_format), mRoomImplement.getRoomInfo().getNickname(), mRoomImplement.getRoomInfo().getUserId(), 
						context.getString(R.string.guard_silver), mTTGuardInfo.getPeriodOfValidity(), mTTGuardInfo.getOriginalPrice())));
		
		
		final Button nextFrameBtn = (Button) view.findViewById(R.id.next_btn);
		final Button backFrameBtn = (Button) view.findViewById(R.id.cancel_btn);

		nextFrameBtn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				postBuyGuardData(mTTGuardInfo);
				
				mBuyGuardDlg.dismiss();
			}
			
		});
		
		backFrameBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(mBuyGuardDlg !=null)
					mBuyGuardDlg.dismiss();
			}
			
		});

		
		mBuyGuardDlg.setContentView(view);
		mBuyGuardDlg.show();
	}
	/**
	 * Builds the same title and text as showBuyDlg, but through CommonUtils.showDlg, and posts the
	 * purchase only when CommonUtils.checkNetwork passes.
	 */
	public void showBuyGuard(final TTGuardInfo mTTGuardInfo) {
		
		String title = (String.format(context.getString(R.string.guard_buy_title)));
		String content = (mTTGuardInfo.getPropId() == 1064 ? String.format(context.getString(R.string.guard_buy_content_format), mRoomImplement.getRoomInfo().getNickname(), mRoomImplement.getRoomInfo().getUserId(), 
				context.getString(R.string.guard_gold), mTTGuardInfo.getPeriodOfValidity(), mTTGuardInfo.getOriginalPrice())
				: String.format(context.getString(R.string.guard_buy_content_format), mRoomImplement.getRoomInfo().getNickname(), mRoomImplement.getRoomInfo().getUserId(), 
						context.getString(R.string.guard_silver), mTTGuardInfo.getPeriodOfValidity(), mTTGuardInfo.getOriginalPrice()));
		
		CommonUtils.showDlg(context, title, content , context.getString(R.string.es_ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (CommonUtils.checkNetwork(context)) {
							postBuyGuardData(mTTGuardInfo);
						}
					}
				}, context.getString(R.string.es_cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (!CommonUtils.checkNetwork(context)) {
						}
					}
				}, false);
	}

	/**
	 * Each instance keeps the fixed tag of its button; a tap on the tab already shown is ignored,
	 * and otherwise the title, adapter, description, button states and header background are
	 * swapped before mTagString is updated.
	 */
	public class TTOnGuardTableClickListen implements OnClickListener{

		private String tag;

		public TTOnGuardTableClickListen(String tag) {
			this.tag = tag;
		}

		@Override
		public void onClick(View v) {
			if(!tag.equals(mTagString)){
				
				if (tag.equals("gold")) {
					
					mTitle.setText(context.getString(R.string.guard_gold_privilege));
					mGridView.setAdapter(mGoldAdapter);
					mdesc.setText(goldrDesString);
					mGoldguard.setEnabled(false);
					mGoldguard.setTextColor(Color.parseColor("#ffffbe00"));
					mSlivweGuard.setEnabled(true);
					mSlivweGuard.setTextColor(Color.parseColor("#ff000000"));
					mGuardText.setBackgroundResource(R.drawable.tt_room_protect_gold);
					mTagString = tag;
				} else {
					
					mTitle.setText(context.getString(R.string.guard_silver_privilege));
					
					mGridView.setAdapter(mSilverAdapter);
					mdesc.setText(silverDesString);
					
					mSlivweGuard.setEnabled(false);
					mSlivweGuard.setTextColor(Color.parseColor("#ff8083bd"));
					mGoldguard.setEnabled(true);
					mGoldguard.setTextColor(Color.parseColor("#ff000000"));
					mGuardText.setBackgroundResource(R.drawable.tt_room_protect_silver);
					mTagString = tag;
				}
			}
		}

		
	}
}
