/*
 * Shows one ESDynamicInfo entry of a user and sends comments on it. The entry and the user arrive
 * as intent extras, the title is filled with the user's nickname, and ESDynomicActivityFrament is
 * placed in the es_user_dynamic_listview container. sendCommentaryData posts a CommentRequest
 * through GalHttpRequest, parses the reply as JSON and passes it to onReceiveLoginUrlMsg. onCreate
 * sets up the bottom view, the popup host and the fragment, which onBackClick, showHideLoginDialog
 * and the comment reply then use.
 */
package com.sy.app.namecard;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sy.app.R;
import com.sy.app.common.JsonWrapper;
import com.sy.app.common.AccountManager;
import com.sy.app.data.request.CommentRequest;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;
import com.sy.app.objects.ESDynamicInfo;
import com.sy.app.objects.TTUserInfo;
import com.sy.app.room.RoomEmoView;
import com.sy.app.room.poplayout.TTRoomLoginPop;
import com.sy.app.room.poplayout.TTRoomPoper;
import com.sy.app.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ESUserDynamic extends Activity {
	private FrameLayout dynamicListView;
	private TextView activityTitle;
	private ESDynomicActivityFrament contentFragment;
	private ESDynamicInfo dynamicInfo;
	private TTUserInfo userInfo;
	private RoomEmoView emoView;
	private ESDynomicBottomView bottomView;
	private TTRoomPoper roomPoper;

	public void InintContentFragment() {
		contentFragment = null;
		contentFragment = new ESDynomicActivityFrament(userInfo, this,
				dynamicInfo);
		// The framework FragmentManager is used here, so the content fragment has to be an
		// android.app.Fragment.
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		ft.replace(R.id.es_user_dynamic_listview, contentFragment);
		ft.commitAllowingStateLoss();

	}

	public void onBackClick(View v) {
		bottomView.hideSoftInput();
		this.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.es_user_dynamic);

		Bundle extras = getIntent().getExtras();
		// Both extras are read as objects and cast. The user must be present, because its nickname
		// is used right away for the title.
		dynamicInfo = (ESDynamicInfo) extras.get("ESDynamicInfo");
		userInfo = (TTUserInfo) extras.get("ESUserInfo");

		activityTitle = (TextView) this.findViewById(R.id.es_title_text);
		dynamicListView = (FrameLayout) findViewById(R.id.es_user_dynamic_listview);
		String title = String.format(
				getResources().getString(R.string.es_dynamic_card),
				userInfo.getNickname());
		activityTitle.setText(title);

		emoView = (RoomEmoView) findViewById(R.id.emo_view);
		bottomView = new ESDynomicBottomView(this,
				findViewById(R.id.second_layout));

		// Built in onCreate so that showHideLoginDialog has a popup host to show the login pop in.
		roomPoper = new TTRoomPoper(findViewById(R.id.room_root));

		InintContentFragment();
	}

	public void onReceiveLoginUrlMsg(JSONObject msg) {
		if (msg != null) {
			// A null message, as passed when the reply is not valid JSON, shows the failure toast,
			// and so does any tag other than 0 and 301005.
			int result = JsonWrapper.getTag(msg);

			if (result == 0) {// 评论成功刷新动态
				contentFragment.onRefresh();
			} else if (result == 301005) {
				// Tag 301005 is passed to CommonUtils.tokenChanged and no toast is shown.
				CommonUtils.tokenChanged(this, null);
				return;
			} else {
				Toast.makeText(ESUserDynamic.this,
						this.getText(R.string.es_dynamic_comment_filed),
						Toast.LENGTH_LONG).show();
				return;
			}
		} else {
			Toast.makeText(ESUserDynamic.this,
					this.getText(R.string.es_dynamic_comment_filed),
					Toast.LENGTH_LONG).show();
		}
	}

	// 提交评论内容
	public void sendCommentaryData(String commentString) {

		CommentRequest commentrequest = new CommentRequest();
		commentrequest.setContent(commentString);// 评论内容
		// The user id and token come from AccountManager's current user, so a comment can only be
		// sent with that user present.
		commentrequest.setUserId(AccountManager.getInstance().getUserInfo().getUserId());// 自己的用户id
		// The entry's news id is sent both as the target id and as the news id.
		commentrequest.setTargetId(dynamicInfo.getNewsId());

		commentrequest.setToken(AccountManager.getInstance().getUserInfo().getToken());// 自己的token
		commentrequest.setNewsId(dynamicInfo.getNewsId());// 动态id

		GalHttpRequest galhttprequset = GalHttpRequest.requestWithURL(
				ESUserDynamic.this, commentrequest.getUrl());
		galhttprequset.setPostJsonValueForKey(commentrequest.getPostJson());

		galhttprequset
				.startAsynRequestString(new GalHttpLoadTextCallBack() {

					@Override
					public void textLoaded(String value) {
						JSONObject datas;
						try {
							datas = new JSONObject(value);
							onReceiveLoginUrlMsg(datas);
						} catch (JSONException e) {
							// A reply that is not valid JSON is printed and shows the failure
							// toast.
							e.printStackTrace();
							onReceiveLoginUrlMsg(null);
						}
					}

				});
	}

	public void showHideLoginDialog(boolean isShow) {
		// Only true has an effect. false leaves any open popup as it is.
		if (isShow) {
			// 弹出登录dialog框
			TTRoomLoginPop hidePop = new TTRoomLoginPop(ESUserDynamic.this,
					roomPoper);
			roomPoper.init(hidePop, R.style.ESRoomPopupLoginAnimation);
			roomPoper.show();
		}
	}

}
