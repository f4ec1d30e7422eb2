/*
 * Shows a bottom popup with delete, browse and cancel actions for one selected photo, and supplies
 * TTRoomPoper with its view, background, style, width and position through the
 * TTRoomPoperImplement callbacks. Before the buttons are used, callers set the photo id with
 * setPhotoId and, with setView, a view whose tag holds the adapter position. Delete sends a
 * PhotoDeleteRequest built from the current account and shows a progress HUD while it runs. On a
 * success reply it removes the photo from the name card list, refreshes that list and destroys the
 * popper.
 */
package com.sy.app.room.poplayout;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sy.app.R;
import com.sy.app.net.request.PhotoDeleteRequest;
import com.sy.app.common.AccountManager;
import com.sy.app.common.JsonWrapper;
import com.sy.app.common.ProgressHUD;
import com.sy.app.common.ScreenMetrics;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;
import com.sy.app.namecard.TTPhotoActionsImplement;
import com.sy.app.namecard.TTPhotoAdapter;
import com.sy.app.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TTPhotoSelectPop implements TTRoomPoperImplement {
	Context mcontext;
	TTRoomPoper roomPoper;
	private View loginPopView;
	View mview;

	TTPhotoAdapter mPhotoAdapter;
	String mphotoId;
	/**
	 * Height read from the share layout's layout params in getView; getLocationY subtracts it from
	 * the screen height to place the popup, and it stays 0 until getView has run.
	 */
	private int totalHeight;

	private ProgressHUD progressdialog;
	TTPhotoActionsImplement mNameCard;

	public TTPhotoSelectPop(Context context, TTRoomPoper roomPoper,
			TTPhotoActionsImplement tTPhotoListPop) {
		mcontext = context;
		this.roomPoper = roomPoper;
		mPhotoAdapter = new TTPhotoAdapter(context);
		mNameCard = tTPhotoListPop;
	}

	public void setView(View v) {
		mview = v;
	}

	public void destroy() {
	}

	@Override
	public Drawable getDrawable() {
		return mcontext.getResources().getDrawable(R.color.es_black_80);
	}

	@Override
	public int getLocationX() {
		return 0;
	}

	@Override
	public int getLocationY() {
		// For example, a screen height of 1920 and a totalHeight of 600 give y = 1320; this is the
		// declared layout height, not a measured one.
		return (ScreenMetrics.screenHeight - totalHeight);

	}

	@Override
	public int getStyle() {
		return R.style.ESRoomPopupColorAnimation;
	}

	@Override
	public View getView() {
		// The view is inflated and its listeners are attached only on the first call; later calls
		// reuse the same view.
		if (loginPopView == null) {
			loginPopView = LayoutInflater.from(mcontext).inflate(
					R.layout.tt_room_pop_photo_view, null);

			RelativeLayout wechatLl = (RelativeLayout) loginPopView
					.findViewById(R.id.view_wechat_share_layout);
			// Registering a listener makes the layout clickable, so taps on it are consumed by the
			// layout itself.
			wechatLl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});

			Button DeletePhoto = (Button) loginPopView
					.findViewById(R.id.es_delete_photo);
			DeletePhoto.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// mphotoId is read when the button is tapped, so the most recent setPhotoId
					// value is the one deleted.
					PhotoDeleteRequest request = new PhotoDeleteRequest();
					request.setUserId(AccountManager.getInstance()
							.getUserInfo().getUserId());
					request.setToken(AccountManager.getInstance().getUserInfo()
							.getToken());
					request.setPhotoId(mphotoId);
					GalHttpRequest galRequest = GalHttpRequest.requestWithURL(
							mcontext, request.getUrl());
					galRequest
							.setPostJsonValueForKey(request.getPostJson());
					// Shown before the async request starts and hidden once the reply has been
					// handled, whether or not it parses as JSON.
					showLoadingView();
					galRequest.startAsynRequestString(new GalHttpLoadTextCallBack() {

						@Override
						public void textLoaded(String data) {
							// A reply that is not valid JSON hides the HUD and shows the failure
							// toast, so the HUD is dismissed on this path too.
							try {
								JSONObject jsonObject = new JSONObject(data);
								onReceiveMsg(jsonObject);
							} catch (JSONException e) {
								e.printStackTrace();
								hideLoadingView();
								Toast.makeText(mcontext,
										R.string.es_delete_photo_failed,
										Toast.LENGTH_LONG).show();
							}
						}
						
						private void onReceiveMsg(JSONObject jsonObj) {
							// Hidden before the tag is checked so every reply tag dismisses the
							// HUD.
							hideLoadingView();
							if (jsonObj != null) {
								int tag = JsonWrapper.getTag(jsonObj);
								switch (tag) {
								case 0:
									Toast.makeText(mcontext,
											R.string.es_delete_photo_success,
											Toast.LENGTH_LONG).show();
									// The photo list is updated before the popper is destroyed;
									// only tag 0 closes the popup.
									mNameCard.removePhotoListByPhotoId(mphotoId);
									mNameCard.freshPhotoList();
									roomPoper.destroy();
									break;
									
								// token no longer valid
								case 301005:
									// This path shows no toast and leaves the popup open.
									CommonUtils.tokenChanged(mcontext, null);
									break;
									
								default:
									Toast.makeText(mcontext,
											R.string.es_delete_photo_failed,
											Toast.LENGTH_LONG).show();
									break;
								}
							}
						}
					});

				}
			});

			Button BrowsePhoto = (Button) loginPopView
					.findViewById(R.id.es_browse_photo);
			BrowsePhoto.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The tag must be an Integer; if setView was not called or the tag is missing,
					// this line throws before browsing.
					int position = (Integer) mview.getTag();
					mPhotoAdapter.browsePictures(position);
					roomPoper.destroy();
				}
			});

			Button cancleBtn = (Button) loginPopView
					.findViewById(R.id.cancel_btn);
			cancleBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					roomPoper.destroy();

				}
			});
		}
		// Read on every call, not just the first, so totalHeight follows the current layout
		// params.
		RelativeLayout wechatLl = (RelativeLayout) loginPopView
				.findViewById(R.id.view_wechat_share_layout);
		ViewGroup.LayoutParams layoutParams = wechatLl.getLayoutParams();
		totalHeight = layoutParams.height;
		return loginPopView;
	}

	@Override
	public int getWidth() {
		return ViewGroup.LayoutParams.MATCH_PARENT;
	}

	@Override
	public void hide() {
	}

	@Override
	public void onDismiss() {
	}

	/**
	 * Replaces the adapter created in the constructor; browsing uses whichever adapter was set
	 * last.
	 */
	public void setPhotoAdapter(TTPhotoAdapter photoAdapter) {
		mPhotoAdapter = photoAdapter;
	}

	public void setPhotoId(String stringExtra) {
		mphotoId = stringExtra;

	}

	public void hideLoadingView() {
		// Does nothing before any HUD has been created; otherwise dismisses the most recent one.
		if (progressdialog != null) {
			progressdialog.dismiss();
		}
	}
	
	public void showLoadingView()
	  {
		  // The HUD can be cancelled, and cancelling finishes the host, so mcontext must be an
		  // Activity or the cast fails.
		  progressdialog = ProgressHUD.create(mcontext, mcontext.getString(R.string.es_deleting),
	              true, true, false, new DialogInterface.OnCancelListener() {
	                  @Override
	                  public void onCancel(DialogInterface dialogInterface) {
	                	  ((Activity) mcontext).finish();
	                  }
	              });
	  }
}
