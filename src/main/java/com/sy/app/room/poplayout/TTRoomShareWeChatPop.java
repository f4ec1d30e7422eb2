/*
 * Builds a popup anchored to the bottom of the screen that shares either the app or the current
 * room to WeChat, as a chat message or a timeline post. getView inflates the layout once, wires
 * the two share buttons and the cancel button, and records the panel height that getLocationY uses
 * to place the popup. The mode set by setShareType drives everything after that. Mode 1 uses a
 * bundled picture and the app link; any other value loads the room poster asynchronously and uses
 * the room link. Each share path fills shareBitmap first and then calls shareToFriend or
 * shareToCircle, which read it to build the thumbnail.
 */
package com.sy.app.room.poplayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.common.ScreenMetrics;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.utils.CommonUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class TTRoomShareWeChatPop implements TTRoomPoperImplement, IWXAPIEventHandler{

	Context context;
	
	private View loginPopView;
	/**
	 * Height of the share panel in pixels, read from its layout params on each getView call; it
	 * stays 0 until getView has run.
	 */
	private int totalHeight;
	/**
	 * Room share template: user id, room id, then a millisecond timestamp string, filled in by
	 * getShareWeChatUrl.
	 */
	private String Url = "http://www.share-host.example/portal/interface/share.aspx?userId=%d&roomId=%d&time=%s";
	/**
	 * App share template: user id and a millisecond timestamp string, filled in by getShareAppUrl.
	 */
	private String mShareAppUrl = "http://www.share-host.example/portal/interface/shareApp.aspx?userId=%d&time=%s";
	/**
	 * Starts as an empty object, so the poster and nickname lookups have a target before
	 * setUserRoomInfo replaces it.
	 */
	TTUserRoomInfo roomInfo=new TTUserRoomInfo();
	TTRoomPoper roomPoper;
	/**
	 * 1 selects the app share; any other value, including the default 0, selects the room share.
	 */
	int mShareMode;
	
	@Override
	public void hide() {
		
	}

	@Override
	public void onDismiss() {
		
	}

	public void setShareType(int mode){
		this.mShareMode=mode;
		
	}
	
	
	/**
	 * Edge length in pixels of the square thumbnail sent with each share.
	 */
	private static final int THUMB_SIZE = 100;
	private IWXAPI api;
    
    /**
     * The WeChat API handle is created once here and reused for every send.
     */
    public TTRoomShareWeChatPop(Context context, TTRoomPoper poper){
    	this.context=context;  
    	this.roomPoper = poper; 
    	api = WXAPIFactory.createWXAPI(this.context,"YOUR_WECHAT_APP_ID");
    }
    
	
	@Override
	public int getLocationX() {
		return 0;
	}

	@Override
	public int getLocationY() {
		// Places the popup so its bottom meets the screen bottom; for example, a screen height of
		// 1920 and a panel height of 600 give y = 1320. It depends on getView having set
		// totalHeight first.
		return ScreenMetrics.screenHeight-totalHeight;
	}

	@Override
	public int getWidth() {
		return LayoutParams.MATCH_PARENT;
	}

	@Override
	public Drawable getDrawable() {
		return context.getResources().getDrawable(R.color.es_black_80);
	}

	@Override
	public int getStyle() {
		return R.style.ESRoomPopupColorAnimation;
	}

	@Override
	public View getView() {
		// Inflation and listener wiring happen only on the first call; later calls reuse the same
		// view.
		if (loginPopView == null) {
			loginPopView = LayoutInflater.from(context).inflate(R.layout.tt_room_pop_share_weixin_lalyout, null);
			
			LinearLayout loginlayout = (LinearLayout)loginPopView.findViewById(R.id.view_wechat_share_layout);
			// Registering a listener makes the panel clickable, so taps on its empty areas are
			// consumed by the panel itself.
			loginlayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {			
				}
			});
			
			
			Button friendBtn = (Button) loginPopView.findViewById(R.id.share_to_friend);
			friendBtn.setOnClickListener(new OnClickListener() {	
				@Override
				public void onClick(View v) {
					// App share: the bundled picture is decoded synchronously, so the share is
					// sent at once.
					if(mShareMode==1){
						Bitmap bitmap= BitmapFactory.decodeResource(context.getResources(), R.drawable.share_pic);
						shareBitmap=bitmap;
						shareToFriend();
						
					}else{
						if (roomInfo != null) {
							// Room share: the poster is fetched asynchronously, and the share is
							// sent only from onLoadingComplete, so a failed or cancelled load
							// sends nothing.
							ImageLoader.getInstance().loadImage(roomInfo.getPoster_272_url(), new ImageLoadingListener() {
								
								@Override
								public void onLoadingStarted(String arg0, View arg1) {
									
								}
								
								@Override
								public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
									
								}
								
								@Override
								public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
									shareBitmap=arg2;
									shareToFriend();
								}
								
								@Override
								public void onLoadingCancelled(String arg0, View arg1) {
									
								}
							});
						}
					}
					
				}
			});
			Button circleBtn = (Button) loginPopView.findViewById(R.id.share_to_circle);
			circleBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if(mShareMode==1){
						Bitmap bitmap= BitmapFactory.decodeResource(context.getResources(), R.drawable.share_pic);
						shareBitmap=bitmap;
						shareToCircle();
						
					}else{
						if (roomInfo != null) {
							// Same flow as the friend button, ending in a timeline post instead of
							// a chat message.
							ImageLoader.getInstance().loadImage(roomInfo.getPoster_272_url(), new ImageLoadingListener() {
								
								@Override
								public void onLoadingStarted(String arg0, View arg1) {
									
								}
								
								@Override
								public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
									
								}
								
								@Override
								public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
									shareBitmap=arg2;
									shareToCircle();
								}
								
								@Override
								public void onLoadingCancelled(String arg0, View arg1) {
								}
							});
						}
					}
					
				}
			});
			
			Button cancelBtn = (Button) loginPopView.findViewById(R.id.cancel_btn);
			cancelBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Closing is handed to the poper given to the constructor; this class's own
					// destroy does nothing.
					roomPoper.destroy();
				}
			});					
			
		}
		LinearLayout tempLayout = (LinearLayout)loginPopView.findViewById(R.id.view_wechat_share_layout);
		// Re-read on every call so that getLocationY reflects the current layout height.
		totalHeight = tempLayout.getLayoutParams().height;
		return loginPopView;
	}


	public void destroy() {
	}

	/**
	 * Puts the type in front of the current millisecond count; for example, type "webpage" at
	 * 12345 ms gives "webpage12345", and a null type yields just the number.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	
	public void setUserRoomInfo(TTUserRoomInfo userRoomInfo) {
		this.roomInfo = userRoomInfo;
	}
	
	
	
	public String getShareAppUrl() {
		String time = String.valueOf(System.currentTimeMillis());
		long userid = AccountManager.getInstance().getUserInfo().getUserId();
		// The timestamp changes on each call, so two calls produce different links.
		String tempUrl = String.format(mShareAppUrl, userid, time);
		return tempUrl;
	}
	
	
	public String getShareWeChatUrl() {
		String time = String.valueOf(System.currentTimeMillis());
		long userid = AccountManager.getInstance().getUserInfo().getUserId();
		// roomInfo is dereferenced directly, so it must be non-null when the room mode is used.
		String tempUrl = String.format(Url, userid, roomInfo.getRoomId(), time);
		return tempUrl;
	}
	
	


	/**
	 * Set by the button handlers just before shareToFriend or shareToCircle run; both methods
	 * scale it, so it must be non-null by then.
	 */
	Bitmap shareBitmap;
	/**
	 * Sends a web-page message to a WeChat chat session. Any exception, including one from a null
	 * shareBitmap, is caught and printed, and nothing is shown to the user.
	 */
	public void shareToFriend() {
		try {
			WXWebpageObject webpage = new WXWebpageObject();
			if(mShareMode==1){
				webpage.webpageUrl =getShareAppUrl();
				
			}else{
				webpage.webpageUrl = getShareWeChatUrl();				
			}
			
			


			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = context.getString(R.string.app_name);
			
			// In room mode, a null roomInfo leaves the description null.
			String desc = null;
			if(mShareMode==1){
				desc = context.getString(R.string.es_wibo_auto_share_hint_com);
			}else{
				if(roomInfo!=null){
					desc =String.format(context.getResources().getString(R.string.es_wechat_content), roomInfo.getNickname());
				}
			}
			msg.description = desc;
			
			Bitmap bmp =null;

			if (mShareMode == 1) {
				bmp =Bitmap.createScaledBitmap(shareBitmap, THUMB_SIZE, THUMB_SIZE, true);
			}else{
				bmp =Bitmap.createScaledBitmap(shareBitmap, THUMB_SIZE, THUMB_SIZE, true);
			}

			// The scaled bitmap is converted to bytes for the message thumbnail.
			byte[] buf =CommonUtils.bmpToByteArray(bmp, true);
			msg.thumbData = buf;

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// Friend shares use the bare millisecond count as the transaction id, while
			// shareToCircle prefixes it through buildTransaction.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			// The session scene delivers the message to a single chat.
			req.scene = SendMessageToWX.Req.WXSceneSession;
			api.sendReq(req);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	
	
	

	/**
	 * Builds the same message as shareToFriend, but posts it to the WeChat timeline.
	 */
	final void shareToCircle() {
		try {
			WXWebpageObject webpage = new WXWebpageObject();
			
			if (mShareMode == 1) {
				webpage.webpageUrl = getShareAppUrl();
			} else {
				webpage.webpageUrl = getShareWeChatUrl();
			}
			
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = context.getString(R.string.app_name);
			
			String desc = null;
			if (mShareMode == 1) {
				desc = context.getString(R.string.es_wibo_auto_share_hint_com);
			} else {
				if (roomInfo != null) {
					desc = String.format(context.getResources().getString(R.string.es_wechat_content), roomInfo.getNickname());
					
				}
			}

			msg.description = desc;
			// Scales and encodes in one step; a null shareBitmap throws here and is caught below.
			msg.thumbData = CommonUtils.bmpToByteArray(Bitmap.createScaledBitmap(shareBitmap, THUMB_SIZE, THUMB_SIZE, true), true);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			api.sendReq(req);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	

	@Override
	public void onReq(BaseReq arg0) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
		default:
			break;
		}
	}
	
	
	
}
