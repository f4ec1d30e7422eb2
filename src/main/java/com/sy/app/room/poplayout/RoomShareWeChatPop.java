/*
 * Builds a bottom-anchored share panel with buttons that send a web-page message to a WeChat chat
 * or to Moments, plus a cancel button that destroys the owning TTRoomPoper. mShareMode, set
 * through setShareType, chooses what is shared. Mode 1 uses a bundled drawable as the thumbnail
 * and the app link. Any other value waits for the room poster from ImageLoader and uses the room
 * link, built from roomInfo's id and nickname. Each click stores a bitmap in shareBitmap before
 * calling a share method, which scales it, builds a WXMediaMessage and hands it to the IWXAPI
 * created in the constructor. getView must run before getLocationY, since it records the panel
 * height.
 */
package com.sy.app.room.poplayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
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
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

public class RoomShareWeChatPop implements TTRoomPoperImplement, IWXAPIEventHandler {
	
	/**
	 * Side length in pixels of the square thumbnail attached to every shared message.
	 */
	private static final int THUMB_SIZE = 100;
	private View loginPopView;
	Context context;
	TTRoomPoper roomPoper;
	/**
	 * Starts as an empty object, so room-mode sharing has a non-null roomInfo unless
	 * setUserRoomInfo is later given null.
	 */
	TTUserRoomInfo roomInfo = new TTUserRoomInfo();
	private int totalHeight;
	/**
	 * Format arguments in order: user id, room id, then the timestamp string; filled by
	 * getShareWeChatUrl.
	 */
	private String Url = "http://www.share-host.example/app/interface/share.aspx?userId=%d&roomId=%d&time=%s";;
	/**
	 * Format arguments in order: user id, then the timestamp string; filled by getShareAppUrl.
	 */
	private String mShareAppUrl = "http://www.share-host.example/app/interface/shareApp.aspx?userId=%d&time=%s";
	/**
	 * Written by the click handlers just before shareToFriend or shareToCircle runs; both methods
	 * scale whatever bitmap is here.
	 */
	Bitmap shareBitmap;
	/**
	 * 1 shares the app; any other value, including the default 0, shares the current room.
	 */
	int mShareMode;
	private IWXAPI api ;
	
	public RoomShareWeChatPop(Context context, TTRoomPoper roomPoper){
		this.context = context;
		this.roomPoper = roomPoper;
		// Both share methods send through this handle, so it must exist before any button can be
		// clicked.
		api = WXAPIFactory.createWXAPI(this.context, "YOUR_WECHAT_APP_ID");
	}
	
	@Override
	public View getView() {
		// The view and its listeners are built only on the first call; later calls return the same
		// view.
		if (loginPopView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			loginPopView = inflater.inflate(R.layout.es_room_pop_share_weixin_lalyout, null);
			LinearLayout layoutView = (LinearLayout) loginPopView.findViewById(R.id.view_wechat_share_layout);
			// Setting a listener makes the panel clickable, so taps on its empty area are absorbed
			// by the panel itself.
			layoutView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
				}
			});
			Button shareButton = (Button) loginPopView.findViewById(R.id.share_to_friend);
			shareButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Mode 1 decodes the drawable synchronously and shares at once. Otherwise the
					// share happens only in onLoadingComplete, so a failed or cancelled poster
					// load sends nothing.
					if (mShareMode == 1) {
						Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_pic);
						shareBitmap = bmp;
						shareToFriend();
					}else if (roomInfo != null) {
						ImageLoader.getInstance().loadImage(roomInfo.getPoster_272_url(), new ImageLoadingListener() {
							
							@Override
							public void onLoadingStarted(String arg0, View arg1) {
								
							}
							
							@Override
							public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
								
							}
							
							@Override
							public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {	
								shareBitmap = arg2;
								shareToFriend();
							}
							
							@Override
							public void onLoadingCancelled(String arg0, View arg1) {
								
							}
						});
					}
				}
			});
			// Same flow as the friend button, ending in shareToCircle instead.
			Button circleButton = (Button) loginPopView.findViewById(R.id.share_to_circle);
			circleButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if (mShareMode == 1) {
						Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_pic);
						shareBitmap = bmp;
						shareToCircle();
					}else if (roomInfo != null) {
						ImageLoader.getInstance().loadImage(roomInfo.getPoster_272_url(), new ImageLoadingListener() {
							
							@Override
							public void onLoadingStarted(String arg0, View arg1) {
								
							}
							
							@Override
							public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
								
							}
							
							@Override
							public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {	
								shareBitmap = arg2;
								shareToCircle();
							}
							
							@Override
							public void onLoadingCancelled(String arg0, View arg1) {
								
							}
						});
					}
				}
			});
			Button cancelBtn =  (Button) loginPopView.findViewById(R.id.cancel_btn);
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					roomPoper.destroy();
				}
			});
		}
		// Runs on every call, so totalHeight follows the layout's declared height rather than a
		// measured one.
		LinearLayout layoutView = (LinearLayout) loginPopView.findViewById(R.id.view_wechat_share_layout);
		totalHeight = layoutView.getLayoutParams().height;
		return loginPopView;
	}

	public void destroy() {
		
	}

	@Override
	public void hide() {
		
	}

	@Override
	public void onDismiss() {
	}

	@Override
	public int getStyle() {
		return R.style.ESRoomPopupColorAnimation;
	}

	@Override
	public int getLocationX() {
		return 0;
	}
	
	public void setUserRoomInfo(TTUserRoomInfo paramRoom){
		this.roomInfo = paramRoom;
	}

	@Override
	public int getLocationY() {
		// The popup's top sits totalHeight above ScreenMetrics.screenHeight. For example, ScreenMetrics.screenHeight = 1920 and a 600 px panel
		// give 1320.
		return ScreenMetrics.screenHeight - totalHeight;
	}

	@Override
	public int getWidth() {
		// -1 is the value of ViewGroup.LayoutParams.MATCH_PARENT, so the popup spans the screen
		// width.
		return -1;
	}

	@Override
	public Drawable getDrawable() {
		return context.getResources().getDrawable(R.color.es_black_80);
	}
	/**
	 * @Description 分享给微信好友
	 */
	public void shareToFriend(){
		// Any exception while building or sending the request is caught and printed, and the
		// method returns without sharing.
		try {
			WXWebpageObject webpage = new WXWebpageObject();
			if (mShareMode == 1) {
				webpage.webpageUrl = getShareAppUrl();
			}else{
				webpage.webpageUrl = getShareWeChatUrl();
			}
			
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = context.getString(R.string.app_name);
			// Stays null when the mode is not 1 and roomInfo is null; in room mode the nickname
			// fills the es_wechat_content format string.
			String description = null;
			if (mShareMode == 1) {
				description = context.getString(R.string.es_wibo_auto_share_hint_com);
			}else if (roomInfo != null) {
				description = String.format(context.getResources().getString(R.string.es_wechat_content), roomInfo.getNickname());
			}
			msg.description =  description;
			// The bitmap is stretched to 100x100 whatever its aspect ratio; the true flag asks for
			// filtered scaling.
			Bitmap thumb = mShareMode == 1 ? Bitmap.createScaledBitmap(shareBitmap, THUMB_SIZE, THUMB_SIZE, true) :  Bitmap.createScaledBitmap(shareBitmap, THUMB_SIZE, THUMB_SIZE, true);
			msg.thumbData = CommonUtils.bmpToByteArray(thumb, true);
			
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// A bare millisecond timestamp; shareToCircle instead uses buildTransaction, which
			// prefixes "webpage".
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			// WXSceneSession sends to a chat, while shareToCircle uses WXSceneTimeline for
			// Moments.
			req.scene = SendMessageToWX.Req.WXSceneSession;
			api.sendReq(req);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * @Description 分享到微信朋友圈
	 */
	final void shareToCircle(){
		try {
			WXWebpageObject webpage = new WXWebpageObject();
			if (mShareMode == 1) {
				webpage.webpageUrl = getShareAppUrl();
			}else{
				webpage.webpageUrl = getShareWeChatUrl();
			}
			
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = context.getString(R.string.app_name);
			
			String description = null;
			if (mShareMode == 1) {
				description = context.getString(R.string.es_wibo_auto_share_hint_com);
			}else if (roomInfo != null) {
				description = String.format(context.getResources().getString(R.string.es_wechat_content), roomInfo.getNickname());
			}
			msg.description = description;
			
			Bitmap thumb = Bitmap.createScaledBitmap(shareBitmap, THUMB_SIZE, THUMB_SIZE, true);
			msg.thumbData = CommonUtils.bmpToByteArray(thumb, true);
			
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			api.sendReq(req);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private String buildTransaction(final String type) {
		// A null type yields only the timestamp; otherwise the type is followed directly by the
		// milliseconds, for example "webpage" plus the digits.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	/**
	 * Reads the logged-in user's id and roomInfo's room id at call time, so roomInfo must be set;
	 * the timestamp fills the time parameter.
	 */
	public String  getShareWeChatUrl(){
		String key = String.valueOf(System.currentTimeMillis());
		String urlReturn = String.format(Url, AccountManager.getInstance().getUserInfo().getUserId(),
				roomInfo.getRoomId(), key);
		return urlReturn;
	}
	
	public String getShareAppUrl(){
		String key = String.valueOf(System.currentTimeMillis());
		String urlReturn = String.format(mShareAppUrl, AccountManager.getInstance().getUserInfo().getUserId() , key);
		return urlReturn;
	}
	@Override
	public void onReq(BaseReq arg0) {
		
	}

	@Override
	public void onResp(BaseResp arg0) {
		switch (arg0.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			break;
		case BaseResp.ErrCode.ERR_COMM:
			break;
		case BaseResp.ErrCode.ERR_SENT_FAILED:
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			break;
		case BaseResp.ErrCode.ERR_UNSUPPORT:
			break;
		}
	}
	/**
	 * @Description 设置分享类型
	 *@param type 类型：1 分享应用，其它 分享包厢
	 */
	public void setShareType(int type){
		// Read both when a button is clicked and again inside the share methods, so it must be set
		// before the panel is used.
		this.mShareMode = type;
	}

}
