/*
 * Handles taps on the action buttons inside an expanded room member row. The tapped view's Integer
 * tag picks the action. The member acted on comes from RoomMemView.getCurrentUserInfo, which reads
 * the row stored as the list's tag, so a row must have been tapped open first. Chat, gift and name
 * card are handed back to RoomMemView. Add friend is handled here: it checks login, posts a
 * request asynchronously and turns the returned code into a toast or a token reset.
 */
package com.sy.app.room;

import android.app.Activity;
import android.view.View;

import com.sy.app.R;
import com.sy.app.data.request.AddFriendParams;
import com.sy.app.common.JsonWrapper;
import com.sy.app.common.AccountManager;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;
import com.sy.app.objects.ESAudienceInfo;
import com.sy.app.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class RoomMemClickListener implements android.view.View.OnClickListener {
	
	final RoomMemView memView;
	RoomMemClickListener(RoomMemView memview, RoomMemView memview2) {
		memView = memview;
	}
	/**
	 * A user who is not logged in gets the login dialog, anchored on the activity's room_root
	 * view, and no request is sent.
	 */
	private void onAddFriends(final ESAudienceInfo audienceInfo){
    	if (!AccountManager.getInstance().isLogin()) {
			CommonUtils.showHideLoginDialog(((Activity)memView.viewContext).findViewById(R.id.room_root), memView.viewContext);
    	}else{
    		addFriendRequest(audienceInfo);
    	}
    }
	
	/**
	 * Builds the request from the signed-in user's id and token plus the target's id, then posts
	 * it as JSON; the outcome is only known in the callback.
	 */
	public void addFriendRequest(final ESAudienceInfo audienceInfo) {
		AddFriendParams params = new AddFriendParams();
		params.setFriendId(audienceInfo.getUserId());
		params.setToken(AccountManager.getInstance().getUserInfo().getToken());
		params.setUserId(AccountManager.getInstance().getUserInfo().getUserId());
		GalHttpRequest request = GalHttpRequest.requestWithURL(memView.viewContext,
				params.getUrl());
		request.setPostJsonValueForKey(params.getPostJson());
		request.startAsynRequestString(new GalHttpLoadTextCallBack() {

			@Override
			public void textLoaded(String text) {
				JSONObject jsonObject = null;
				// Text that does not parse leaves jsonObject null, which is reported the same way
				// as any other failure.
				try {
					jsonObject = new JSONObject(text);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				if (jsonObject != null) {
					int code = JsonWrapper.getTag(jsonObject);
					// Codes 0 and 100701 both show the added message, 100702 shows the
					// already-in-list message, 301005 calls tokenChanged with no toast, and any
					// other code shows the failed message.
					if (code == 0) {
						CommonUtils.showToast(memView.viewContext, memView.viewContext.getString(R.string.es_addfriended));
					}else if (code == 100701) {
						CommonUtils.showToast(memView.viewContext, memView.viewContext.getString(R.string.es_addfriended));
					}else if (code == 100702) {
						CommonUtils.showToast(memView.viewContext, memView.viewContext.getString(R.string.es_addfriended_inlist));
					}else if (code == 301005) {
						CommonUtils.tokenChanged(memView.viewContext, null);
					}else {
						CommonUtils.showToast(memView.viewContext, memView.viewContext.getString(R.string.es_addfriended_failed));
					}
				} else {
					CommonUtils.showToast(memView.viewContext, memView.viewContext.getString(R.string.es_addfriended_failed));
				}

			}
		});
	}

	public final void onClick(View view) {
		ESAudienceInfo audienceInfo = memView.getCurrentUserInfo();
		if(audienceInfo == null){
			return;
		}
		// Tags 3, 4 and 5, set on the kick out, shut up and report buttons in getView, reach the
		// default branch and do nothing here.
		if(view.getTag() != null && !(view.getTag() instanceof Integer))
			return;
		switch (((Integer) view.getTag()).intValue()) {
		default:
			break;
		case 1:
			memView.onChatTo(audienceInfo);
			break;
		case 2:
			memView.onSendGift(audienceInfo);
			break;
		case 6:
			memView.onStartNameCardActivity(audienceInfo);
			break;
		case 7:
			onAddFriends(audienceInfo);
			break;
		}
	}
}
