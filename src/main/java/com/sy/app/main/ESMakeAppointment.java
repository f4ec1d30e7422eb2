/*
 * Builds a request to create an appointment from this screen's form, posts it as JSON and reacts
 * to the tag code the server returns. onCreate fills the labels from the field defaults: no gender
 * requirement, bill type 0, 500 m and the current time. It also tags each distance row with its
 * metres value, which OnTabClick reads back to move the selected marker. setRequireGender and
 * setRequireType store a choice and relabel it. OnMakeAppointment checks the place and the title,
 * then shows the loading dialog. The async text callback passes the parsed JSON to
 * onReceiveMakeMsg, which hides the dialog and closes the screen on success.
 */
package com.sy.app.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.core.PoiInfo;
import com.sy.app.R;
import com.sy.app.data.request.AppointmentCreateRequest;
import com.sy.app.common.JsonWrapper;
import com.sy.app.common.AccountManager;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;
import com.sy.app.room.poplayout.ESSelectPayPop;
import com.sy.app.room.poplayout.ESSelectSexPop;
import com.sy.app.room.poplayout.TTRoomPoper;
import com.sy.app.utils.CommonUtils;
import com.sy.app.utils.JSONUtils;
import com.sy.app.common.ProgressHUD;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

/**
 * 发起约会
 */
@SuppressLint("SetJavaScriptEnabled")
public class ESMakeAppointment extends Activity {

    /**
     * Loading dialog; built fresh by showLoadingView for each submission and dismissed by
     * hideLoadingView.
     */
    private ProgressHUD progressdialog;

	/**
	 * Receiver created and registered in onCreate with an IntentFilter that has no actions.
	 */
	private SDKReceiver mReceiver;
	/**
	 * Set to this activity at the end of onCreate. The toasts, the keyboard closing and the
	 * loading dialog use it, so they can only work after onCreate has run.
	 */
	Context mContext;
	
	/**
	 * Time picker built on calendar_start. OnMakeAppointment reads the chosen time from it through
	 * getSelectTime, so it must exist before a submit; onCreate creates it.
	 */
	private ESAppointmentPickTimeDlg timeDlg;
	/**
	 * One pop-up host anchored at the navigation root. It is shared by the gender and bill-type
	 * pop-ups, and each use re-inits it with new content.
	 */
	private TTRoomPoper roomPoper;
	/**
	 * Start moment for the picker, reset to the current time whenever initTimeDlg runs.
	 */
	private Calendar calendar_start;
	/**
	 * Metres values stored as tags on the distance rows; the switches in OnTabClick match these
	 * same numbers.
	 */
	private int DISTACNCE_500M = 500, DISTACNCE_1000M = 1000,
			DISTACNCE_2000M = 2000, DISTACNCE_5000M = 5000;
	/**
	 * Currently selected distance; it starts at 500 to match the marker that initDistanceView
	 * sets.
	 */
	private int mDistance = DISTACNCE_500M;
	/**
	 * Wanted gender sent with the request. 0 labels as man, 1 as woman, and any other value,
	 * including the default 2, as no requirement.
	 */
	private int mGender = 2;
	/**
	 * Bill type sent with the request. 0 labels as my bill, 1 as your bill, and any other value as
	 * the split bill.
	 */
	private int mType = 0;
 

	/**
	 * Opens the nearby-KTV picker with request code 1; onActivityResult writes the chosen place
	 * into the place label.
	 */
	public void OnGoNearKTV(View v) {
		Intent intent = new Intent();
		intent.setClass(this, ESNearKTVActivity.class);
		this.startActivityForResult(intent, 1);
	}
	public ESMakeAppointment()  {
	}


	/**
	 * Collects the form and the account data into one request. Location is optional: with no GPS
	 * fix the coordinates are left unset. An empty place or an empty title returns early with a
	 * toast, before the loading dialog is shown, so no dialog is left open.
	 */
	public void OnMakeAppointment(View v) {
		 
		AppointmentCreateRequest requestLive = new AppointmentCreateRequest();
		Location location = CommonUtils.getUserGpsLocation(this);
		if (location != null) {
			
			requestLive.setAltitude(location.getAltitude());
			requestLive.setLatitude(location.getLatitude());
			requestLive.setLongitude(location.getLongitude());
		}
		requestLive.setGender(AccountManager.getInstance().getUserInfo().getGender());
		
		TextView mTextView = (TextView)findViewById(R.id.es_appointment_sel_text);
		if (mTextView.getText().toString() == null || mTextView.getText().toString().length() == 0) {
			Toast.makeText(mContext, R.string.es_ktv_select_location, Toast.LENGTH_LONG).show();
			return;
		}

		
		requestLive.setPlace(mTextView.getText().toString());
		requestLive.setNickname(AccountManager.getInstance().getUserInfo().getNickname());
		
		requestLive.setType(mType);
		requestLive.setWantedGender(mGender);
		
		requestLive.setUserId(AccountManager.getInstance().getUserInfo().getUserId());
		
		requestLive.setTime(timeDlg.getSelectTime());
		CheckBox checkView = (CheckBox) findViewById(R.id.counsel_choice);
		// A ticked checkbox sends counsel 1, an unticked one sends 0.
		if (checkView.isChecked()) {
			requestLive.setCounsel(1);
		} else {
			requestLive.setCounsel(0);
		}
		
		requestLive.setToken(AccountManager.getInstance().getUserInfo().getToken());
		
		EditText editText = (EditText) findViewById(R.id.edit_title);
		if (editText.getText().toString() == null || editText.getText().toString().length() == 0) {
			Toast.makeText(mContext, R.string.es_ktv_title_null, Toast.LENGTH_LONG).show();
			return;
		}
		requestLive.setTitle(editText.getText().toString());
		
		requestLive.setPortrait(AccountManager.getInstance().getUserInfo().getPortrait_128_url());

		// Shown before the request starts so that hideLoadingView in onReceiveMakeMsg has a dialog
		// to dismiss.
		showLoadingView();

		GalHttpRequest request = GalHttpRequest
				.requestWithURL(this, requestLive.getUrl());
		request.setPostJsonValueForKey(requestLive.getPostJson());
		request.startAsynRequestString(new GalHttpLoadTextCallBack() {

			// Text that is not JSON is logged and reported as a failure, which also hides the
			// loading dialog.
			public void textLoaded(String result) {
				try {
					JSONObject retJsonObject = new JSONObject(result);
					ESMakeAppointment.this.onReceiveMakeMsg(retJsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
					ESMakeAppointment.this.onReceiveMakeMsg(null);
				}
			}
		});
	}

	/**
	 * Hides the loading dialog first, then switches on the tag that JsonWrapper extracts. 0 toasts
	 * success and closes the screen; 301005 goes to CommonUtils.tokenChanged; 301000 or a null
	 * response toasts failure; 100001 toasts the already-made message. Any other tag shows nothing
	 * and leaves the screen open.
	 */
	private void onReceiveMakeMsg(JSONObject retJsonObject) {

		hideLoadingView();

		if (retJsonObject != null) {
			int result = JsonWrapper.getTag(retJsonObject);
			if (result == 0) {
				Toast.makeText(mContext, R.string.es_ktv_make_success, Toast.LENGTH_LONG).show();
				this.finish();
			} else if (result == 301005) {
				CommonUtils.tokenChanged(mContext, null);
			} else if (result == 301000) {
				Toast.makeText(mContext, R.string.es_ktv_failed, Toast.LENGTH_LONG).show();
			} else if (result == 100001) {
				Toast.makeText(mContext, R.string.es_ktv_already, Toast.LENGTH_LONG).show();
				
			}
		} else {
			Toast.makeText(mContext, R.string.es_ktv_failed, Toast.LENGTH_LONG).show();
		}
	}

	
	public void OnSelectSexView(View view) {
		showSelectSexView();
		CommonUtils.closeBoard(mContext, view);
	}
	
	
	/**
	 * Creates the dialog only if it is missing; creating it also resets the start time and its
	 * label to now.
	 */
	public void OnSelectTime(View view) {
		CommonUtils.closeBoard(mContext, view);
		if (timeDlg == null) {
			initTimeDlg();
		}
		 timeDlg.show();
		 
	}

	
	/**
	 * Builds a fresh bill-type pop-up on each click and loads it into the shared roomPoper.
	 */
	public void OnSelectTypeView(View view) {
		CommonUtils.closeBoard(mContext, view);
		ESSelectPayPop selectPayPop = new ESSelectPayPop(this, roomPoper);
		roomPoper.init(selectPayPop,
				R.style.ESRoomPopupLoginAnimation);
		roomPoper.show();
	}
	

	/**
	 * Reads the metres tag that initDistanceView put on the clicked row. Tapping the current row
	 * does nothing. Otherwise the old marker is cleared and the new one set: going from 500 to
	 * 2000 unselects the 500 image, selects the 2000 image and sets mDistance to 2000.
	 */
	public void OnTabClick(View v) {
		CommonUtils.closeBoard(mContext, v);
		int distance = (Integer) v.getTag();
		if ( distance != mDistance) {
			ImageView oldView = null, newView = null;
				switch (mDistance) {
				case 500:
					oldView = (ImageView) findViewById(R.id.es_distance_500_iamgeview);
					break;
				case 1000:
					oldView = (ImageView) findViewById(R.id.es_distance_1000_imageview);
					break;
				case 2000:
					oldView = (ImageView) findViewById(R.id.es_distance_2000_imageview);
					break;
				case 5000:
					oldView = (ImageView) findViewById(R.id.es_distance_5000_imageview);
					break;
				}
				
				switch (distance) {
				case 500:
					newView = (ImageView) findViewById(R.id.es_distance_500_iamgeview);
					break;
				case 1000:
					newView = (ImageView) findViewById(R.id.es_distance_1000_imageview);
					break;
				case 2000:
					newView = (ImageView) findViewById(R.id.es_distance_2000_imageview);
					break;
				case 5000:
					newView = (ImageView) findViewById(R.id.es_distance_5000_imageview);
					break;
				}
			oldView.setImageResource(R.drawable.es_register_unselected);
			newView.setImageResource(R.drawable.es_register_select);
			mDistance = distance;
		}

	}
	

	/**
	 * Does nothing when no dialog has been created yet.
	 */
	public void hideLoadingView() {
		if (progressdialog != null) {
			progressdialog.dismiss();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case 1:
			switch (resultCode) {
			case RESULT_OK:
				// The picked place comes back as the JSON of a PoiInfo.
				PoiInfo poiInfo = (PoiInfo) JSONUtils.FromJson(data.getStringExtra("PoiInfo"), PoiInfo.class);
				((TextView) findViewById(R.id.es_appointment_sel_text)).setText(poiInfo.name);
				break;
			}
		}
	}

	public void onBackClick(View view) {
		this.finish();
	}

	/**
	 * Order matters here: the content view must be set before the label helpers look up views, and
	 * roomPoper must exist before any pop-up opens.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.es_make_appointment_activity);
		TextView textView = (TextView) this.findViewById(R.id.es_title_text);
		textView.setText(R.string.es_ktv_make_appointment);

	
		roomPoper = new TTRoomPoper(this.findViewById(R.id.es_navigation_root));
		setGenderTextView(mGender);
		setTypeTextView(mType);
		initDistanceView();
		initTimeDlg();
		this.mContext = this;
		// 注册 SDK 广播监听者
		IntentFilter mFilter = new IntentFilter();
		mReceiver = new SDKReceiver();
		registerReceiver(mReceiver, mFilter);
	}

	
	/**
	 * Tags each of the four rows with its metres value and marks only the 500 m row as selected,
	 * which matches the starting mDistance.
	 */
	private void initDistanceView(){
        RelativeLayout  relativeLayout = (RelativeLayout)findViewById(R.id.es_distance_500_layout);
        relativeLayout.setTag(DISTACNCE_500M);
        ImageView selectView  =  (ImageView)findViewById(R.id.es_distance_500_iamgeview);
        selectView.setImageResource(R.drawable.es_register_select);

        relativeLayout = (RelativeLayout)findViewById(R.id.es_distance_1000_layout);
        relativeLayout.setTag(DISTACNCE_1000M);
        selectView  =  (ImageView)findViewById(R.id.es_distance_1000_imageview);
        selectView.setImageResource(R.drawable.es_register_unselected);
        
        relativeLayout = (RelativeLayout)findViewById(R.id.es_distance_2000_layout);
        relativeLayout.setTag(DISTACNCE_2000M);
        selectView  =  (ImageView)findViewById(R.id.es_distance_2000_imageview);
        selectView.setImageResource(R.drawable.es_register_unselected);

        relativeLayout = (RelativeLayout)findViewById(R.id.es_distance_5000_layout);
        relativeLayout.setTag(DISTACNCE_5000M);
        selectView  =  (ImageView)findViewById(R.id.es_distance_5000_imageview);
        selectView.setImageResource(R.drawable.es_register_unselected);
 
	}
	
	 public void setTimeText(String time){
		 TextView mTextView = (TextView)findViewById(R.id.es_appointment_time);
		 mTextView.setText(time);
	 }
	
	/**
	 * Each call replaces the dialog and resets the start moment to the current time.
	 */
	private void initTimeDlg(){
		calendar_start = Calendar.getInstance();
		timeDlg = new ESAppointmentPickTimeDlg(this, calendar_start);
		 initTimeTextView();
	}
	
	/**
	 * Calendar months are zero-based, hence the +1. Month index 0 prints as "01" and minute 7 as
	 * "07" through the %02d fields.
	 */
	private void initTimeTextView(){
		setTimeText(String.format("%d-%02d-%02d %02d:%02d", 
				calendar_start.get(Calendar.YEAR),
				calendar_start.get(Calendar.MONTH) + 1,
				calendar_start.get(Calendar.DAY_OF_MONTH),
				calendar_start.get(Calendar.HOUR_OF_DAY),
				calendar_start.get(Calendar.MINUTE)));

	}
	
	private void setGenderTextView(int gender){
		TextView mTextView = (TextView)findViewById(R.id.es_appointment_gender);
		if (gender == 0) {
			mTextView.setText(R.string.es_sex_man);
		}else if (gender == 1) {
			mTextView.setText(R.string.es_sex_woman);
		} else {
			mTextView.setText(R.string.es_ktv_norequire);
		}
	}

	/**
	 * Stores the wanted gender that the next submit sends and updates its label.
	 */
	public void setRequireGender(int gender) {
		mGender = gender;
		setGenderTextView(mGender);
	}

	private void setTypeTextView(int type){
		TextView mTextView = (TextView)findViewById(R.id.es_appointment_pay);

		if (type == 0) {
			mTextView.setText(R.string.es_my_bill);
		} else if (type == 1) {
			mTextView.setText(R.string.es_your_bill);
		} else {
			mTextView.setText(R.string.es_AA_bill);
		}
	}
	
	/**
	 * Stores the bill type that the next submit sends and updates its label.
	 */
	public void setRequireType(int type) {
		mType = type;
		setTypeTextView(mType);
	}
	
	
	public void showSelectSexView() {
		ESSelectSexPop selectSexPop = new ESSelectSexPop(this, roomPoper);
		roomPoper.init(selectSexPop,
				R.style.ESRoomPopupLoginAnimation);
		roomPoper.show();
	}
	
	 /**
	  * Creates a new dialog on each call. Cancelling it finishes the whole activity.
	  */
	 public void showLoadingView() {
	    	progressdialog =
	   	            ProgressHUD.create(
	   	                    mContext, 
	   	                    mContext.getString(R.string.es_ktv_making), 
	   	                    true, 
	   	                    true, 
	   	                    false, 
	   	                    new DialogInterface.OnCancelListener() {
	   	                        public void onCancel(DialogInterface dialog) {
	   	                            
	   	                            ESMakeAppointment.this.finish();
	   	                        }
	   	                    });
		}

	//SDK
	public class SDKReceiver extends BroadcastReceiver {

		// Broadcasts are ignored here.
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	}

 
}
