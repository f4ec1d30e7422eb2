/*
 * On create, the text field is filled from the room's nickname and the poster is shown. On tap, an
 * ESShareInfo is built from the edited text, a link and the poster URL, and handed to the sharer
 * chosen by shareType.
 */
package com.sy.app.share;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.SinaShare;
import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.objects.ESShareInfo;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.utils.JSONUtils;
import com.tencent.qq.ESQQMicroBlogShare;
import com.tencent.qq.ESQZoneShare;

import java.util.ArrayList;

/**
 * Shares a room: the user edits the text, which carries the room's link, and sends it with the
 * room poster. Extras: "roomInfo", the room as JSON, and "shareType", 0 Sina Weibo, 1 Tencent
 * Weibo, 2 QQ Zone (the TTRoomSharePop constants).
 */
public class ESShare extends Activity {

	/**
	 * %d takes the user id and room id, so both getters must return integer types or format
	 * throws. The time goes in as a string.
	 */
	private static final String SHARE_URL = "http://www.share.example/app/interface/share.aspx?userId=%d&roomId=%d&time=%s";

	private TTUserRoomInfo mRoomInfo;
	private int mShareType;
	private EditText mContentEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.es_share_activity);
		((TextView) findViewById(R.id.es_title_text)).setText(R.string.es_room_share);

		Bundle extras = getIntent().getExtras();
		// Without extras the share type falls back to 0.
		mShareType = extras != null ? extras.getInt("shareType") : 0;
		mRoomInfo = (TTUserRoomInfo) JSONUtils.FromJson(extras != null ? extras.getString("roomInfo") : null,
				TTUserRoomInfo.class);
		// With no parsed room there is nothing to share, so the activity closes before any view is
		// filled.
		if (mRoomInfo == null) {
			finish();
			return;
		}

		mContentEdit = (EditText) findViewById(R.id.es_share_content);
		// es_wechat_content is used as a format string, with the room's nickname as its single
		// argument.
		mContentEdit.setText(String.format(getString(R.string.es_wechat_content), mRoomInfo.getNickname()));
		if (mRoomInfo.getPoster_272_url() != null) {
			ImageLoader.getInstance().displayImage(mRoomInfo.getPoster_272_url(),
					(ImageView) findViewById(R.id.es_share_image), AccountManager.getInstance().getDisplayOptions());
		}
	}

	public void onBackClick(View v) {
		finish();
	}

	public void onShareClick(View v) {
		ESShareInfo shareInfo = new ESShareInfo();
		shareInfo.setContent(mContentEdit.getText().toString());
		shareInfo.setShareUrl(String.format(SHARE_URL, AccountManager.getInstance().getUserInfo().getUserId(),
				mRoomInfo.getRoomId(), String.valueOf(System.currentTimeMillis())));
		// Without a poster URL the image fields stay unset, and only the text and link are shared.
		if (mRoomInfo.getPoster_272_url() != null) {
			shareInfo.setImageUrl(mRoomInfo.getPoster_272_url());
			ArrayList<String> imageUrls = new ArrayList<String>();
			imageUrls.add(mRoomInfo.getPoster_272_url());
			shareInfo.setImageUrls(imageUrls);
		}
		// A share type outside 0 to 2 makes the tap do nothing.
		switch (mShareType) {
		case 0:
			new SinaShare(this, shareInfo, 0).share(shareInfo);
			break;
		case 1:
			new ESQQMicroBlogShare(this, 0, shareInfo).shareByQQMiroBlog(shareInfo);
			break;
		case 2:
			new ESQZoneShare(this, 0).QZoneShare(shareInfo);
			break;
		default:
			break;
		}
	}
}
