/*
 * Builds a bottom-anchored popup panel that shares the current room or the app through WeChat, QQ
 * Zone, Sina Weibo, SMS and Tencent microblog, plus a cancel button. The host TTRoomPoper reads
 * getView, getStyle and the position getters. getView inflates the layout once and records
 * totalHeight, which getLocationY depends on. The share mode fixed at construction picks the path:
 * when it equals SHARE_APP, the QQ and Sina targets share mShareInfo directly; otherwise they open
 * ESShare with the room info as JSON and a shareType code.
 */
package com.sy.app.room.poplayout;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.SinaAuthorizer;
import com.sina.SinaShare;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.common.ScreenMetrics;
import com.sy.app.objects.ESShareInfo;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.share.ESShare;
import com.sy.app.utils.JSONUtils;
import com.tencent.mm.ESMMShare;
import com.tencent.qq.ESQQAuthorization;
import com.tencent.qq.ESQQMicroBlogShare;
import com.tencent.qq.ESQZoneShare;

public class TTRoomSharePop implements TTRoomPoperImplement  {
	
	WeiboAuth mWeiboAuth;
	
	SsoHandler mSsoHandler;
	
	private View loginShareView;
	
	/**
	 * Codes sent to ESShare under the "shareType" extra, so ESShare knows which service to use.
	 */
	public static int SHARE_SINA = 0;
	public static int SHARE_QQMB = 1;
	public static int SHARE_QQZone = 2;
	
	private TTUserRoomInfo roomInfo=new TTUserRoomInfo();
	
	/**
	 * Placeholders in order are user id, room id and a timestamp string; filled by
	 * getShareWeChatUrl.
	 */
	private String Url = "http://www.share.example/app/interface/share.aspx?userId=%d&roomId=%d&time=%s";
	/**
	 * Placeholders are user id and a timestamp string; filled by getShareAppUrl.
	 */
	private String mShareAppUrl = "http://www.share.example/app/interface/shareApp.aspx?userId=%d&time=%s";
	
	Context mcontext;
	
	TTRoomPoper roomPoper;
	
	/**
	 * Holds this instance so the anonymous click listeners can hand the outer popup to ESMMShare.
	 */
	TTRoomSharePop sharePop;
	
	/**
	 * Defaults to 0 while SHARE_APP is 1, so a popup built with the three-argument constructor
	 * sends every QQ and Sina click through the ESShare activity.
	 */
	int mShareMode = 0;
	int SHARE_APP = 1;
	
	private ImageView mshareImage;
	
	ESShareInfo mShareInfo = new ESShareInfo();
	
	/**
	 * Does not call initShareInfo, so mShareInfo stays unfilled; the branches that read it only
	 * run when mShareMode equals SHARE_APP, which this constructor never sets.
	 */
	public TTRoomSharePop(Context context,TTRoomPoper roomPoper,TTUserRoomInfo roomInfo){
		mcontext=context;
		this.roomPoper=roomPoper;
		this.sharePop=this;
		this.roomInfo=roomInfo;
	}
	
	public TTRoomSharePop(Context context,TTRoomPoper roomPoper,TTUserRoomInfo roomInfo,int share_mode) {
		mcontext=context;
		this.roomPoper=roomPoper;
		this.sharePop=this;
		this.roomInfo=roomInfo;
		this.mShareMode = share_mode;
		// Filling the share info here fixes the app URL's timestamp at construction time rather
		// than at click time.
		initShareInfo();
	}
	
	/**
	 * Text comes from a string resource, the link from getShareAppUrl, and the picture is decoded
	 * from the share_pic drawable.
	 */
	private void initShareInfo() {
		
		mShareInfo.setContent(mcontext.getString(R.string.es_wibo_auto_share_hint_com));
		
		mShareInfo.setShareUrl(getShareAppUrl());
		
		Bitmap bitmap = BitmapFactory.decodeResource(mcontext.getResources(), R.drawable.share_pic);  
		mShareInfo.setShareImageBitmap(bitmap);
		
	}
	
	/**
	 * Dropping the cached view makes the next getView inflate a fresh layout and bind its
	 * listeners again.
	 */
	public void destroy() {
		
		if (loginShareView != null) {
			
			loginShareView = null;
			
		}
		
	}

	@Override
	public Drawable getDrawable() {
		return mcontext.getResources().getDrawable(R.color.es_black_80);
	}
	
	@Override
	public int getWidth() {
		return FrameLayout.LayoutParams.MATCH_PARENT;
	}

	@Override
	public int getLocationX() {
		return 0;
	}

	@Override
	public int getLocationY() {
		// Example: with screenHeight 1920 and totalHeight 600 this returns 1320, so the panel's
		// bottom meets the screen's bottom. totalHeight is 0 until getView has run.
		return ScreenMetrics.screenHeight - totalHeight;
	}
	
	public String getShareAppUrl() {
		
		// Current time in milliseconds, turned into a string for the %s slot.
		String itime=""+System.currentTimeMillis();
		
		return String.format(mShareAppUrl, AccountManager.getInstance().getUserInfo().getUserId(), itime);
		
	}
	
	public String getShareWeChatUrl() {
		
		String itime=""+System.currentTimeMillis();
		
		return String.format(Url, AccountManager.getInstance().getUserInfo().getUserId(),roomInfo.getRoomId(), itime);
		
	}
	
	public int totalHeight;
	
	@Override
	public View getView() {
		
		// Inflation and listener wiring happen only on the first call; later calls reuse the view
		// and only refresh totalHeight.
		if (loginShareView == null) {
			
			loginShareView=LayoutInflater.from(mcontext).inflate(R.layout.tt_room_pop_share_layout, null);
			
			mshareImage=(ImageView) loginShareView.findViewById(R.id.image_view_roomInfo);
			
	        // The poster loads only when room info and its URL are both present; otherwise the
	        // image view keeps its layout default.
	        if(roomInfo!=null&&roomInfo.getPoster_272_url()!=null) {
	        	
	        	ImageLoader.getInstance().displayImage(roomInfo.getPoster_272_url(), mshareImage, AccountManager.getInstance().getDisplayOptions());

	        }
	        
			RelativeLayout shareView=(RelativeLayout) loginShareView.findViewById(R.id.view_share_layout);
			// Intercepts clicks on the panel background
			shareView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
				}
			});
			
			ImageView weixinshare=(ImageView) loginShareView.findViewById(R.id.weixin_share);
			weixinshare.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					// WeChat is the one target with no authorization check here; the mode, this
					// popup and the poper are passed on to ESMMShare.
					ESMMShare mmShare = new ESMMShare(mcontext, sharePop, roomPoper);
					mmShare.setShareType(mShareMode);
					mmShare.shareByMM();
				}
			});
			
			ImageView QQShare=(ImageView) loginShareView.findViewById(R.id.qq_share);
			QQShare.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// With no valid QQ authorization, the click only shows the dialog and nothing
					// is shared; the user has to tap again after authorizing.
					if(!ESQQAuthorization.qqAuthValid(mcontext)) {
						showQQAuthorizationDialog();
					}
					else {
						if (mShareMode == SHARE_APP) {
							new ESQZoneShare(mcontext, mShareMode).QZoneShare(mShareInfo);
						} else {
							Intent intent = new Intent(mcontext,ESShare.class);
							Bundle bundle = new Bundle();
							// The room info is serialized to a JSON String and stored with
							// putSerializable; ESShare reads it back under "roomInfo" together
							// with "shareType".
							bundle.putSerializable("roomInfo",JSONUtils.ToJsonString(getUserRoomInfo()));
							bundle.putInt("shareType",SHARE_QQZone);
							intent.putExtras(bundle);
							mcontext.startActivity(intent);
						}
					}
				}
			});
			
			ImageView weiboShare=(ImageView) loginShareView.findViewById(R.id.weibo_share);
			weiboShare.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// expires_in is read as a millisecond instant and defaults to 0, so a missing
					// token gives a negative endTime and the dialog. Example: a stored value 5000
					// ms ahead of now gives endTime 5000, so the share goes ahead.
					Long endTime=Long.valueOf(mcontext.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND).getLong("expires_in", 0)) -System.currentTimeMillis();
					if(endTime<0) {
						showSinaAuthorizationDialog();
					}
					else {
						if (mShareMode == SHARE_APP) {
							new SinaShare(mcontext, mShareInfo,1).share(mShareInfo);
						} else {
							Intent intent = new Intent(mcontext,ESShare.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("roomInfo",JSONUtils.ToJsonString(getUserRoomInfo()));
							bundle.putInt("shareType",SHARE_SINA);
							intent.putExtras(bundle);
							mcontext.startActivity(intent);
						}
					}
				}
			});
			
			ImageView smsShare=(ImageView) loginShareView.findViewById(R.id.sms_share);
			smsShare.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					// With room info, the text is es_wechat_content formatted with the nickname
					// plus the room URL. Without it, the app hint plus the app URL is used, since
					// getShareWeChatUrl would dereference the null roomInfo.
					String messgae = null;
					if(getUserRoomInfo()!=null) {
						messgae = String.format(mcontext.getResources().getString(R.string.es_wechat_content),getUserRoomInfo().getNickname())+getShareWeChatUrl();
					} else {
						messgae = mcontext.getString(R.string.es_room_share_hint_com) + getShareAppUrl();
					}
					
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// An empty address leaves the recipient for the user to fill in; the mms-sms
					// type opens the messaging app.
					intent.putExtra("address", "");
					intent.putExtra("sms_body", messgae);
					intent.setType("vnd.android-dir/mms-sms");
					mcontext.startActivity(intent);
				}
			});
			
			ImageView qqweiboShare=(ImageView) loginShareView.findViewById(R.id.tenxun_weibo_share);
			qqweiboShare.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					// Same authorization gate as QQ Zone, because both targets use the QQ token.
					if(!ESQQAuthorization.qqAuthValid(mcontext)) {
						showQQAuthorizationDialog();
					} else {
						if (mShareMode == SHARE_APP) {
							new ESQQMicroBlogShare(mcontext, mShareMode, mShareInfo).shareByQQMiroBlog(mShareInfo);
						}
						else {
							Intent intent = new Intent(mcontext,ESShare.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("roomInfo",JSONUtils.ToJsonString(getUserRoomInfo()));
							bundle.putInt("shareType",SHARE_QQMB);
							intent.putExtras(bundle);
							mcontext.startActivity(intent);
						}
					}
				}
			});
			
			Button cancelButton=(Button) loginShareView.findViewById(R.id.cancel_btn);
			cancelButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Closing is left to the poper, which owns the popup window.
					roomPoper.destroy();
				}
			});
		}
		
		// Read on every call from the layout params; it is a pixel height only if the layout
		// declares a fixed size, since MATCH_PARENT or WRAP_CONTENT would give a negative value.
		totalHeight = ((RelativeLayout) loginShareView.findViewById(R.id.view_share_layout)).getLayoutParams().height;
		
		return loginShareView;
	}
	/**
	 * OK starts QQ authorization with a null argument, and Cancel only dismisses; neither retries
	 * the share.
	 */
	public void showQQAuthorizationDialog() {
    	AlertDialog.Builder qqBuilder = new AlertDialog.Builder(mcontext);
    	qqBuilder.setTitle(mcontext.getResources().getString(R.string.es_room_share));
		qqBuilder.setMessage(mcontext.getResources().getString(R.string.es_room_share_qq_bind_hint));
		qqBuilder.setPositiveButton(mcontext.getResources().getString(R.string.es_ok),
        new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	ESQQAuthorization auth=new ESQQAuthorization(mcontext);
            	auth.QQAuthorization(null);
            }
        });
		qqBuilder.setNegativeButton(mcontext.getResources().getString(R.string.es_cancel), new DialogInterface.OnClickListener() {
			
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		    	dialog.dismiss();
		    }
		});
		qqBuilder.create().show();
    }
	
	public void showSinaAuthorizationDialog() {
    	AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
    	builder.setTitle(mcontext.getResources().getString(R.string.es_room_share));
		builder.setMessage(mcontext.getResources().getString(R.string.es_room_share_weibo_bind_hint));
		builder.setPositiveButton(mcontext.getResources().getString(R.string.es_ok),
        new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	// Uses the WeiboAuth and SsoHandler set by setSinaInfo; if that was never called,
            	// both arguments are null.
            	SinaAuthorizer auth=new SinaAuthorizer(mcontext,mWeiboAuth,mSsoHandler);
            	auth.authorize(null);
            }
        });
		builder.setNegativeButton(mcontext.getResources().getString(R.string.es_cancel), new DialogInterface.OnClickListener() {
			
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		    	dialog.dismiss();
		    }
		});
		builder.create().show();
    }
	
	@Override
	public int getStyle() {
		return R.style.ESRoomPopupColorAnimation;
	}
	
	@Override
	public void onDismiss() {
		
	}
	
	/**
	 * Returns the room info passed to the constructor, which may be null.
	 */
	public TTUserRoomInfo getUserRoomInfo() {
		return roomInfo;
	}

	/**
	 * Must be called before the Sina dialog's OK button is tapped so SinaAuthorizer receives real
	 * handlers.
	 */
	public void setSinaInfo(WeiboAuth mWeiboAuth, SsoHandler ssoHandler) {
		this.mWeiboAuth = mWeiboAuth ;
		this.mSsoHandler = ssoHandler ;
	}

	@Override
	public void hide() {
		
	}
	
}
