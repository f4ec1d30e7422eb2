/*
 * Runs the login overlay laid over a ChatRoom activity. On construction it plays an asset sound
 * and starts a slideshow of six scaled bitmaps with a randomly chosen transition. It also wires
 * the buttons and loads an announcement into a marquee. QQ or Weibo authorization ends in
 * ESOpenPlatformAuthorization.end, which stores nickname, icon and uuid and posts to mHandler; the
 * handler builds a DeviceLoginRequest for onUserLogin. A reply code of 0 stores the user and
 * auto-login data and calls loginSuccess, while code 100000 sends an open-platform register
 * request whose reply goes to onReceiveRegisterMsg. onDestroy recycles the bitmaps and stops the
 * slideshow and player.
 */
package com.sy.app.room;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sina.SinaAuthorizer;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sy.app.R;
import com.sy.app.protocol.request.DeviceLoginRequest;
import com.sy.app.protocol.request.OpenPlatformRegisterRequest;
import com.sy.app.protocol.request.AnnouncementRequest;
import com.sy.app.common.MeInfoJsonReader;
import com.sy.app.common.JsonWrapper;
import com.sy.app.common.AccountManager;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;
import com.sy.app.loginregister.ESRegistrationSuccess;
import com.sy.app.loginregister.ESUserRegister;
import com.sy.app.loginregister.UserLogin;
import com.sy.app.objects.ESMeInfo;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.room.gift.ImportantMsg;
import com.sy.app.room.gift.MarqueeItem;
import com.sy.app.room.gift.MarqueeView;
import com.sy.app.room.loadslide.BitmapUtil;
import com.sy.app.room.loadslide.BlackSquareFadeAway;
import com.sy.app.room.loadslide.BlackSquareZoomIn;
import com.sy.app.room.loadslide.ShutterLeft2Right;
import com.sy.app.room.loadslide.ShutterRight2Left;
import com.sy.app.room.loadslide.TurnPageView;
import com.sy.app.ui.ESMainActivity;
import com.sy.app.utils.CommonUtils;
import com.sy.app.utils.CommonUtils.openPlatformAuthorizationCallBack;
import com.sy.app.utils.JSONUtils;
import com.tencent.qq.ESQQAuthorization;
import com.sy.app.common.ProgressHUD;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

//登陆界面
@SuppressLint("HandlerLeak")
public class ESRoomLoadView{
	/**
	 * Hosting context; it is cast to Activity to start or finish activities and to ChatRoom in the
	 * constructor, so it must be a ChatRoom.
	 */
	Context mcontext;
	private MediaPlayer welMediaPlayer = null;
	private TTUserRoomInfo mUserRoomInfo; //房间信息	
	private SharedPreferences autoLogin;  //自动登陆信息
	private String user_account; //账号
	private String MD5pwds;//密码
	private View mRoomloadView;  //加载界面
	private int loginType;//登陆方式
	private ChatRoom mChatRoom;
	private TurnPageView mTurnPageView = null;//翻页View
	/**
	 * Filled with six bitmaps in Init; nextPage wraps at 6, so the array size and that bound must
	 * stay equal.
	 */
	private Bitmap[] mBitmaps;//图片集合
	/**
	 * Set to null by stopSwitchPage; the slideshow runnable checks it before rescheduling, which
	 * ends the loop.
	 */
	Handler mPagerHandler = new Handler();//翻页Handler
    /**
     * Advanced before each transition, so the first slide shown is index 1, not 0.
     */
    private int curBitmapIndex = 0;//当前第几个图片
    Runnable switchTask;//翻页Runnable
	String android_id;
	ApplicationInfo appinfo;

	/**
	 * Init runs all setup at once, including the blocking sound preparation and the announcement
	 * request, so building this object starts network and media work.
	 */
	public ESRoomLoadView(Context context,View roomloadview) {
		mcontext = context;
		mRoomloadView = roomloadview;
		mChatRoom = (ChatRoom) context;
		android_id = CommonUtils.getUuid(mcontext);
		Init();
	}
		/** 公告滚动条*/
		private MarqueeView announcementMarquee;

		/** 启动定时切换图片*/
		private void initStartSwitchPagerView() {
			// The runnable is built once and reused until stopSwitchPage clears it.
			if (switchTask == null) {
				switchTask = new Runnable() {
					@Override
					public void run() {
						playSlideAnim();
						if(mPagerHandler != null){
							// The runnable posts itself again, which gives one slide change every
							// 2000 ms until the handler is removed.
							mPagerHandler.postDelayed(switchTask, 2000);
						}
					}
				};
			}
			// The first slide change runs right away on the calling thread rather than after the
			// first delay.
			switchTask.run();
		}

	    protected void onResume() {
	            if (announcementMarquee != null) {
	            announcementMarquee.onResume();
	        }
	    }
		
		
		/** 播放音乐*/
		public void playRing() {
			// Any earlier player is released first, so repeated calls never keep two players
			// alive.
			releaseMedia();
			welMediaPlayer = new MediaPlayer();
			try {
				// openFd works only on assets stored uncompressed; on IOException the stack trace
				// is printed and the new player stays unprepared and silent.
				AssetFileDescriptor afd = mcontext
						.getAssets().openFd(
								"welcome.mp3");
				welMediaPlayer.setDataSource(
						afd.getFileDescriptor(), afd.getStartOffset(),
						afd.getLength());
				// The descriptor can be closed once setDataSource returns, because the player
				// holds its own reference to the data.
				afd.close();

				// prepare is synchronous and blocks the caller, which during construction is the
				// thread that built this object.
				welMediaPlayer.prepare();
				welMediaPlayer.start();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		
		/** 停止播放音乐*/
		public void stopPlay(){
			// Stops without releasing; the player object remains until releaseMedia.
			if(welMediaPlayer!=null)
				welMediaPlayer.stop();
		}
		/** 释放资源*/
		public void releaseMedia() {
			if (welMediaPlayer != null) {

				try {
					welMediaPlayer.release();
					// Nulling the field keeps stopPlay and later releaseMedia from touching a
					// released player.
					welMediaPlayer = null;
					System.gc();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}
		/** 停止翻页*/
		public void stopSwitchPage(){
			// Both fields are nulled, so the handler is not recreated; a later
			// initStartSwitchPagerView would change one slide and never reschedule.
			if(mPagerHandler!=null && switchTask!=null) {
				mPagerHandler.removeCallbacks(switchTask);
				switchTask = null;
				mPagerHandler = null;
			}
		}

		    public void onDestroy() {
		        if (announcementMarquee != null) {
		            announcementMarquee.destroy();
		        }
		     // 释放资源
		        for (int i = 0; i < mBitmaps.length; i++) {
		            if (mBitmaps[i] != null && !mBitmaps[i].isRecycled()) {
		                mBitmaps[i].recycle();
		            }
		        }
		        stopSwitchPage();
		        if(welMediaPlayer!=null)
		        releaseMedia();
		    }
		/** 向下一页翻页*/
	    private void nextPage(){
	        // Cycles through 0 to 5: from 5 the index becomes 6 and resets to 0.
	        curBitmapIndex++;
	        if(curBitmapIndex>=6)
	        	curBitmapIndex = 0;
	    }	
		    
	    /** 随机的翻动图片1效果*/
	    private void trunPage1(){
	        // (int)(Math.random() * 10) yields 0 to 9, and five of those ten values are even, so
	        // each shutter direction is equally likely.
	        Integer s = (int) (Math.random() * 10);
	        int type = s % 2;
	        if(type==0){
	            nextPage();
	            mTurnPageView.setTurnPageStyle(new ShutterRight2Left());
	            // Each time a one-element array carrying only the new current bitmap is handed to
	            // the view.
	            mTurnPageView.setBitmaps(new Bitmap[]{mBitmaps[curBitmapIndex]});
	        }else{
	            nextPage();
	            mTurnPageView.setTurnPageStyle(new ShutterLeft2Right());
	            mTurnPageView.setBitmaps(new Bitmap[]{mBitmaps[curBitmapIndex]});
	        }
	    }	    
	    /** 随机的翻动图片2效果*/
	    private void trunPage2(){
	        // Same even/odd draw as trunPage1, choosing between zoom-in and fade-away.
	        Integer s = (int) (Math.random() * 10);
	        int type = s % 2;
	        if(type==0){
	            nextPage();
	            mTurnPageView.setTurnPageStyle(new BlackSquareZoomIn());
	            mTurnPageView.setBitmaps(new Bitmap[]{mBitmaps[curBitmapIndex]});
	        }else{
	            nextPage();
	            mTurnPageView.setTurnPageStyle(new BlackSquareFadeAway());
	            mTurnPageView.setBitmaps(new Bitmap[]{mBitmaps[curBitmapIndex]});
	        }
	    }
	    
		/** 绘制翻页*/
	    protected void playSlideAnim(){
	        // This outer draw picks the shutter pair or the black-square pair, so each of the four
	        // styles has about a one-in-four chance per slide.
	        Integer s = (int) (Math.random() * 10);
	        int type = s % 2;
	        if(type == 0){
	            this.trunPage1();
	        }else{
	            this.trunPage2();
	        }
	    }	    
		/** 初始化参数和控件*/
		protected void Init(){
			playRing();
			mBitmaps = new Bitmap[6];
	        int screenWidth = mcontext.getResources().getDisplayMetrics().widthPixels;
	        // Integer arithmetic: a width of 1080 gives 1080 * 3 / 4 = 810.
	        int screenHeight = (int) (screenWidth * 3 / 4);
	        for (int i = 0; i < 6; i++) {
	            // Each slot i from 0 to 5 loads the resource CommonUtils.geLoadIcon(i) fitted to
	            // the screen width and three-quarter height.
	            mBitmaps[i] = BitmapUtil.getFitBitmapFromResource(mcontext.getResources(),
	                    CommonUtils.geLoadIcon(i), screenWidth, screenHeight);
	        }
	        mTurnPageView = (TurnPageView) mRoomloadView.findViewById(R.id.es_room_load_anim_image);
	        // The slideshow starts only after all six bitmaps and the view are in place, since the
	        // first slide runs immediately.
	        initStartSwitchPagerView();
			
	        
			announcementMarquee = (MarqueeView) mRoomloadView.findViewById(R.id.es_announcement_marqueView);
			announcementMarquee.init(3);
			
			// The handler binds to the looper of the thread running Init, so login requests
			// triggered from end() are started on that thread.
			mHandler = new Handler(){
			 	@Override
					public void handleMessage(Message msg) {
						 // Both branches build the same request; they differ only in login type
						 // and where the uuid comes from.
						 if(msg.what == UserLogin.LoginType_QQ){
	                		 DeviceLoginRequest request = new DeviceLoginRequest();
	                		 request.setChannelCode(CommonUtils.getChannelCode(mcontext));
	                		 request.setLoginType(UserLogin.LoginType_QQ);
	                		 request.setAppInfo(appinfo);
	                		 request.setAndroidId(android_id);
	                		 request.setUuid(AccountManager.getInstance().getQQOpenId());
	                		 onUserLogin(request);
						 }else if(msg.what == UserLogin.LoginType_WEIBO){
	                		 DeviceLoginRequest request = new DeviceLoginRequest();
	                		 request.setChannelCode(CommonUtils.getChannelCode(mcontext));
	                		 request.setLoginType(UserLogin.LoginType_WEIBO);
	                		 request.setAppInfo(appinfo);
	                		 request.setAndroidId(android_id);
	                		 // Weibo uses mUuid set in end(), while QQ reads the open id from
	                		 // AccountManager directly.
	                		 request.setUuid(mUuid);
	                		 onUserLogin(request);
						 }
					}
			};
	        //button 事件
		 	RelativeLayout qq_login_button = (RelativeLayout) mRoomloadView.findViewById(R.id.es_room_qq_load_login_type);
		 	// Each button forwards to a public method, so the same actions can be called from
		 	// outside.
		 	qq_login_button.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					qqLoginButtonClick(v);
				}
			});
	         
	        RelativeLayout sinaLayout = (RelativeLayout) mRoomloadView.findViewById(R.id.es_room_laod_sina_layout);
	        sinaLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					microbloggingButtonClick(v);		
				}
			});
	        
	        // UserLogin opens with request code 0 and ESUserRegister with code 1; results go to
	        // the hosting activity, not to this class.
	        RelativeLayout login = (RelativeLayout) mRoomloadView.findViewById(R.id.es_room_load_login_layout);
	        login.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					goLoginActivity(v);
				}
	        	
	        });
	        
	        RelativeLayout register = (RelativeLayout) mRoomloadView.findViewById(R.id.es_room_load_register_relayout);
	        register.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					goregisteActivity(v);
				}
			});
	        
	        //游客身份登陆
	        RelativeLayout guestLayout = (RelativeLayout) mRoomloadView.findViewById(R.id.es_room_load_login_guest_type);
	        // Guest entry skips all network login and only runs the room-or-main decision of
	        // loginGuest.
	        guestLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					loginGuest();
				}
			});

			// Requested last and asynchronously; the marquee fills whenever the reply arrives.
			postAnnouncenmentRequest();
		}
		
		public void goLoginActivity(View v){
			  Intent toWebviews = new Intent();
			  toWebviews.setClass(mcontext, UserLogin.class);
              ((Activity) mcontext).startActivityForResult(toWebviews, 0);
		}
		
		public void goregisteActivity(View v){
			  Intent toRegister = new Intent();
			  toRegister.setClass(mcontext, ESUserRegister.class);
              ((Activity) mcontext).startActivityForResult(toRegister, 1);
		}
		
		
		public boolean getLoadVisble(){
			// False when the overlay view is null; true only while the login panel is VISIBLE.
			return mRoomloadView!=null && mRoomloadView.findViewById(R.id.es_room_loading_below).getVisibility() == View.VISIBLE;
		}
		
		/** 隐藏和显示登陆框*/
		public void hideLoginView(boolean ishid){
			// Hiding also removes the marquee and the background image, but showing restores only
			// the login panel.
			View v_login = mRoomloadView.findViewById(R.id.es_room_loading_below);
			if(ishid){
				v_login.startAnimation(AnimationUtils.loadAnimation(mcontext, R.anim.es_room_laod_hid_anim));
				announcementMarquee.setVisibility(View.GONE);
				((ImageView)mRoomloadView.findViewById(R.id.es_room_load_anim_bg)).setVisibility(View.GONE);
				v_login.setVisibility(View.GONE);
			}else
				v_login.setVisibility(View.VISIBLE);

		}
		public void hideLoadingAnimView(){
			TurnPageView turnPageView = (TurnPageView) mRoomloadView.findViewById(R.id.es_room_load_anim_image);
			turnPageView.startAnimation(AnimationUtils.loadAnimation(mcontext, R.anim.es_room_laod_hid_anim));
			// INVISIBLE keeps the view's layout space, unlike the GONE used for the login panel.
			turnPageView.setVisibility(View.INVISIBLE);
		}
	/** 设置房间默认参数*/
	public void setRoomInfo(TTUserRoomInfo rInfo){
		// A non-zero room id here makes loginSuccess and loginGuest stay in the room instead of
		// opening the main activity.
		mUserRoomInfo = rInfo;
	}
	String mOpenPlatformNickname ;
	String mOpenPlatformIconUrl ;
	String mUuid ;
	/**
	 * The Weibo button hands these fields to SinaAuthorizer as they stand, null if this was never
	 * called.
	 */
	public void setSinaInfo(WeiboAuth mweiboAuth,SsoHandler mssoHandler){
		mWeiboAuth = mweiboAuth;
		mSsoHandler = mssoHandler;
	}
	public void qqLoginButtonClick(View v)
	{
		// loginType is recorded before authorizing; the register request and the auto-login
		// preferences read it later.
		loginType = UserLogin.LoginType_QQ;
		ESQQAuthorization mQQAuth = new ESQQAuthorization(mcontext);
		mQQAuth.QQAuthorization(new ESOpenPlatformAuthorization());
	}
	/* sina管理类*/
	private WeiboAuth mWeiboAuth;
	// SSO 授权
    private SsoHandler mSsoHandler;
    
	public void microbloggingButtonClick(View v)
	{
		loginType = UserLogin.LoginType_WEIBO;
		SinaAuthorizer mWB = new SinaAuthorizer(mcontext, mWeiboAuth, mSsoHandler);
		mWB.authorize(new ESOpenPlatformAuthorization());
	}
	
	/**
	 * Copies nickname, icon and id from AccountManager into fields the register request later reads.
	 * It then hands the login off to mHandler, and other types are ignored.
	 */
	public class ESOpenPlatformAuthorization implements openPlatformAuthorizationCallBack{

		@Override
		public void end(int type) {
			if(type == UserLogin.LoginType_QQ){
				 mOpenPlatformNickname = AccountManager.getInstance().getQQNickname();
				 mOpenPlatformIconUrl = AccountManager.getInstance().getQQIconUrl();
				 mUuid = AccountManager.getInstance().getQQOpenId();
				 
				 Message msg = new Message();
				 msg.what = UserLogin.LoginType_QQ;
				 // Going through mHandler moves the login request onto the handler's thread,
				 // whatever thread end() was called on.
				 mHandler.sendMessage(msg);
			 }else if(type == UserLogin.LoginType_WEIBO){
				 mOpenPlatformNickname = AccountManager.getInstance().getWeiboNickname();
				 mOpenPlatformIconUrl = AccountManager.getInstance().getWeiboIconUrl();
				 mUuid = AccountManager.getInstance().getWeiboUid();
				 Message msg = new Message();
				 msg.what = UserLogin.LoginType_WEIBO;
				 mHandler.sendMessage(msg);
			 }
		}
	}
	Handler mHandler;
	 /**
	  * Parses the announcement string into marquee items and stops appending as soon as
	  * ChatRoom.getInstance() returns null.
	  */
	 public void AddAnnouncementImportant(String str) {
		 ImportantMsg importantMsg = new ImportantMsg(mcontext, null);
		 importantMsg.parseannouncementImportant(str);
		 ArrayList<MarqueeItem> mMarqueeItem = importantMsg.getItemArray();
		 for(int i=0;i<mMarqueeItem.size();i++) {
	            if (ChatRoom.getInstance() == null) {
	                break;
	            }
		     announcementMarquee.appendItem(mMarqueeItem.get(i));
		 }
	}

	/** 请求公告*/
	private void postAnnouncenmentRequest()
	{
		AnnouncementRequest request = new AnnouncementRequest();
		request.setVersionCode(CommonUtils.getVersionCode(mcontext));
		GalHttpRequest httpRequest = GalHttpRequest
				.requestWithURL(mcontext, request.getUrl());
		httpRequest.setPostJsonValueForKey(request.getPostJson());
		
		httpRequest.startAsynRequestString(new GalHttpLoadTextCallBack(){

			private void onAnchorAnnouncenmentMsg(JSONObject msg) {
				// Only a tag of 0 is used; other tags are dropped, and a missing "msg" key only
				// prints a stack trace.
				if (JsonWrapper.getTag(msg) == 0) {
					try {
						String announcement = msg.getString("msg");
						AddAnnouncementImportant(announcement);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void textLoaded(String result) {
				try {
					onAnchorAnnouncenmentMsg(new JSONObject(result));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}}
				);
	}
	
	/**
	 * A progress dialog is shown before the asynchronous post; the reply goes to
	 * onReceiveLoginWSUrlMsg, and unparsable text only hides the dialog.
	 */
	final void onUserLogin(DeviceLoginRequest request)
	{
		GalHttpRequest httpRequest = GalHttpRequest
				.requestWithURL(mcontext, request.getUrl());
		httpRequest.setPostJsonValueForKey(request.getPostJson());
		
		showLoadingView();
		
		httpRequest.startAsynRequestString(new GalHttpLoadTextCallBack(){

			@Override
			public void textLoaded(String result) {
				 try {
					JSONObject objectResult = new JSONObject(result);
					 onReceiveLoginWSUrlMsg(objectResult);
				} catch (JSONException e) {
					e.printStackTrace();
					hideLoadingView();
				}
			}}
				);
	}
	
	private ProgressHUD progressdialog;
	private ESMeInfo meInfo = new ESMeInfo(); 
	public void saveAutoLoginData(){
		// Writes device uid, login type, password, account, android id and uuid under the
		// preference file "autoLgion".
		autoLogin = mcontext.getSharedPreferences("autoLgion", 	Context.MODE_PRIVATE);
		SharedPreferences.Editor autoLoginTempData = autoLogin.edit();
		autoLoginTempData.putString("deviceUId", AccountManager.getInstance().getDeviceUid());
		autoLoginTempData.putInt("loginType", loginType);
		autoLoginTempData.putString("psword", MD5pwds);
		autoLoginTempData.putString("username", user_account);
		autoLoginTempData.putString("android_id", android_id);
		autoLoginTempData.putString("uuid", mUuid);
		// ISCHECK goes through its own editor and is committed before the other keys, which are
		// committed on the next line.
		autoLogin.edit().putBoolean("ISCHECK", true).commit();
		autoLoginTempData.commit();
	}
	
	public void onReceiveLoginWSUrlMsg(JSONObject msg)
	{
		hideLoadingView();
		
		if (msg == null) {
			hideLoadingView();
			return;
		}
		
		// 0 means logged in, 100000 means not registered yet, 100104 means banned, and any other
		// code shows the wrong-account toast.
		int code = JsonWrapper.getTag(msg);
		if (code == 0)
		{	
			// The reply fills the shared meInfo object, which AccountManager then holds.
			MeInfoJsonReader.fillMeInfo(msg, meInfo);
			
			AccountManager.getInstance().setMeInfo(meInfo);

			AccountManager.getInstance().saveLoginAccount(AccountManager.getInstance().getLoginAccount(), -1);

			hideLoadingView();

			// The login account saved last is android_id, after the one read back from
			// AccountManager.
			AccountManager.getInstance().saveLoginAccount(android_id, -1);
			saveAutoLoginData();
			CommonUtils.bindGexinRequest(mcontext);
			loginSuccess();

		}else if(code==100000){//未注册
			// Nickname, icon and uuid come from the fields end() stored, so this path works only
			// after an open-platform authorization.
			OpenPlatformRegisterRequest request = new OpenPlatformRegisterRequest(true);
	        request.setChannelCode(CommonUtils.getChannelCode(mcontext));
	        request.setNickname(mOpenPlatformNickname);
	        request.setIconUrl(mOpenPlatformIconUrl);
	        request.setUuid(mUuid);
	        request.setRegisterType(0);
	        request.setLoginType(loginType);
	        request.setDeviceId(android_id);
	        
			GalHttpRequest httpRequest = GalHttpRequest
					.requestWithURL(mcontext, request.getUrl());
			httpRequest.setPostJsonValueForKey(request.getPostJson());
			// A second dialog covers the register round trip; onReceiveRegisterMsg or a parse
			// failure hides it.
			showLoadingView();
			httpRequest.startAsynRequestString(new GalHttpLoadTextCallBack(){

				@Override
				public void textLoaded(String result) {
					try {
						JSONObject objectResult = new JSONObject(result);
						onReceiveRegisterMsg(objectResult);
					} catch (JSONException e) {
						e.printStackTrace();
						hideLoadingView();
					}
				}});
		
		}else if(code == 100104){//该用户被封禁
			hideLoadingView();
			Toast.makeText(mcontext, R.string.es_alreadry_disable, Toast.LENGTH_LONG).show();
		}else{
			hideLoadingView();
			Toast.makeText(mcontext, R.string.es_account_pwd_wrong, Toast.LENGTH_LONG).show();
		}
	}
	
	private JSONObject recommendedListResult;
	protected void onReceiveRegisterMsg(JSONObject msg){
		hideLoadingView();
		
		if (msg == null)
			return;
		
		int code = JsonWrapper.getTag(msg);
		// A JSONException at any step skips the rest of the try block, but bindGexinRequest still
		// runs afterwards.
		if (code == 0)
		{
			try {
				loginSuccess();
				saveAutoLoginData();
				setMyProfile(msg.getJSONObject("loginResult"));
				recommendedListResult = msg.getJSONObject("getRecommendedListResult");
			} catch (JSONException e) {
			}
			CommonUtils.bindGexinRequest(mcontext);
		}else if(code == 100101){
			Toast.makeText(mcontext, R.string.es_duplicate_account, Toast.LENGTH_LONG).show();
		}else if(code == 100102){
			Toast.makeText(mcontext, R.string.es_register_limit_hint, Toast.LENGTH_LONG).show();
		}
	}
	
	public void loginSuccess(){
		// With a non-zero room id the overlay hides and the room connection is reopened, and
		// failures appear in a dialog; otherwise ESMainActivity starts and this activity finishes.
		if(mUserRoomInfo!=null && mUserRoomInfo.getRoomId() != 0){
			try{
				hideLoginView(true);
				mChatRoom.reopenWS();
			}catch(Exception e){
				CommonUtils.showDlg(mcontext, e.getMessage(), null);
			}

		}else{
			Intent intent = new Intent();
			intent.setClass(mcontext, ESMainActivity.class);
			mcontext.startActivity(intent);
			((Activity) mcontext).finish();						
		}
		
	}
	public void loginGuest(){
		// Same room-or-main split as loginSuccess, but without reopening the connection.
		if(mUserRoomInfo!=null && mUserRoomInfo.getRoomId() != 0){
			try{
				hideLoginView(true);
			}catch(Exception e){
				CommonUtils.showDlg(mcontext, e.getMessage(), null);
			}

		}else{
			Intent intent = new Intent();
			intent.setClass(mcontext, ESMainActivity.class);
			mcontext.startActivity(intent);
			((Activity) mcontext).finish();						
		}
		
	}
	public void loginRegisterSuccessActivity(){
		try{
			Intent intent = new Intent();
			intent.setClass(mcontext, ESRegistrationSuccess.class);
			Bundle b = new Bundle();
			b.putSerializable("ESUserInfo", JSONUtils.ToJsonString(meInfo));
			// recommendedListResult is set only by a successful register reply; if it is still
			// null, toString throws and the catch only logs.
			b.putString("recommendedListResult", recommendedListResult.toString());
			intent.putExtras(b);
			mcontext.startActivity(intent);
		}catch(Exception e){
			Log.e("ero", e.getMessage());
		}

	}
	/** 个人信息*/
	public void setMyProfile(JSONObject msg)
	{
		if(msg != null){
			MeInfoJsonReader.fillMeInfo(msg, meInfo);
			
			AccountManager.getInstance().setMeInfo(meInfo);
			AccountManager.getInstance().saveLoginAccount(AccountManager.getInstance().getLoginAccount(), -1);
			AccountManager.getInstance().setMeInfo(meInfo);
			AccountManager.getInstance().saveLoginAccount(android_id, -1);
			// meInfo is replaced by the instance AccountManager returns, so later serialization
			// uses that copy.
			meInfo = AccountManager.getInstance().getUserInfo();
		}
	}
	
	public void showLoadingView() {
		// Each call creates a new cancelable dialog and the field keeps only the newest;
		// cancelling it finishes the hosting activity.
		progressdialog = ProgressHUD.create(mcontext,
				mcontext.getString(R.string.es_logining), true, true, false,
				new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface arg0) {
						((Activity) mcontext).finish();
					}
				});

	}

	public void hideLoadingView() {
		// The null check covers a hide that comes before any dialog was shown.
		if (progressdialog != null)
			progressdialog.dismiss();
	}


}
