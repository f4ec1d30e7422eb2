/*
 * Builds each row of the appointment member list and reads the owning fragment's appointment,
 * status, inflater and context. getView inflates a row or reuses one, then fills in name,
 * portrait, actor level, distance and phone from the member at that position. When the signed-in
 * user owns the appointment, the row shows a confirm button and a phone button. The confirm button
 * posts a confirmation and refreshes the fragment on success, and the phone button starts a call
 * to the member.
 */
package com.sy.app.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sy.app.R;
import com.sy.app.list.ItemListAdapter;
import com.sy.app.data.request.AppointmentConfirmRequest;
import com.sy.app.common.JsonWrapper;
import com.sy.app.common.AccountManager;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;
import com.sy.app.objects.ESAppointmentMemberInfo;
import com.sy.app.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ESAppointmentmemberFragment$ESRoomAdapter extends ItemListAdapter {
	protected static final int CHAT_ROOM = 2;
	final ESAppointmentmemberFragment fragment;

	ESAppointmentmemberFragment$ESRoomAdapter(ESAppointmentmemberFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		final ESAppointmentMemberInfo roomInfo = (ESAppointmentMemberInfo) mList
				.get(position);
		// A new holder is filled only for a freshly inflated row; a recycled row brings back the
		// holder stored in its tag by the last getView call.
		ESAppointmentmemberFragment$ESAppointmentViewHolder chatRoomViewHolder = null;
		if (convertView == null) {
			chatRoomViewHolder = new ESAppointmentmemberFragment$ESAppointmentViewHolder();
			convertView = fragment.layoutInflater.inflate(
					R.layout.es_appointment_member_item, null);
			chatRoomViewHolder.headerView = (ImageView) convertView
					.findViewById(R.id.imageview_room_hoster);
			chatRoomViewHolder.nickname = (TextView) convertView
					.findViewById(R.id.tv_hoster_name);
			chatRoomViewHolder.actorView = (ImageView) convertView
					.findViewById(R.id.es_actor_level);
			chatRoomViewHolder.luckyIdView = (ImageView) convertView
					.findViewById(R.id.es_luckyid_icon);
			chatRoomViewHolder.actionLayout = (RelativeLayout) convertView
					.findViewById(R.id.action_layout);
			chatRoomViewHolder.es_phone_layout = (RelativeLayout) convertView
					.findViewById(R.id.es_phone_layout);
			chatRoomViewHolder.user_distance_text = (TextView) convertView
					.findViewById(R.id.user_distance_text);
			chatRoomViewHolder.es_user_phone = (TextView) convertView
					.findViewById(R.id.es_user_phone);
			chatRoomViewHolder.phone = (ImageView) convertView
					.findViewById(R.id.go_phone_btn);
			chatRoomViewHolder.ok_btn = (Button) convertView
					.findViewById(R.id.es_ok_btn);
		} else {
			chatRoomViewHolder = (ESAppointmentmemberFragment$ESAppointmentViewHolder) convertView
					.getTag();
		}
		if (roomInfo.getNickname().length() != 0 || roomInfo.getUserId() != 0) {
			chatRoomViewHolder.nickname.setText(roomInfo.getNickname());
		}
		// When a local file already exists for the portrait URL, it is decoded directly. Otherwise
		// the URL and the view are passed to ImageLoader.getInstance().
		if (roomInfo.getPortrait_128_url() != null
				&& CommonUtils.FileIsExists(ImageLoader.getInstance().getDiskCache()
						.get(roomInfo.getPortrait_128_url()).getPath())) {
			chatRoomViewHolder.headerView.setImageBitmap(CommonUtils
					.getBitmap(ImageLoader.getInstance().getDiskCache()
							.get(roomInfo.getPortrait_128_url()).getPath()));
		} else {
			ImageLoader.getInstance().displayImage(roomInfo.getPortrait_128_url(),
					chatRoomViewHolder.headerView ,AccountManager.getInstance().getDisplayOptions());
		}
		chatRoomViewHolder.actorView.setImageResource(CommonUtils
				.getActorLevelIcon(roomInfo.getActorLevel()));
		// Action and phone areas appear only when the signed-in user's id equals the appointment's
		// owner id. For example, with owner 42 and viewer 42 they are visible; with viewer 7 both
		// are hidden.
		if (AccountManager.getInstance().getUserInfo().getUserId() != fragment.mAppointInfo.getUserId()) {
			chatRoomViewHolder.actionLayout.setVisibility(View.GONE);
			chatRoomViewHolder.es_phone_layout.setVisibility(View.GONE);
		} else {
			chatRoomViewHolder.actionLayout.setVisibility(View.VISIBLE);
			chatRoomViewHolder.es_phone_layout.setVisibility(View.VISIBLE);
			// Status 1 hides the confirm button; any other status the fragment was built with
			// shows it to the owner.
			if (fragment.mstatus == 1) {
				chatRoomViewHolder.ok_btn.setVisibility(View.GONE);
			} else {
				chatRoomViewHolder.ok_btn.setVisibility(View.VISIBLE);
			}
		}
		// The member is stored on the button itself, so the click reads whichever member the
		// reused row shows now, not one from an earlier binding.
		chatRoomViewHolder.ok_btn.setTag(roomInfo);
		chatRoomViewHolder.ok_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ESAppointmentMemberInfo info = (ESAppointmentMemberInfo) v
						.getTag();
				// The confirmation names the appointment, the member being confirmed, and the
				// signed-in user with their token.
				AppointmentConfirmRequest r = new AppointmentConfirmRequest();
				r.setAppointId(fragment.mAppointInfo.getAppointId());
                r.setMemberId(info.getUserId());
                r.setUserId(AccountManager.getInstance().getUserInfo().getUserId());
				r.setToken(AccountManager.getInstance().getUserInfo().getToken());
				GalHttpRequest request = GalHttpRequest
						.requestWithURL(fragment.mcontext, r.getUrl());
				request.setPostJsonValueForKey(r.getPostJson());
				// The reply arrives asynchronously. A reply that is not valid JSON only prints the
				// stack trace, so the user sees no message.
				request.startAsynRequestString(new GalHttpRequest.GalHttpLoadTextCallBack() {
					@Override
					public void textLoaded(String result) {
						try {
							onReceiveMsg(new JSONObject(result));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					private void onReceiveMsg(JSONObject obj) {
						if (obj != null) {
							int ret = JsonWrapper.getTag(obj);
							// Code 0 reloads the list through onRefresh, also within 15 s of the last
							// fetch, and shows success. Every other code, 301000 included, shows the
							// same failure message.
							if (ret == 0) {
									// Clearing the date makes shouldRefresh return true, so
									// onRefresh sends request type 1, which clears the adapter and
									// refills it from offset 0.
									fragment.lastUpdateDate = null;
									fragment.onRefresh();
									Toast.makeText(fragment.mcontext, R.string.es_ok_success, Toast.LENGTH_LONG).show();
							} else if (ret==301000) {
								Toast.makeText(fragment.mcontext, R.string.es_ok_failed, Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(fragment.mcontext, R.string.es_ok_failed, Toast.LENGTH_LONG).show();
							}
						}
					}
				});
			}

		});
		chatRoomViewHolder.phone.setTag(roomInfo);
		chatRoomViewHolder.phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ESAppointmentMemberInfo info = (ESAppointmentMemberInfo) v
						.getTag();
				// ACTION_CALL places the call directly instead of opening the dialer, which on
				// Android needs the CALL_PHONE permission.
				String smsUri = String.format("tel:%s", info.getPhoneNum());
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_CALL);
				intent.setData(Uri.parse(smsUri));
				fragment.startActivity(intent);
			}

		});

		// The distance text comes from the member's requirePoint value, formatted by CommonUtils
		// with the fragment's context.
		chatRoomViewHolder.user_distance_text.setText(CommonUtils
				.getDistanceString(fragment.mcontext, roomInfo.getRequirePoint()));
		chatRoomViewHolder.es_user_phone.setText(roomInfo.getPhoneNum());
		// The tag is set again on every call, including for a fresh row, whose holder has no tag
		// until this point.
		convertView.setTag(chatRoomViewHolder);
		return convertView;
	}
}
