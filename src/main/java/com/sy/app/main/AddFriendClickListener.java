/*
 * Sends an add-friend request for the TTUserRoomInfo that ESRoomAdapter stored as the tapped
 * view's tag. Entries with a user id of zero or less are ignored. With no logged-in account the
 * login dialog is shown instead. Otherwise the logged-in user's id and token and the friend id are
 * posted as JSON asynchronously.
 */
package com.sy.app.main;

import android.view.View;
import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.data.request.AddFriendParams;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.utils.CommonUtils;

class AddFriendClickListener implements View.OnClickListener
{
	final ESRoomAdapter mAdapter;
	
	AddFriendClickListener(ESRoomAdapter adapter)
	{
		mAdapter=adapter;
	}
	@Override
	public void onClick(View v) 
	{
		// The view must be a TextView; it is handed to AddFriendCallback, which relabels it on
		// success.
		TextView vv = (TextView) v;
		TTUserRoomInfo rinfo = (TTUserRoomInfo)v.getTag();
		if(rinfo.getUserId() > 0){
		if(!AccountManager.getInstance().isLogin() ){
			CommonUtils.showHideLoginDialog(mAdapter.mFragment.mActivity.mContext.findViewById(R.id.rootview),
					mAdapter.mFragment.mActivity.mContext);
		}
		else
		{
		AddFriendParams param = new AddFriendParams();
		param.setFriendId(rinfo.getUserId());
		param.setToken(AccountManager.getInstance().getUserInfo().getToken());
		param.setUserId(AccountManager.getInstance().getUserInfo().getUserId());
		GalHttpRequest request = GalHttpRequest.requestWithURL(
				mAdapter.mFragment.mActivity.mContext, param.getUrl());
		request.setPostJsonValueForKey(param.getPostJson());
		request.startAsynRequestString(new AddFriendCallback(this,vv));
		}
		}
	}
}
