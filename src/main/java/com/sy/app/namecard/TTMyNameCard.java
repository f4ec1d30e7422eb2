package com.sy.app.namecard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.common.AppJsonParser;
import com.sy.app.common.JsonWrapper;
import com.sy.app.common.ServerConfig;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;
import com.sy.app.net.request.UserInfoRequest;
import com.sy.app.objects.ESMeInfo;
import com.sy.app.room.poplayout.TTAddPhotoPop;
import com.sy.app.room.poplayout.TTRoomPoper;
import com.sy.app.utils.CommonUtils;
import com.sy.app.utils.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * The signed-in user's own name card: the account user with levels, balance and photos. From here
 * the user edits the profile, sees the props, picks the encounter prop, recharges, and adds or
 * deletes photos and changes the portrait. A picked or taken picture is uploaded in chunks by
 * ESUplaodImageTask.
 */
public class TTMyNameCard extends Activity implements TTPhotoActionsImplement {

	/** Told when the last chunk of an upload was taken, with the stored picture (null if unread). */
	public interface HttpUploadCompleteCallBack {
		void end(ESUserPhotoListInfo photoInfo);
	}

	/** Upload types, as TTAddPhotoPop numbers them. */
	private static final int TYPE_PORTRAIT = 0;
	private static final int TYPE_PHOTO = 1;

	/** Request codes of TTAddPhotoPop: type 0 uses 1 and 2, type 1 uses 4 and 5. */
	private static final int PORTRAIT_GALLERY = 1;
	private static final int PORTRAIT_CAMERA = 2;
	private static final int PHOTO_GALLERY = 4;
	private static final int PHOTO_CAMERA = 5;

	/** Longest side, in pixels, of a picture before it is uploaded. */
	private static final int UPLOAD_SIZE = 800;

	private ArrayList photoList = new ArrayList();
	private TTRoomPoper roomPoper;
	private TTPhotoLayout photoLayout;
	private TTPhotoAdapter photoAdapter;
	private TTAddPhotoPop portraitPop;
	/** Camera file path of the portrait popup, kept across a recreation of the activity. */
	private String portraitPath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			portraitPath = savedInstanceState.getString("portraitPath");
		}
		setContentView(R.layout.tt_mynamecard);
		((TextView) findViewById(R.id.es_title_text)).setText(R.string.tt_namecard_my_title);
		roomPoper = new TTRoomPoper(findViewById(R.id.tt_namecard_root));
		photoLayout = (TTPhotoLayout) findViewById(R.id.tt_namecard_photo_layout);
		findViewById(R.id.tt_namecard_portrait).setOnClickListener(this::onPortraitClick);
		freshPhotoList();
	}

	/** Shown again on every return, so edits made in TTEditMyNameCard appear; then reloaded. */
	@Override
	protected void onResume() {
		super.onResume();
		showMyInfo();
		requestUserInfo();
	}

	private void showMyInfo() {
		ESMeInfo me = AccountManager.getInstance().getUserInfo();
		TTOtherNameCard.showUserInfo(this, me);
		((TextView) findViewById(R.id.tt_namecard_money)).setText(String.format(
				getString(R.string.es_userinfo_money), CommonUtils.formatMoneyString(me.getMoney())));
	}

	/**
	 * Asks for the account user and the photos. Tag 0 copies the user's fields into the account
	 * user (the token and balance are not among them) and replaces the photo strip.
	 */
	private void requestUserInfo() {
		UserInfoRequest request = new UserInfoRequest();
		request.setUserId(AccountManager.getInstance().getUserId());
		GalHttpRequest galRequest = GalHttpRequest.requestWithURL(this, request.getUrl());
		galRequest.setPostJsonValueForKey(request.getPostJson());
		galRequest.startAsynRequestString(new GalHttpLoadTextCallBack() {
			@Override
			public void textLoaded(String text) {
				try {
					JSONObject json = new JSONObject(text);
					if (JsonWrapper.getTag(json) == 0 && !isFinishing()) {
						if (json.has("userInfo")) {
							AppJsonParser.parseUserDetailInfo(json.getJSONObject("userInfo"),
									AccountManager.getInstance().getUserInfo());
						}
						photoList = AppJsonParser.parsePhotoList(json);
						showMyInfo();
						freshPhotoList();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void onBackClick(View v) {
		finish();
	}

	public void onEditClick(View v) {
		startActivity(new Intent(this, TTEditMyNameCard.class));
	}

	public void onPropsClick(View v) {
		Intent intent = new Intent(this, TTUserPropSActivity.class);
		intent.putExtra("userInfo", JSONUtils.ToJsonString(AccountManager.getInstance().getUserInfo()));
		startActivity(intent);
	}

	public void onMeetPropClick(View v) {
		startActivity(new Intent(this, TTUserMeetPropSActivity.class));
	}

	public void onRechargeClick(View v) {
		CommonUtils.recharge(this, 0);
	}

	/** The portrait opens the gallery-or-camera popup of type 0 (portrait). */
	public void onPortraitClick(View v) {
		if (portraitPop == null) {
			portraitPop = new TTAddPhotoPop(this, roomPoper, TYPE_PORTRAIT);
		}
		roomPoper.init(portraitPop, R.style.ESRoomPopupLoginAnimation);
		roomPoper.show();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("portraitPath", portraitPop != null ? portraitPop.getFilepath() : portraitPath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case PORTRAIT_GALLERY:
			upload(readPicture(data), TYPE_PORTRAIT);
			break;
		case PORTRAIT_CAMERA:
			upload(readPicture(portraitPop != null ? portraitPop.getFilepath() : portraitPath), TYPE_PORTRAIT);
			break;
		case PHOTO_GALLERY:
			upload(readPicture(data), TYPE_PHOTO);
			break;
		case PHOTO_CAMERA:
			upload(readPicture(photoAdapter.getAddPhotoPop().getFilepath()), TYPE_PHOTO);
			break;
		default:
			break;
		}
	}

	private Bitmap readPicture(Intent data) {
		if (data == null || data.getData() == null) {
			return null;
		}
		Uri uri = data.getData();
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, bounds);
			in.close();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize(bounds);
			in = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private Bitmap readPicture(String path) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize(bounds);
		return BitmapFactory.decodeFile(path, options);
	}

	/** The power of two that brings the longest side down to about UPLOAD_SIZE. */
	private static int sampleSize(BitmapFactory.Options bounds) {
		int size = 1;
		while (Math.max(bounds.outWidth, bounds.outHeight) / (size * 2) >= UPLOAD_SIZE) {
			size *= 2;
		}
		return size;
	}

	/**
	 * Uploads to photo/upload with the user, token and type in the query. A new photo is added to
	 * the strip; a new portrait is shown after the user is read again.
	 */
	private void upload(Bitmap bitmap, final int type) {
		if (bitmap == null) {
			CommonUtils.showToast(this, getString(R.string.es_upload_failed));
			return;
		}
		String url;
		try {
			url = String.format("%sphoto/upload?userId=%d&token=%s&type=%d",
					ServerConfig.getServerUrl(), AccountManager.getInstance().getUserId(),
					URLEncoder.encode(String.valueOf(AccountManager.getInstance().getToken()), "UTF-8"),
					type);
		} catch (java.io.UnsupportedEncodingException e) {
			return;
		}
		ESUplaodImageTask task = new ESUplaodImageTask(this, bitmap, url, type);
		task.doUploadImage(new HttpUploadCompleteCallBack() {
			@Override
			public void end(ESUserPhotoListInfo photoInfo) {
				if (type == TYPE_PHOTO && photoInfo != null) {
					photoList.add(photoInfo);
					freshPhotoList();
				} else {
					requestUserInfo();
				}
			}
		});
	}

	@Override
	public TTRoomPoper getRoomPoper() {
		return roomPoper;
	}

	@Override
	public void removePhotoListByPhotoId(String photoId) {
		TTOtherNameCard.removePhoto(photoList, photoId);
	}

	/** The strip is rebuilt from the list, since the adapter reads the list when it is made. */
	@Override
	public void freshPhotoList() {
		photoLayout.removeAllViews();
		photoAdapter = new TTPhotoAdapter(this, photoList, AccountManager.getInstance().getUserInfo(), this);
		photoLayout.setAdapter(photoAdapter);
	}
}
