package com.tencent.mm;

import android.content.Context;
import android.widget.Toast;

import com.sy.app.R;
import com.sy.app.room.poplayout.TTRoomPoper;
import com.sy.app.room.poplayout.TTRoomShareWeChatPop;
import com.sy.app.room.poplayout.TTRoomSharePop;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat share from the room share panel: when WeChat takes the app's registration, the panel is
 * replaced by the WeChat pop-up (chat or Moments) for the same room; otherwise a toast says WeChat
 * is not available.
 */
public class ESMMShare {

	private final Context context;
	private final TTRoomSharePop sharePop;
	private final TTRoomPoper roomPoper;
	private int shareType;

	public ESMMShare(Context context, TTRoomSharePop sharePop, TTRoomPoper roomPoper) {
		this.context = context;
		this.sharePop = sharePop;
		this.roomPoper = roomPoper;
	}

	/** 1 shares the app, any other value the room. */
	public void setShareType(int type) {
		this.shareType = type;
	}

	public void shareByMM() {
		IWXAPI api = WXAPIFactory.createWXAPI(context, ESMMConstants.APP_ID);
		if (!api.registerApp(ESMMConstants.APP_ID)) {
			Toast.makeText(context, R.string.es_wechat_not_available, Toast.LENGTH_SHORT).show();
			return;
		}
		TTRoomShareWeChatPop weChatPop = new TTRoomShareWeChatPop(context, roomPoper);
		weChatPop.setShareType(shareType);
		weChatPop.setUserRoomInfo(sharePop.getUserRoomInfo());
		roomPoper.init(weChatPop, weChatPop.getStyle());
		roomPoper.show();
	}
}
