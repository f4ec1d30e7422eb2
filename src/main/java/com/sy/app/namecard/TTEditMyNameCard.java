/*
 * Lets the signed-in user edit their profile card (nickname, signature, gender, birthday and city)
 * and sends each change to the server as soon as it is made. The screen keeps a working copy,
 * userInfo, filled from the account's user info. Every editor writes into that copy and its label,
 * then calls UpdataMyinfo, which posts the whole copy. Only a reply with tag 0 writes the copy
 * back to the account through setUserInfo. A ban-word reply, a plain failure or an unparseable
 * reply reloads the copy from the account and redraws the labels.
 */
package com.sy.app.namecard;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sy.app.R;
import com.sy.app.api.request.ProfileUpdateRequest;
import com.sy.app.common.AccountManager;
import com.sy.app.common.JsonWrapper;
import com.sy.app.common.ProgressHUD;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;
import com.sy.app.namecard.ESCityinfo;
import com.sy.app.objects.TTUserInfo;
import com.sy.app.utils.CommonUtils;
import com.sy.app.utils.CommonUtils.TTTimeChangCallBack;
import com.sy.app.utils.CommonUtils.tokenChangeCallBack;
import com.sy.app.viewutils.TTComTimeDlg;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

public class TTEditMyNameCard extends Activity {
	private TextView es_namecard_gender;

	TextView namecard_birthday;

	private TextView namecard_Cityname;

	/**
	 * Pending choice in the gender dialog: true maps to gender 1 (man) and false to 0 (woman).
	 * Only OnBtnOK copies it into userInfo.
	 */
	private boolean bChioceMan;

	/**
	 * Rebuilt by every onSexClick and null until the first one. onChoiceMan, onChoiceWoman,
	 * OnBtnOK and OnBtnCancel all reach into it, so they rely on the dialog having been opened.
	 */
	private Dialog mSelSexDlg;

	TTComTimeDlg mTimeDlg;

	public static final int NAMECARD_MEETPROP = 4;

	/**
	 * Request code for TTCitySetter; onActivityResult matches on it to pick up the chosen city.
	 */
	public static final int NAMECARD_SELECTCITY = 3;

	TextView edit_nickname;

	TextView namecard_signature;
	/**
	 * Both editors are built on first use and then reused, so text typed but not confirmed is
	 * still in the field when the dialog is reopened.
	 */
	Dialog mEditNickNameDialog;
	Dialog mEditSignatureDialog;

	/**
	 * Working copy that the editors change and UpdataMyinfo sends. The account's user info stays
	 * as it was until the server accepts the change.
	 */
	TTUserInfo userInfo = new TTUserInfo();
	/**
	 * Set to this activity in onCreate; listeners and request callbacks use it for toasts and for
	 * hiding the keyboard.
	 */
	Context mcontext;

	/**
	 * Only assigned by showLoadingView, which is why hideLoadingView checks it for null.
	 */
	private ProgressHUD progressdialog;

	// 初始化显示个人信息
	final void initMyInfoView() {

		// Nickname, signature, gender and birthday are read from the account, not from userInfo,
		// so the labels show what the server last accepted.
		edit_nickname.setText(AccountManager.getInstance().getUserInfo().getNickname());
		namecard_signature.setText(AccountManager.getInstance().getUserInfo().getSignature());

		// 初始化性别
		if (AccountManager.getInstance().getUserInfo().getGender() == 0) {
			// Gender 0 is shown as woman, and any other value as man.
			es_namecard_gender.setText(R.string.es_sex_woman);
		} else {
			es_namecard_gender.setText(R.string.es_sex_man);
		}

		namecard_birthday.setText(AccountManager.getInstance().getUserInfo().getBirthday());

		// 初始化城市
		if (AccountManager.getInstance().getUserInfo().getCity() != 0) {
			// The city name is looked up by the id in userInfo, so initUserInfo must have filled
			// userInfo first. A city id of 0 in the account shows the placeholder string instead.
			namecard_Cityname.setText(CommonUtils.getCityNameByID(this, userInfo.getCity()));
		}

		else {
			namecard_Cityname.setText(getString(R.string.es_room_playtime_no));
		}
	}

	/**
	 * Overwrites the working copy with the account's current values and drops any unsaved edit.
	 * Used at start-up and whenever the server rejects a change.
	 */
	private void initUserInfo() {
		userInfo.setNickname(AccountManager.getInstance().getUserInfo().getNickname());
		userInfo.setBirthday(AccountManager.getInstance().getUserInfo().getBirthday());
		userInfo.setGender(AccountManager.getInstance().getUserInfo().getGender());
		userInfo.setSignature(AccountManager.getInstance().getUserInfo().getSignature());
		userInfo.setCityName(AccountManager.getInstance().getUserInfo().getCityName());
		userInfo.setGender(AccountManager.getInstance().getUserInfo().getGender());
		userInfo.setCity(AccountManager.getInstance().getUserInfo().getCity());
		userInfo.setPoster_128_url(AccountManager.getInstance().getUserInfo().getPoster_128_url());
		userInfo.setPoster_272_url(AccountManager.getInstance().getUserInfo().getPoster_272_url());
	}

	public void OnBtnCancel(View v) {
		mSelSexDlg.cancel();
	}

	/**
	 * Confirms the gender dialog: bChioceMan true becomes 1 and false becomes 0. The label is then
	 * redrawn and the change is sent at once.
	 */
	public void OnBtnOK(View v) {
		userInfo.setGender(bChioceMan ? 1 : 0);
		mSelSexDlg.cancel();
		// 将用户选择的性别显示到es_namecard_gender
		if (userInfo.getGender() == 0) {
			userInfo.setGender(0);
			es_namecard_gender.setText(R.string.es_sex_woman);
		} else {
			userInfo.setGender(1);
			es_namecard_gender.setText(R.string.es_sex_man);
		}
		UpdataMyinfo();

	}

	/**
	 * Confirming trims the text. Empty text shows a toast and keeps the dialog open. Otherwise the
	 * label and userInfo are updated, the update is sent, and the dialog closes. Cancel only hides
	 * the keyboard and closes, leaving userInfo as it was.
	 */
	public void OnEditNicknameClick(View v) {
		if (mEditNickNameDialog == null) {
			mEditNickNameDialog = new Dialog(this, R.style.Theme_ESDialog);
			mEditNickNameDialog.setCanceledOnTouchOutside(false);
			View view = LayoutInflater.from(this)
					.inflate(R.layout.tt_nickname_edit_dialog, null);
			EditText nEdit = (EditText) view.findViewById(R.id.tt_com_edit);
			nEdit.setHint(getString(R.string.es_edit_name_hint));
			TextView title = (TextView) view.findViewById(R.id.title);
			title.setText(getString(R.string.es_edit_name));
			view.findViewById(R.id.positiveButton).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							EditText nEdit = (EditText) mEditNickNameDialog
									.findViewById(R.id.tt_com_edit);
							String editText = nEdit.getText().toString();
							editText = CommonUtils.trim(editText);
							if (editText.length() == 0 || editText == null)
								Toast.makeText(mcontext, R.string.es_name_cant_null,
										Toast.LENGTH_LONG).show();
							else {
								edit_nickname.setText(editText);
								userInfo.setNickname(editText);
								UpdataMyinfo();
								CommonUtils.hideSoftInput(mcontext, nEdit);
								mEditNickNameDialog.dismiss();
							}
						}
					});

			view.findViewById(R.id.negativeButton).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							EditText nEdit = (EditText) mEditNickNameDialog
									.findViewById(R.id.tt_com_edit);
							CommonUtils.hideSoftInput(mcontext, nEdit);
							mEditNickNameDialog.dismiss();
						}
					});
			mEditNickNameDialog.setContentView(view);
		}
		mEditNickNameDialog.show();

	}

	/**
	 * Same flow as the nickname editor, on the same layout, with its own hint, title and
	 * empty-text toast, and it writes to the signature.
	 */
	public void OnEditSignatureClick(View v) {
		if (mEditSignatureDialog == null) {
			mEditSignatureDialog = new Dialog(this, R.style.Theme_ESDialog);
			mEditSignatureDialog.setCanceledOnTouchOutside(false);
			View view = LayoutInflater.from(this)
					.inflate(R.layout.tt_nickname_edit_dialog, null);
			EditText nEdit = (EditText) view.findViewById(R.id.tt_com_edit);
			nEdit.setHint(getString(R.string.es_edit_signature_hint));
			TextView title = (TextView) view.findViewById(R.id.title);
			title.setText(getString(R.string.es_edit_signature));
			view.findViewById(R.id.positiveButton).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							EditText nEdit = (EditText) mEditSignatureDialog
									.findViewById(R.id.tt_com_edit);
							String editText = nEdit.getText().toString();
							editText = CommonUtils.trim(editText);
							if (editText.length() == 0 || editText == null)
								Toast.makeText(mcontext, R.string.es_edit_signature_null,
										Toast.LENGTH_LONG).show();
							else {
								userInfo.setSignature(editText);
								namecard_signature.setText(editText);
								UpdataMyinfo();
								CommonUtils.hideSoftInput(mcontext, nEdit);
								mEditSignatureDialog.dismiss();
							}
						}
					});

			view.findViewById(R.id.negativeButton).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							EditText nEdit = (EditText) mEditSignatureDialog
									.findViewById(R.id.tt_com_edit);
							CommonUtils.hideSoftInput(mcontext, nEdit);
							mEditSignatureDialog.dismiss();
						}
					});
			mEditSignatureDialog.setContentView(view);
		}
		mEditSignatureDialog.show();

	}

	public void OnEncountProps(View v) {

	}

	/**
	 * Opens TTCitySetter with the flag allCity set to false; the chosen city comes back in
	 * onActivityResult.
	 */
	public void OnSelectCity(View v) {
		Intent intent = new Intent();
		intent.setClass(TTEditMyNameCard.this, TTCitySetter.class);
		Bundle bunde = new Bundle();
		bunde.putBoolean("allCity", false);
		intent.putExtras(bunde);
		startActivityForResult(intent, NAMECARD_SELECTCITY);
	}
	 private DatePickerDialog.OnDateSetListener datePicDlgOnDateSelLis = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			userInfo.setBirthday(Integer.toString(year) +"-"+ Integer.toString(monthOfYear + 1)+"-"+Integer.toString(dayOfMonth) );
			namecard_birthday.setText(userInfo.getBirthday());	
			UpdataMyinfo();
		}
	};
	public void OnSelectDate(View v) {
		showTimeDlg();
			}

	// 编辑个人信息之后进行更新
	public void UpdataMyinfo() {
		// Sends the whole working copy, not just the field that changed, so every edit reposts
		// nickname, signature, gender, birthday and city together. The token and user id come from
		// the account.
		ProfileUpdateRequest ver = new ProfileUpdateRequest();
		ver.setUuid(CommonUtils.getUuid(this));
		ver.setBirthday(userInfo.getBirthday());
		ver.setCity(userInfo.getCity());
		ver.setGender(userInfo.getGender());
		ver.setSignature(userInfo.getSignature());
		ver.setToken(AccountManager.getInstance().getToken());
		ver.setUserId(AccountManager.getInstance().getUserInfo().getUserId());
		ver.setNickname(userInfo.getNickname());
		GalHttpRequest request = GalHttpRequest.requestWithURL(this,
				ver.getUrl());
		request.setPostJsonValueForKey(ver.getPostJson());
		// The reply is handled asynchronously. Until it arrives, the labels already show the
		// edited values while the account still holds the old ones.
		request.startAsynRequestString(new GalHttpLoadTextCallBack() {
			@Override
			public void textLoaded(String response) {
				try {
					JSONObject json = new JSONObject(response);
					onReceiveFollowViewsData(json);
				} catch (JSONException e) {
					// An unparseable reply counts as a failure: the copy is reset from the account
					// and the labels are redrawn.
					e.printStackTrace();
					CommonUtils.showToast(mcontext,
							getString(R.string.es_edit_failed));
					initUserInfo();
					initMyInfoView();
				}
			}

			private void onReceiveFollowViewsData(JSONObject jsonObject) {
				// Closes the progress view, if one was shown, before acting on the reply.
				hideLoadingView();
				if (jsonObject != null) {
					int tag = JsonWrapper.getTag(jsonObject);
					// Tag 0 means success: the working copy is committed to the account, then the
					// labels are redrawn from it.
					if (tag == 0) {
						setUserInfo(userInfo);
						initMyInfoView();

						CommonUtils.showToast(mcontext,
								getString(R.string.es_edit_success));
					} else if (tag == 100104) {
						try {
							// Tag 100104 carries the rejected word in banWord, which is formatted
							// into the toast. A missing key just skips the toast, and any
							// exception while reading it is ignored, so the reset below still
							// runs.
							if (jsonObject.has("banWord")) {
								CommonUtils
										.showToast(
												mcontext,
												String.format(
														mcontext.getString(R.string.ttc_ban_wards),
														jsonObject
																.getString("banWord")));
							}
						} catch (Exception e) {
						}
						// initMyInfoView reads from the account, so this puts the screen
						// back to the last accepted values.
						initUserInfo();
						initMyInfoView();
					} else if (tag == 301005) {
						// For tag 301005 the token is refreshed. On success the same update is
						// sent again, and userInfo still holds the pending edits because it is not
						// reset here. On failure the user's data is cleared.
						CommonUtils.tokenChanged(mcontext,
								new tokenChangeCallBack() {

									@Override
									public void end(boolean bsuc) {
										if (bsuc) {
											UpdataMyinfo();

										} else {
											CommonUtils.clearUserData(mcontext);
										}
									}
								});
						// Runs at once, before the refresh ends, so the labels fall back to the
						// account values while the retry is pending.
						initMyInfoView();
					} else if (tag == 301000) {
						// Tag 301000 is a plain failure: a toast, then the same reset as for a ban
						// word. Any other tag falls through with no change.
						CommonUtils.showToast(mcontext,
								getString(R.string.es_edit_failed));
						initUserInfo();
						initMyInfoView();

					}
				}
			}

		});
	}

	public void hideLoadingView() {
		if (progressdialog != null) {
			progressdialog.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {

		case NAMECARD_SELECTCITY:
			switch (resultCode) {
			case RESULT_OK: {
				// Only RESULT_OK is handled; any other result leaves the city unchanged. The extra
				// named "cityId" holds a whole ESCityinfo object.
				Bundle bundle = data.getExtras();
				ESCityinfo cityinfo = new ESCityinfo();
				cityinfo = (ESCityinfo) bundle.get("cityId");

				// Label, city id and city name in userInfo are all updated before sending, so a
				// success commits both the id and the name to the account.
				namecard_Cityname.setText(cityinfo.getCityName());
				userInfo.setCity(cityinfo.getCityId());
				userInfo.setCityName(cityinfo.getCityName());
				UpdataMyinfo();

			}

			}
			break;
		default:
			break;
		}
	}

	public void onBackClick(View v) {
		this.finish();
	}

	/**
	 * Marks man in the open gender dialog; nothing changes if man is already chosen. The choice
	 * stays only in bChioceMan until OnBtnOK.
	 */
	public void onChoiceMan(View v) {
		// 选择的是男性时
		if (bChioceMan != true) {
			bChioceMan = true;
			((ImageView) mSelSexDlg.findViewById(R.id.man_choice))
					.setImageResource(R.drawable.es_register_select);
			((ImageView) mSelSexDlg.findViewById(R.id.woman_choice))
					.setImageResource(R.drawable.es_register_unselected);
		}
	}

	/**
	 * Mirror of onChoiceMan for woman; it only acts when man was chosen before.
	 */
	public void onChoiceWoman(View v) {
		// 选的是女的时
		if (bChioceMan == true) {
			((ImageView) mSelSexDlg.findViewById(R.id.man_choice))
					.setImageResource(R.drawable.es_register_unselected);
			((ImageView) mSelSexDlg.findViewById(R.id.woman_choice))
					.setImageResource(R.drawable.es_register_select);
			bChioceMan = false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.tt_mynamecard_edit);

		TextView title = (TextView) findViewById(R.id.es_title_text);
		title.setText(getString(R.string.tt_my_info));

		// Views must be bound before initMyInfoView writes into them.
		edit_nickname = (TextView) findViewById(R.id.edit_nickname);
		namecard_signature = (TextView) findViewById(R.id.eidt_namecard_signature_text);
		es_namecard_gender = (TextView) findViewById(R.id.es_namecard_gender);
		namecard_birthday = (TextView) findViewById(R.id.es_namecard_birthday);
		namecard_Cityname = (TextView) findViewById(R.id.es_name_card_city_name);
		
		// This name label is set only here, from the account, and is not redrawn after a nickname
		// edit.
		TextView tt_user_name_text = (TextView) findViewById(R.id.tt_user_name_text);
        tt_user_name_text.setText(AccountManager.getInstance().getUserInfo().getNickname());

		// Set before any listener or request callback can run, since they all use it.
		mcontext = this;
		initUserInfo();

		// 初始化个人信息
		initMyInfoView();

		// Seeds the gender choice from the account; onSexClick overwrites it from userInfo each
		// time the dialog opens.
		if (AccountManager.getInstance().getUserInfo().getGender() == 0)
			bChioceMan = false;
		else
			bChioceMan = true;

	}
	/**
	 * Builds a fresh gender dialog on every click and marks the icons from userInfo's gender. For
	 * example, gender 1 sets bChioceMan true and selects the man icon.
	 */
	public void onSexClick(View v) {
		mSelSexDlg = new Dialog(this, R.style.Theme_ESDialog);
		mSelSexDlg.setCanceledOnTouchOutside(false);
		View vv = LayoutInflater.from(this).inflate(R.layout.tt_sex_select_window,
				null);
		ImageView select_man = (ImageView) vv.findViewById(R.id.man_choice);
		ImageView select_woman = (ImageView) vv.findViewById(R.id.woman_choice);
		
		mSelSexDlg.setContentView(vv);
		if (userInfo.getGender() == 0) {
			bChioceMan = false;
			select_man.setImageResource(R.drawable.es_register_unselected);
			select_woman.setImageResource(R.drawable.es_register_select);
		} else {
			bChioceMan = true;
			select_man.setImageResource(R.drawable.es_register_select);
			select_woman.setImageResource(R.drawable.es_register_unselected);
		}
		mSelSexDlg.show();

	}

	/**
	 * Commits the working copy into the account's shared user info object field by field.
	 * UpdataMyinfo calls it after the server returns tag 0, and from then on initMyInfoView shows
	 * these values.
	 */
	public void setUserInfo(TTUserInfo info) {
		AccountManager.getInstance().getUserInfo().setCity(info.getCity());
		AccountManager.getInstance().getUserInfo().setCityName(info.getCityName());
		AccountManager.getInstance().getUserInfo().setBirthday(info.getBirthday());
		AccountManager.getInstance().getUserInfo().setNickname(info.getNickname());
		AccountManager.getInstance().getUserInfo().setSignature(info.getSignature());
		AccountManager.getInstance().getUserInfo().setPoster_128_url(info.getPoster_128_url());
		AccountManager.getInstance().getUserInfo().setPoster_272_url(info.getPoster_272_url());
		AccountManager.getInstance().getUserInfo().setGender(info.getGender());

	}

	/**
	 * Creates the progress view; cancelling it finishes the whole activity.
	 */
	public void showLoadingView(String message) {
		progressdialog = ProgressHUD.create(mcontext, message, true, true, false,
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						TTEditMyNameCard.this.finish();
					}
				});
	}

	/**
	 * Builds the date dialog once, seeded with the current date, and reuses it on later clicks.
	 */
	public void showTimeDlg() {

		Calendar calendar = Calendar.getInstance();

		if (mTimeDlg == null)
		{
			mTimeDlg = new TTComTimeDlg(this, calendar);
			mTimeDlg.setTimeChangeCallback(new TTTimeChangCallBack() {

				@Override
				public void end() {
					if (mTimeDlg != null) {

						// The dialog's year, month and day are joined with no zero padding, and
						// the month is used as stored. For example, year 1990, month 3 and day 7
						// give "1990-3-7". The result is sent straight away.
						userInfo.setBirthday(Integer.toString(mTimeDlg.year) +"-"+ Integer.toString(mTimeDlg.month)+"-"+Integer.toString(mTimeDlg.day) );
						namecard_birthday.setText(userInfo.getBirthday());
						UpdataMyinfo();
					}
				}
			});
		}
		mTimeDlg.show();
		// Cancelable is switched off after showing, so the back key does not dismiss the dialog.
		mTimeDlg.setCancelable(false);
	}

}
