/*
 * Handles the server reply to an add-friend request: parses the text as JSON, reads its tag with
 * JsonWrapper, relabels the tapped button on tag 0 and otherwise shows a toast whose string
 * depends on the tag. The toast's context and strings are reached through the click listener, its
 * adapter, the fragment and the activity.
 */
package com.sy.app.main;

import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.common.JsonWrapper;
import com.sy.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;
import com.sy.app.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AddFriendCallback implements GalHttpLoadTextCallBack
{
	final TextView mButton;
	final AddFriendClickListener mClickListener;
	
	AddFriendCallback(AddFriendClickListener clickListener, TextView button)
	{
		mClickListener=clickListener;
		mButton=button;
	}
	
	@Override
	public void textLoaded(String value) 
	{
		try {

			JSONObject json = new JSONObject(value);

			int tag = JsonWrapper.getTag(json);
			if (tag == 0) // 添加成功
			{
				mButton.setText(
						R.string.es_addfriended);
			}
			else if (tag==100701)
			{
				CommonUtils.showToast(mClickListener.mAdapter.mFragment.mActivity.mContext,
						mClickListener.mAdapter.mFragment
								.getString(R.string.es_addfriended));
			} 
			else if (tag==100702)
			{
				CommonUtils.showToast(mClickListener.mAdapter.mFragment.mActivity.mContext,
						mClickListener.mAdapter.mFragment
								.getString(R.string.es_addfriended_inlist));
			} 
			else
			{
				CommonUtils.showToast(mClickListener.mAdapter.mFragment.mActivity.mContext,
						mClickListener.mAdapter.mFragment
								.getString(R.string.es_addfriended_failed));
			}
		} catch (JSONException e) {
			// Text that is not valid JSON only logs a stack trace; the button keeps its label and
			// no toast is shown.
			e.printStackTrace();
		} 

	}
}
