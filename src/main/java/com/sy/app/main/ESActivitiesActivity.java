/*
 * Shows a web page for an activity entry passed in the launching intent's extras. It adds the
 * activity id and, when an account is logged in, the user id and token to the page's query string.
 * The web client catches special URLs to start recharge, a login popup, or the login and register
 * screens, and loads every other URL in the same view. Coming back from those screens reloads the
 * page with the login parameters, so onCreate must already have set up the web view and the
 * activity entry.
 */
package com.sy.app.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.loginregister.ESUserRegister;
import com.sy.app.loginregister.UserLogin;
import com.sy.app.objects.ESActivitiesInfo;
import com.sy.app.room.poplayout.TTRoomLoginPop;
import com.sy.app.room.poplayout.TTRoomPoper;
import com.sy.app.utils.CommonUtils;

@SuppressLint("SetJavaScriptEnabled") 
public class ESActivitiesActivity extends Activity {
	/**
	 * Placeholder only; onCreate replaces it with the serialized entry from the extras.
	 */
	private ESActivitiesInfo mActivitiesInfo = new ESActivitiesInfo();
	Context mContext;

	private TTRoomPoper roomPoper;
	private WebView mWebView;
	/**
	 * Request codes passed to startActivityForResult; onActivityResult never checks them.
	 */
	private final int USER_LOGIIN = 0;
	public final int USER_REGISTER = 1;
	/**
	 * 0 means an activity page that needs the activityId parameter; any other value loads the URL
	 * without it.
	 */
	private int type = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Runs for every returning screen, whatever its request or result code, and reloads
		// nothing while the user is still logged out.
		if(AccountManager.getInstance().isLogin()){
			String url;
			if(type == 0){
				// The query is appended with "?", so the stored URL must not already carry one.
				// Example: URL ".../act", id "7", user 42, token "t" gives
				// ".../act?activityId=7&userid=42&token=t".
				url = mActivitiesInfo.getActivityURL() + String.format("?activityId=%s&userid=%d&token=%s",mActivitiesInfo.getActivityId(),
						AccountManager.getInstance().getUserInfo().getUserId(),AccountManager.getInstance().getUserInfo().getToken());
			}
			else{
				url = mActivitiesInfo.getActivityURL() + String.format("?userid=%d&token=%s",
						AccountManager.getInstance().getUserInfo().getUserId(),AccountManager.getInstance().getUserInfo().getToken());
			}
			mWebView.loadUrl(url);
		}
	}


	/**
	 * Back walks the web view's history first and closes the screen only when there is no page to
	 * return to.
	 */
	public void onBackClick(View view){
		if(mWebView.canGoBack())
		{
			mWebView.goBack();
		}
		else
		{
			this.finish();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_anchor_activity);
		mContext = this;
		
		Bundle bundle = this.getIntent().getExtras();
		// The launching intent must carry extras holding this entry; type falls back to 0 when
		// absent.
		mActivitiesInfo = (ESActivitiesInfo) bundle.getSerializable("ESActivitiesInfo");
		type = bundle.getInt("type",0);
		// The popup host is anchored on the navigation root and reused by popLogin.
		roomPoper = new TTRoomPoper(findViewById(R.id.es_navigation_root));

		mWebView = (WebView) findViewById(R.id.es_anchor_webview);
		TextView textView = (TextView) findViewById(R.id.es_title_text);
		textView.setText(R.string.activity_notify);
		
		// With no URL nothing loads, and the web view keeps its default settings and client.
		if(mActivitiesInfo.getActivityURL() != null){
			String url ;
			
			if(AccountManager.getInstance().isLogin()){
				if(type == 0){
					url = mActivitiesInfo.getActivityURL() + String.format("?activityId=%s&userid=%d&token=%s",mActivitiesInfo.getActivityId(),
							AccountManager.getInstance().getUserInfo().getUserId(),AccountManager.getInstance().getUserInfo().getToken());
				}
				else{
					// the room's free-gift page (type 1) comes with the user and token in it
					url = mActivitiesInfo.getActivityURL();
				}
				mWebView.loadUrl(url);
			}
			else{
				if(type == 0){
					url = mActivitiesInfo.getActivityURL() + String.format("?activityId=%s",mActivitiesInfo.getActivityId());
				}
				else{
					url = mActivitiesInfo.getActivityURL();
				}
				mWebView.loadUrl(url);
			}
			
			
			
			WebSettings webSetting = mWebView.getSettings();
			webSetting.setUseWideViewPort(true);
			webSetting.setLoadWithOverviewMode(true);
			webSetting.setJavaScriptEnabled(true);
			
			webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
			// From here every navigation in the page passes through shouldOverrideUrlLoading.
			mWebView.setWebViewClient(new ESAnchorWebViewClient(this));
		}
	}
	
	/**
	 * Builds a fresh login popup on each call and shows it through the shared host with the login
	 * animation style.
	 */
	public void popLogin(){
		TTRoomLoginPop roomLoginPop = new TTRoomLoginPop(mContext, roomPoper);
		roomPoper.init(roomLoginPop, R.style.ESRoomPopupLoginAnimation);
		roomPoper.show();
	}
	
	/**
	 * Keeps the activity to reach its context, popup and request codes.
	 */
	static class ESAnchorWebViewClient extends WebViewClient {
		final ESActivitiesActivity activity;
		
		ESAnchorWebViewClient(ESActivitiesActivity activity){
			this.activity = activity;
		}
		public void onPageFinished(WebView view, String url) 
		{
			super.onPageFinished(view, url);
		}
		
		public void onPageStarted(WebView view,String url,Bitmap favicon) 
		{
			super.onPageStarted(view,url,favicon);
		}

		public void onReceivedError(WebView view,int errorCode, String description, String failingUrl) 
		{
			super.onReceivedError(view,errorCode, description, failingUrl);
		}
		
		// The page signals recharge, login and register through these special URLs
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Recharge needs an account: logged-out users get the login popup, while logged-in
			// users are sent to recharge and this screen closes.
			if(url.equals("http://www.video-room.example/payFromRoom"))
			{
				if(!AccountManager.getInstance().isLogin()){
					activity.popLogin();
				}else{
					CommonUtils.recharge(activity.mContext, 0L);
					((Activity) activity.mContext).finish();
				}
			}else if(url.equals("http://www.video-room.example/loginFromRoom")){
				// The login and register links do nothing when already logged in; their results
				// come back through onActivityResult, which reloads the page.
				if(!AccountManager.getInstance().isLogin()){
					Intent intent = new Intent();
					intent.setClass(activity, UserLogin.class);
					activity.startActivityForResult(intent, activity.USER_LOGIIN);
				}
			}else if(url.equals("http://www.video-room.example/registerFromRoom")){
				if(!AccountManager.getInstance().isLogin()){
					Intent intent = new Intent();
					intent.setClass(activity, ESUserRegister.class);
					activity.startActivityForResult(intent, activity.USER_REGISTER);
				}
			}else{
				// Any other URL loads in the same view, and returning true means the web view
				// never handles a URL on its own.
				view.loadUrl(url);
			}
			return true;
		}
	}
}
