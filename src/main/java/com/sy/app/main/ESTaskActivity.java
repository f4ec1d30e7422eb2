/*
 * Shows the first-recharge rewards in a list filled by one asynchronous request, made in onCreate
 * with the current user's id and token. A reply tagged 0 is parsed into ESRechargeRewardInfo
 * items, which RewardAdapter draws as a description and an icon loaded by ImageLoader. The
 * recharge button opens ESRechargeMethods; the back button finishes.
 */
package com.sy.app.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sy.app.R;
import com.sy.app.account.ESRechargeMethods;
import com.sy.app.common.AccountManager;
import com.sy.app.common.AppJsonParser;
import com.sy.app.common.JsonWrapper;
import com.sy.app.data.request.TaskRewardRequest;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.list.ItemListAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The task screen of the live square: the rewards of the first recharge, one icon and description
 * a row, and a button to the recharge screen. Opened only for a logged-in user.
 */
public class ESTaskActivity extends Activity {

	/**
	 * Attached to the list view before the request starts, so any reply has an adapter to fill.
	 */
	private final RewardAdapter rewardAdapter = new RewardAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.es_task);
		((TextView) findViewById(R.id.es_title_text)).setText(R.string.es_task_title);
		((ListView) findViewById(R.id.es_task_reward_list)).setAdapter(rewardAdapter);
		loadRewards();
	}

	/** A reply other than tag 0 leaves the list empty. */
	private void loadRewards() {
		TaskRewardRequest request = new TaskRewardRequest();
		request.setUserId(AccountManager.getInstance().getUserId());
		request.setToken(AccountManager.getInstance().getToken());
		GalHttpRequest httpRequest = GalHttpRequest.requestWithURL(this, request.getUrl());
		httpRequest.setPostJsonValueForKey(request.getPostJson());
		httpRequest.startAsynRequestString(new GalHttpRequest.GalHttpLoadTextCallBack() {
			@Override
			public void textLoaded(String text) {
				// An empty reply returns before parsing and leaves the rows as they are.
				if (TextUtils.isEmpty(text))
					return;
				// Text that is not JSON is caught and ignored, so the list keeps its earlier rows.
				try {
					JSONObject json = new JSONObject(text);
					if (JsonWrapper.getTag(json) == 0) {
						// Cleared only once a reply is good, and cleared before appending so a
						// later load does not show rewards twice.
						rewardAdapter.clear();
						rewardAdapter.appendToList(AppJsonParser.parseRechargeRewardList(json));
					}
				} catch (JSONException e) {
				}
			}
		});
	}

	public void onRechargeClick(View view) {
		Intent intent = new Intent();
		intent.setClass(this, ESRechargeMethods.class);
		startActivity(intent);
	}

	public void onBackClick(View view) {
		finish();
	}

	private final class RewardAdapter extends ItemListAdapter {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflated only when no recycled row is given.
				convertView = LayoutInflater.from(ESTaskActivity.this).inflate(R.layout.tt_catalog_item, parent, false);
			}
			// The cast relies on this adapter being filled only from parseRechargeRewardList.
			ESRechargeRewardInfo info = (ESRechargeRewardInfo) getItem(position);
			((TextView) convertView.findViewById(R.id.tt_catalog_text)).setText(info.getDesc());
			ImageView icon = (ImageView) convertView.findViewById(R.id.tt_catalog_image);
			ImageLoader.getInstance().displayImage(info.getIcon(), icon, AccountManager.getInstance().getDisplayOptions());
			return convertView;
		}
	}
}
