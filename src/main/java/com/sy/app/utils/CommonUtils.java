/*
 * Static helpers for an Android app, with no instance state. They cover device identifiers, the
 * soft keyboard, hashing, a word filter over an asset dictionary, asset and zip extraction,
 * account network calls, dialogs, room navigation, icon lookup and relative time text. Two static
 * fields hold state across calls: filterArray caches the dictionary after the first filterBadWords
 * call, and progressdialog keeps the last loading view so hideLoadingView can dismiss it. The
 * "autoLgion" preferences file links the login methods: clearUserData writes loginType 0, which
 * makes autoLogin end with false. A successful autoLogin reply goes through
 * onReceiveLoginWSUrlMsg, which stores the account and then calls bindGexinRequest.
 */
package com.sy.app.utils;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.sy.app.R;
import com.sy.app.TTApplication;
import com.sy.app.account.ESRechargeMethods;
import com.sy.app.protocol.request.LogoutRequest;
import com.sy.app.protocol.request.BindPushRequest;
import com.sy.app.protocol.request.TaskCompleteRequest;
import com.sy.app.protocol.request.DeviceLoginRequest;
import com.sy.app.protocol.request.PasswordLoginRequest;
import com.sy.app.protocol.request.BalanceRequest;
import com.sy.app.common.ProgressHUD;
import com.sy.app.common.MeInfoJsonReader;
import com.sy.app.common.JsonWrapper;
import com.sy.app.common.AccountManager;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.objects.ESMeInfo;
import com.sy.app.objects.TTCarParam;
import com.sy.app.objects.TTCatalogInfo;
import com.sy.app.objects.TTMeetPropsInfo;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.room.ChatRoom;
import com.sy.app.room.MeetChatRoom;
import com.sy.app.room.poplayout.TTRoomLoginPop;
import com.sy.app.room.poplayout.TTRoomPoper;
import com.sy.app.viewutils.TTDialogBuilder;
import com.sy.app.viewutils.EditDialogBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.cocos2dx.giftplayer.GiftParam;

public final class CommonUtils {

	/**
	 * Chunk size, in bytes, for each read in InputStreamTOString.
	 */
	static final int BUFFER_SIZE = 4096;

	/**
	 * Lines of the asset sy/words.dict. filterBadWords loads it on its first pass and keeps it for
	 * the life of the process, so edits to the asset are not seen until the process restarts.
	 */
	static String[] filterArray = null;

	/**
	 * 设备号，依次尝试 AndroidID、IMEI、MAC 地址
	 * @param context
	 * @return
	 */
	public static String getUuid(Context context) {
		String uuid = null;

		try {
			// Each fallback runs only when the step before it gave null or an empty string:
			// ANDROID_ID first, then the telephony device id, then the Wi-Fi MAC. Any exception on
			// the way, such as a SecurityException when the phone-state permission is missing,
			// makes the whole method return null.
			uuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (uuid == null || uuid.length() == 0) {
				/**
				 * IMEI：移动设备国际辨识码（International Mobile Equipment Identity）
				 */
				TelephonyManager telManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				uuid = telManager.getDeviceId();
				if (uuid == null || uuid.length() == 0) {
					WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
					uuid = wifiManager.getConnectionInfo().getMacAddress();
				}
			}
		} catch (Exception e) {
			uuid = null;
		}

		return uuid;
	}

	/**
	 * 获取mac地址
	 * @param context
	 * @return
	 */
	public static String getmac(Context context){
		// Unlike getUuid, this catches nothing, so any exception from the Wi-Fi service reaches
		// the caller.
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		return wifiManager.getConnectionInfo().getMacAddress();
	}

	/**
	 * 判断文件是否存在
	 * @param filePath
	 * @return
	 */
	public static boolean fileIsExists(String filePath){
		// Returns false both for a missing path and for any exception; a null path, for example,
		// throws NullPointerException in the File constructor and gives false.
		try{
			File f=new File(filePath);
			if(!f.exists()) return false;
		}catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * 判断文件是否存在
	 * @param filePath
	 * @return
	 */
	public static boolean FileIsExists(String filePath){
		// Same steps and results as fileIsExists; only the case of the name differs.
		try{
			File f=new File(filePath);
			if(!f.exists()) return false;
		}catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * 软键盘
	 * @param context
	 * @param editText
	 */
	public static void ShowSoftInput(Context context,EditText editText)
	{
		InputMethodManager inputManager =(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The flag 2 is the value of InputMethodManager.SHOW_FORCED, so the keyboard stays up
		// until it is hidden explicitly.
		inputManager.showSoftInput(editText, 2);
	}

	/**
	 * 隐藏键盘
	 * @param context
	 * @param edittext
	 */
	public static void hideSoftInput(Context context,EditText edittext){
		InputMethodManager imm = (InputMethodManager)   context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 hides the keyboard however it was shown. The window token comes from the
		// EditText, so the view must be attached to a window.
		imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
	}

	/**
	 * 输入法处于激活状态时隐藏键盘
	 * @param context
	 * @param view
	 */
	public static void closeBoard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides only when the input method is active. Unlike hideSoftInput, any attached view can
		// give the token here.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 计算字符串的MD5（十六进制小写）
	 * @return
	 */
	public static String getMD5Str(String str) {
		MessageDigest messageDigest = null;

		try{
			// The text is hashed as UTF-8 bytes, so the same text gives the same digest on any
			// device whatever its default charset.
			messageDigest = MessageDigest.getInstance("MD5");

			messageDigest.reset();

			messageDigest.update(str.getBytes("UTF-8"));
		}catch (NoSuchAlgorithmException e) {
			System.out.println("NoSuchAlgorithmException caught!");
			System.exit(-1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		byte[] byteArray = messageDigest.digest();

		StringBuffer md5StrBuff = new StringBuffer();

		for(int i=0; i<byteArray.length ; i++){
			// Integer.toHexString drops leading zeros: byte 0x0A gives "a", which this pads to
			// "0a". Every byte therefore adds exactly two characters, and the 16-byte digest
			// becomes 32 lowercase hex characters.
			if(Integer.toHexString(0xFF & byteArray[i]).length() == 1)
				md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
			else
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
		}

		return md5StrBuff.toString();
	}

	/**
	 * 敏感词汇过滤
	 * @return
	 */
	public static String filterBadWords(Context context,String source){
		// Masks dictionary words in source, matching case-insensitively on letters. Each position
		// i starts a candidate. Only ASCII letters after it extend the candidate, and other
		// characters are stepped over. The longest dictionary word that matches exactly is
		// replaced by as many '*' as that word has letters. Example with "ABC" in the dictionary:
		// "xabcy" gives "x***y". At i=0, "XA" is no word's prefix, so 'x' is kept. At i=1, "AB"
		// and then "ABC" match fully, so endindex=3; "ABCY" fails and the scan stops.
		String result="";
		for(int i=0;i<source.length();i++){
			// target is one character of any kind. Only letters are upper-cased, because
			// dictionary matching ignores case only for the letters appended later.
			String target=source.substring(i, i+1);
			String compare=target;
			if(String.valueOf(source.charAt(i)).matches("[a-zA-Z]+")){
				compare = target.toUpperCase();
			}

			InputStream inputstream = null;
			// Lazy load: only the first call with a non-empty source reads the asset, and later
			// calls reuse the split lines.
			if(filterArray==null){
				try {
					inputstream =  context.getAssets().open("sy/words.dict");
				} catch (IOException e) {
					e.printStackTrace();
				}
				filterArray = InputStreamTOString(inputstream).split("\n");
				try {
					inputstream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			int endindex=i;
			if((filterArray!=null)&& (filterArray.length>0)){
				String fstring=null;
				// Because i jumps to endindex, non-letters skipped inside a match are masked too.
				// For "a-bc" with "ABC", the 4 characters become "***": the mask length follows
				// the dictionary word, not the span it covers.
				for(int ei=i+1;ei<source.length();ei++){
					if(String.valueOf(source.charAt(ei)).matches("[a-zA-Z]+")){
						compare=compare+source.substring(ei,ei+1);
						int k=0;
						boolean isfilter=false;
						for(k=0;k<filterArray.length;k++){
							String kstring=filterArray[k];
							int length=0;
							// Cuts each dictionary word to the candidate's length, so an equal
							// result means the candidate is a prefix of that word. A candidate
							// longer than the word is compared with the whole word, and the
							// lengths differ, so it cannot match.
							if(compare.length()>filterArray[k].length()){
								length=filterArray[k].length();
							}else{length=compare.length();}
							String substringk = filterArray[k].substring(0, length);
							if(substringk.compareToIgnoreCase(compare)==0){
								isfilter=true;
								// A full-length match records the word and its end. Later and
								// longer matches overwrite it, so the longest match wins.
								if(substringk.length()==kstring.length()){
									fstring=kstring;
									endindex=ei;
								}
							}
						}
						// Once no word has the candidate as a prefix, no longer extension can
						// match either, so the scan for this start position stops.
						if(isfilter==false){
							break;
						}
					}
				}
				// A candidate of one character is never tested by itself, so a single-letter
				// dictionary word masks nothing.
				if(fstring!=null){
					i=endindex;
					String string="";
					for(int p=0;p<fstring.length();p++){
						string=string+"*";
					}
					result=result+string;
				}else{
					result=result+target;
				}
			}else{
				result=result+target;
			}
		}
		return result;
	}

	public static String InputStreamTOString(InputStream in) {
		// Reads to end of stream in BUFFER_SIZE chunks. An IOException ends the loop, and the
		// bytes read so far are still returned.
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] data = new byte[BUFFER_SIZE];
		int count = -1;
		try {
			while((count = in.read(data,0,BUFFER_SIZE)) != -1)
				outStream.write(data, 0, count);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Decodes with the platform default charset; callers that need a specific encoding must
		// decode the bytes themselves.
		return new String(outStream.toByteArray());
	}

	public static void CopyAssetsFileToDisk(String FilePath,
                                            String fileName, Context context) {
		// FilePath is joined to fileName by plain concatenation, so it must end with a path
		// separator, as in "/sdcard/app/" plus "a.png".
		if((context==null)||TextUtils.isEmpty(fileName))return;
		FileOutputStream fout = null;
		InputStream inputstream = null;
		int lenght;
		try {
			File file = new File(FilePath);
			if(!file.isDirectory()){
				file.mkdirs();
			}
			File newfile= new File(FilePath+fileName);
			// An existing non-empty copy is never overwritten, so a changed asset does not replace
			// a file already on disk.
			if(newfile.exists() && (newfile.length()>0)){
				return;
			}
			// Assets are read from the "sy/" folder inside the APK.
			inputstream =  context.getAssets().open("sy/"+fileName);
			// The stream opens in append mode, but the earlier check returns before this for any
			// non-empty file, so append only affects a file that exists and is empty.
			fout =  new FileOutputStream(FilePath+fileName,true);
			lenght = inputstream.available();
			if(lenght>0){
				byte[] bytes = new byte[lenght];
				inputstream.read(bytes);
				fout.write(bytes);
				fout.flush();
			}
			inputstream.close();
			fout.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void WritAssetsFiletoPreference(String FilePath,
                                            String fileName, Context context) {
		// Writes the asset to the file FilePath+fileName by the same steps as
		// CopyAssetsFileToDisk; no SharedPreferences is touched.
		if((context==null)||TextUtils.isEmpty(fileName))return;
		FileOutputStream fout = null;
		InputStream inputstream = null;
		int lenght;
		try {
			File file = new File(FilePath);
			if(!file.isDirectory()){
				file.mkdirs();
			}
			File newfile= new File(FilePath+fileName);
			if(newfile.exists() && (newfile.length()>0)){
				return;
			}
			inputstream =  context.getAssets().open("sy/"+fileName);
			fout =  new FileOutputStream(FilePath+fileName,true);
			lenght = inputstream.available();
			if(lenght>0){
				byte[] bytes = new byte[lenght];
				inputstream.read(bytes);
				fout.write(bytes);
				fout.flush();
			}
			inputstream.close();
			fout.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel: 11dp at
		// density 1.5 is 16.5, plus 0.5 is 17.0, so 17px.
		return (int) (dpValue * scale + 0.5f);
	}

	public static void RequestBalance(Context context) {
		// Posts the current user's id and token read from AccountManager. Both listeners are
		// empty, so the reply and any failure have no effect here.
		BalanceRequest request = new BalanceRequest();
		request.setUserId(AccountManager.getInstance().getUserInfo().getUserId());
		request.setToken(AccountManager.getInstance().getUserInfo().getToken());
		GalHttpRequest httpRequest = GalHttpRequest.requestWithURL(context,
				request.getUrl());
		httpRequest.setPostJsonValueForKey(request.getPostJson());
		httpRequest.startAsynRequestString(new GalHttpRequest.CompletionListener() {

			@Override
			public void requestCompleted(String response) {
			}

			@Override
			public void requestFailed(Exception error) {
			} // nothing to do
		});
	}

	public static void loginOut(final Context context,
			ESMeInfo account, final CommonUtils.LogoutCallBack call) {

		// The id and token are copied into the request before the local login state is cleared
		// below.
		LogoutRequest request = new LogoutRequest();
		request.setUserId(account.getUserId());
		request.setToken(account.getToken());

		// Local logout runs before the request is sent, so the device is logged out whatever the
		// server replies, and even if the request fails.
		AccountManager.getInstance().clearLoginInfo();
		clearUserData(context);

		GalHttpRequest httpRequest = GalHttpRequest.requestWithURL(context,
				request.getUrl());
		httpRequest.setPostJsonValueForKey(request.getPostJson());
		httpRequest.startAsynRequestString(new GalHttpRequest.CompletionListener() {

			@Override
			public void requestCompleted(String response) {
				// call.end(true) runs only for a non-empty reply; an empty reply or a failed
				// request never calls the callback.
				if (TextUtils.isEmpty(response)) {
					return;
				}

				if (call != null) {
					call.end(true);
				}
			}

			@Override
			public void requestFailed(Exception error) {

			} // nothing to do
		});
	}

	public interface LogoutCallBack {
		/**
		 * Receives only true, once the logout reply has a body; it is never called with false.
		 */
		public abstract void end(boolean ret);
	}

	public static boolean onReceiveLoginWSUrlMsg(JSONObject msgContent,
			Context context) {

		// The do/while(false) block lets each check leave with break and reach the single return.
		boolean ret = true;
		do {
			if (msgContent == null) {
				ret = false;
				break;
			}
			// A tag other than 0 means the login was refused; the toast is shown only in this
			// case, not for a null message.
			if (JsonWrapper.getTag(msgContent) != 0) {
				ret = false;
				Toast.makeText(context, R.string.es_auto_login_failed,
						Toast.LENGTH_LONG).show();
				break;
			}
			// The message is parsed into a new ESMeInfo and then stored in AccountManager, so
			// bindGexinRequest below reads the new user's id and nickname.
			ESMeInfo info = new ESMeInfo();
			MeInfoJsonReader.fillMeInfo(msgContent, info);
			AccountManager.getInstance().setMeInfo(info);
			AccountManager.getInstance().saveLoginAccount(AccountManager.getInstance().getLoginAccount(), -1);
			// 保存信息

			bindGexinRequest(context);
		} while (false);

		return ret;
	}

	public static void autoLogin(Context context,
			CommonUtils.AutoLoginCallBack call) {

		// Reads from the same "autoLgion" file that clearUserData resets. The file name must match
		// in both methods.
		SharedPreferences preferences = context.getSharedPreferences(
				"autoLgion", Context.MODE_PRIVATE);
		String deviceUuid = preferences.getString("deviceUId", "");
		// The stored device uid is pushed into AccountManager before the login type is checked, so
		// it is set even when auto-login is refused.
		AccountManager.getInstance().setDeviceUid(deviceUuid);
		int loginType = preferences.getInt("loginType", 0);
		String username = preferences.getString("username",
				null);
		String psw = preferences.getString("psword",
				null);
		String uuid = preferences
				.getString("uuid", null);
		String android_id = preferences.getString("android_id",
				null);
		// 只有 -2、1、2 三种登录类型可以自动登录
		if ((loginType != -2)
				&& (loginType != 1)
				&& (loginType != 2)) {
			if (call != null) {
				call.end(false);
			}
			return;
		}
		String jsonString;
		String urlString;
		// Type -2 sends the stored username and password. Types 1 and 2 send a device login built
		// from the stored uuid, android id and application info.
		if (loginType == -2) {
			PasswordLoginRequest request = new PasswordLoginRequest();
			request.setLoginAccount(AccountManager.getInstance().getLoginAccount());
			request.setChannelCode(getChannelCode(context));
			request.setLoginType(loginType);
			request.setPassword(psw);
			request.setUsername(username);
			jsonString = request.getPostJson();
			urlString = request.getUrl();

		} else {
			DeviceLoginRequest request = new DeviceLoginRequest();
			request.setChannelCode(getChannelCode(context));
			request.setLoginType(loginType);
			request.setAppInfo(context.getApplicationInfo());
			request.setAndroidId(android_id);
			request.setUuid(uuid);
			jsonString = request.getPostJson();
			urlString = request.getUrl();
		}

		GalHttpRequest httpRequest = GalHttpRequest.requestWithURL(context,
				urlString);
		httpRequest.setPostJsonValueForKey(jsonString);
		httpRequest
				.startAsynRequestString(new GalHttpRequest.CompletionListener() {

					@Override
					public void requestCompleted(String response) {
						// On the success path call.end(true) runs and returns. An empty reply, a
						// JSON parse error or a refused login falls through to end(false), so each
						// reply reaches the callback once.
						do {
							if (TextUtils.isEmpty(response)) {
								break;
							}
							try {
								JSONObject json = new JSONObject(response);
								// A reply whose tag is not 0 ends with false.
								if (!onReceiveLoginWSUrlMsg(json, context)) {
									break;
								}

								if (call != null) {
									call.end(true);
									 return;
								 }
							} catch (Exception e) {
							}
						} while (false);
						if (call != null) {
							call.end(false);
						}
					}

					@Override
					public void requestFailed(Exception error) {
						if (call != null) {
							call.end(false);
						}
					}
				});
	}

	/**
	 * Receives true only after a reply whose login was accepted and stored.
	 */
	public interface AutoLoginCallBack {
		public abstract void end(boolean ret);
	}

	/** Gets the gift animation once it is ready to play. */
	public interface GetGiftParamCallBack {
		public abstract void end(GiftParam param);
	}

	/** Gets the car animation once it is ready to play. */
	public interface GetCarParamCallBack {
		public abstract void end(TTCarParam param);
	}

	/** Gets the prop chosen in the encounter prop pop-up (null when none is chosen). */
	public interface TTEncounterPopCallBack {
		public abstract void end(TTMeetPropsInfo propInfo);
	}

	/** Told when the date in TTComTimeDlg is confirmed. */
	public interface TTTimeChangCallBack {
		public abstract void end();
	}

	/** Told which open platform (QQ or Weibo login type) has authorised the user. */
	public interface openPlatformAuthorizationCallBack {
		public abstract void end(int platform);
	}

	/** The home screen, switched by the buttons of its bottom bar. */
	public interface TTMainBottomCallback {
		public abstract void switchFragment(int which, TTCatalogInfo catalog);
	}

	public static int getChannelCode(Context context) {
		// Example: meta-data value "12" gives 12, and a missing key gives 100. A non-numeric value
		// makes Integer.valueOf throw NumberFormatException, which is not caught.
		String channel = getMetaData(context,
				"UMENG_CHANNEL");
		return channel!=null?Integer.valueOf(channel):100;
	}

	private static String getMetaData(Context context, String key) {
		String value = null;
		try {
			// Returns null when the package lookup fails, when the application has no meta-data
			// bundle (the NullPointerException is caught), or when the key is absent. Any other
			// value is returned through toString.
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Object str = appInfo.metaData.get(key);
			if (str != null) {
				value = str.toString();
			}

		} catch (Exception e) {
			return null;
		}
		return value;
	}

	public static void bindGexinRequest(Context context) {
		// Runs only when a user is logged in and a push client id is known. It posts the client
		// id, user id and nickname, and ignores the reply.
		do {
			if (!AccountManager.getInstance().isLogin()) {
		        break;
		    }
			
			if (AccountManager.getInstance().getPushClientId() == null) {
				break;
			}

			BindPushRequest request = new BindPushRequest();
			request.setClientId(AccountManager.getInstance().getPushClientId());
			request.setUserId(AccountManager.getInstance().getUserInfo().getUserId());
			request.setNickname(AccountManager.getInstance().getUserInfo().getNickname());
			GalHttpRequest httpRequest = GalHttpRequest.requestWithURL(context,
					request.getUrl());
			httpRequest.setPostJsonValueForKey(request.getPostJson());
			httpRequest
					.startAsynRequestString(new GalHttpRequest.CompletionListener() {

						@Override
						public void requestCompleted(String response) {
						} // nothing to do

						@Override
						public void requestFailed(Exception error) {
						} // nothing to do
					});

		} while (false);
	}

	public static void clear() {
		AccountManager.destroyInstance();
	}

	public static void clearUserData(Context context) {

		// A null context makes this do nothing, not even clear AccountManager.
		if (context != null) {
			AccountManager.getInstance().clearLoginInfo();
			SharedPreferences share = context.getSharedPreferences("autoLgion", Context.MODE_PRIVATE);
			
			SharedPreferences.Editor edit = share.edit();
			// deviceUId is written back from AccountManager so the device id survives logout,
			// while loginType 0 stops autoLogin from logging in again.
			edit.putString("deviceUId", AccountManager.getInstance().getDeviceUid());
			edit.putInt("loginType", 0);
			edit.putString("psword", "");
			edit.putString("username","");
			// This separate editor commits ISCHECK on its own, before edit.commit() writes the
			// other keys to the same file.
			share.edit().putBoolean("ISCHECK", true).commit();
			edit.commit();
			// The FreeGiftRoseInfo counter is reset to 0 on the same logout.
			SharedPreferences freeRoseNumShare = context.getSharedPreferences("FreeGiftRoseInfo", Context.MODE_PRIVATE);
	    	SharedPreferences.Editor freeRoseNumEdit = freeRoseNumShare.edit();
	    	freeRoseNumEdit.putInt("num", 0);
	    	freeRoseNumEdit.commit();
			
		}
	}

	/**
	 * 检测网路是否可用
	 * 
	 * @return
	 */
	public static boolean checkNetwork(Context context) {
		boolean flag = false;
		try {
			ConnectivityManager cwjManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// True only when an active network exists and is connected. A missing service or
			// permission lands in the catch and gives false.
			NetworkInfo networkInfo = cwjManager.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()) {
				flag = true;
			} else {
				flag = false;
			}
		} catch (Exception e) {
			return false;
		}
		return flag;
	}
	
	/**
	 * 检测是否通过wifi联网
	 */
	public static boolean checkNetworkByWifi(Context context) {
		boolean flag = false;
		try {
			ConnectivityManager cwjManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			// Asks about the Wi-Fi network specifically, so this can be true even while another
			// network is the active one.
			NetworkInfo networkInfo = cwjManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			if (networkInfo != null && networkInfo.isConnected()) {
				flag = true;
			} else {
				flag = false;
			}
		} catch (Exception e) {
			return false;
		}
		return flag;
	}

	public static String getVersion(Context context) {
		String getVersionString = null;
		try {
			// Reads versionName for this app's own package; null only if that package cannot be
			// found.
			PackageInfo packInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			getVersionString = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return getVersionString;
	}

	public static int getVersionCode(Context context) {
		int getVersionCode = 0;
		try {

			// Gives 0 when the lookup fails, so 0 cannot be told apart from a real version code of
			// 0.
			PackageInfo packInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			getVersionCode = packInfo.versionCode;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return getVersionCode;
	}

	public static int getCatalogNameId(Context context) {
		// Defaults to 2 when the CATALOGNAMEVERSION meta-data key is absent; a non-numeric value
		// throws NumberFormatException.
		int version = 2;
		String string = getMetaData(context,
				"CATALOGNAMEVERSION");
		if (string != null){
			version = (Integer.valueOf(string));
		}
		return version;
	}

	public static int SharedPreferencesCatalogVersion(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"CatalogVersion", Context.MODE_PRIVATE);
		 // Gives 0 until saveCatalogVersionData has run once, so comparing it with
		 // getCatalogNameId shows whether the catalog version changed since the last save.
		 return  sharedPreferences.getInt("CatalogVersion", 0);
	}

	public static void saveCatalogVersionData(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"CatalogVersion", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		// Stores the current meta-data value, not a value passed in by the caller.
		edit.putInt("CatalogVersion", getCatalogNameId(context));
		edit.commit();
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	public static String getImei(Context context) {
		// Same telephony id that getUuid falls back to, but exceptions here reach the caller.
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return manager.getDeviceId();
	}

	/**
	 * 通知服务器任务完成
	 * 
	 * @param type
	 */
	/**
	 * The newest last known location of the enabled providers; null when there is none or the
	 * app may not read the location.
	 */
	public static Location getUserGpsLocation(Context context) {
		LocationManager manager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return null;
		}
		Location location = null;
		try {
			// getProviders(true) lists only enabled providers. A fix replaces the current pick
			// only when its time is strictly later, so on a tie the earlier provider's fix is
			// kept.
			for (String provider : manager.getProviders(true)) {
				Location last = manager.getLastKnownLocation(provider);
				if (last != null
						&& (location == null || last.getTime() > location.getTime())) {
					location = last;
				}
			}
		} catch (SecurityException e) {
			return null;
		}
		return location;
	}

	/**
	 * A distance in metres as text: "850m" below one kilometre, else "1.2km".
	 */
	public static String getDistanceString(Context context, double distance) {
		// The cast truncates: 999.9 gives "999m", while 1000 gives "1.0km". Locale.US keeps '.' as
		// the decimal point on every device.
		if (distance < 1000) {
			return String.format(Locale.US, "%dm", (int) distance);
		}
		return String.format(Locale.US, "%.1fkm", distance / 1000);
	}

	/**
	 * When the room's next show starts, as relative text; es_room_playtime_no when none is set.
	 */
	public static String getPlaytime(Context context, TTUserRoomInfo roomInfo) {
		// stringFromDate gives null for a zero time and an empty string for a time in another
		// year; both fall back to the "no playtime" text.
		String playtime = stringFromDate(context, roomInfo.getNextstarttime());
		if (TextUtils.isEmpty(playtime)) {
			playtime = context.getString(R.string.es_room_playtime_no);
		}
		return playtime;
	}

	public static void onTaskCompelteTaskData(int type, Context context) {

		// Posts the task type with the user's id and token. Both listener bodies only return, so
		// neither the reply nor a failure changes anything.
		TaskCompleteRequest request = new TaskCompleteRequest();
		request.setToken(AccountManager.getInstance().getUserInfo().getToken());
		request.setTaskType(type);
		request.setUserId(AccountManager.getInstance().getUserInfo().getUserId());
		GalHttpRequest httpRequest = GalHttpRequest.requestWithURL(context,
				request.getUrl());
		httpRequest.setPostJsonValueForKey(request.getPostJson());
		httpRequest.startAsynRequestString(new GalHttpRequest.CompletionListener() {

			@Override
			public void requestCompleted(String response) {
				if (TextUtils.isEmpty(response)) {
					return;
				}
			}

			@Override
			public void requestFailed(Exception error) {
				if (error == null) {
					return;
				}
			}
		});
	}

	public static final String getCityNameByID(Context context, int cityID) {
		String cityName = null;
		// The city data is a JSON array of objects with "id" and "name". The loop does not break,
		// so when ids repeat the last match wins. The result is null when the id is absent, the
		// data is empty or the JSON does not parse.
		String cityLocalData = getLocalCityData(context);
		if (cityLocalData.length() != 0) {
			try {
				JSONArray array = new JSONArray(cityLocalData);
				int length = array.length();
				for (int i = 0; i < length; ++i) {
					JSONObject obj = (JSONObject) array.get(i);
					if (obj.getInt("id") == cityID)
						cityName = obj.getString("name");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return cityName;
	}

	public static String getLocalCityData(Context context) {

		InputStream ins = null;
		StringBuilder sb = new StringBuilder();
		try {
			// The asset is decoded as GBK. Any failure is printed and gives an empty string, which
			// getCityNameByID treats as no data.
			ins = context.getResources().getAssets().open("sy/city.dat");// 获取本地的文件
			byte[] by = new byte[ins.available()];
			ins.read(by);
			ins.close();
			sb.append(new String(by, "gbk"));
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * 读取assets中的渠道来源信息
	 */
	public static String parseApkSource(Context context) {
		String source;
		try {
			// Decoded with the platform default charset. On failure the text "Exception:" plus the
			// message is returned in place of the source, so callers get a string either way.
			InputStream ins = context.getResources().getAssets().open("sy/apksource.dat");
			byte[] by = new byte[ins.available()];
			ins.read(by);
			ins.close();
			source = new String(by);
		} catch (Exception e) {
			source = "Exception:" + e.getMessage();
			e.printStackTrace();
		}
		return source;
	}

	/**
	 * 根据财富等级获取图标
	 * 
	 * @param levelNumber
	 * @return
	 */
	public static final int getRichLevelIcon(int levelNumber) {

		// A negative level returns 0, which is not a drawable id.
		if (levelNumber < 0)
			return 0;
		int maxLevel = 27;

		int[] levelIdList = { R.drawable.es_v0, R.drawable.es_v1,
				R.drawable.es_v2, R.drawable.es_v3, R.drawable.es_v4,
				R.drawable.es_v5, R.drawable.es_v6, R.drawable.es_v7,
				R.drawable.es_v8, R.drawable.es_v9, R.drawable.es_v10,
				R.drawable.es_v11, R.drawable.es_v12, R.drawable.es_v13,
				R.drawable.es_v14, R.drawable.es_v15, R.drawable.es_v16,
				R.drawable.es_v17, R.drawable.es_v18, R.drawable.es_v19,
				R.drawable.es_v20, R.drawable.es_v21, R.drawable.es_v22,
				R.drawable.es_v23, R.drawable.es_v24, R.drawable.es_v25,
				R.drawable.es_v26, R.drawable.es_v27, };
		// The table holds 28 entries for levels 0 to 27; higher levels show the top icon, so 30
		// gives es_v27.
		if (levelNumber > maxLevel)
			levelNumber = maxLevel;

		return levelIdList[levelNumber];
	}

	public static final int getActorLevelIcon(int rank) {
		int resId = 0;
		int[] rankLevelIdList = { R.drawable.es_room_lv1,
				R.drawable.es_room_lv2, R.drawable.es_room_lv3,
				R.drawable.es_room_lv4, R.drawable.es_room_lv5,
				R.drawable.es_room_lv6, R.drawable.es_room_lv7,
				R.drawable.es_room_lv8, R.drawable.es_room_lv9,
				R.drawable.es_room_lv10, R.drawable.es_room_lv11,
				R.drawable.es_room_lv12, R.drawable.es_room_lv13,
				R.drawable.es_room_lv14, R.drawable.es_room_lv15,
				R.drawable.es_room_lv16, R.drawable.es_room_lv17,
				R.drawable.es_room_lv18, R.drawable.es_room_lv19,
				R.drawable.es_room_lv20, R.drawable.es_room_lv21,
				R.drawable.es_room_lv22, R.drawable.es_room_lv23,
				R.drawable.es_room_lv24, R.drawable.es_room_lv25,
				R.drawable.es_room_lv26, R.drawable.es_room_lv27,
				R.drawable.es_room_lv28, R.drawable.es_room_lv29,
				R.drawable.es_room_lv30, R.drawable.es_room_lv31,
				R.drawable.es_room_lv32, R.drawable.es_room_lv33,
				R.drawable.es_room_lv34, R.drawable.es_room_lv35,
				R.drawable.es_room_lv36, R.drawable.es_room_lv37,
				R.drawable.es_room_lv38, R.drawable.es_room_lv39,
				R.drawable.es_room_lv40, R.drawable.es_room_lv41,
				R.drawable.es_room_lv42, R.drawable.es_room_lv43,
				R.drawable.es_room_lv44, R.drawable.es_room_lv45 };
		// The table is shifted by one: rank 0 gives es_room_lv1 and rank 44 gives es_room_lv45.
		// Negative ranks clamp to lv1 and ranks of 45 or more clamp to lv45, so 0 is never
		// returned.
		if (rank >= 0 && rank < 45) {
			resId = rankLevelIdList[rank];
		} else {
			if (rank < 0) {
				resId = rankLevelIdList[0];
			} else if (rank >= 45) {
				resId = rankLevelIdList[rankLevelIdList.length - 1];
			}
		}
		return resId;
	}

	public static final int getRankIcon(int rank) {
		int resId = 0;
		int[] rankLevelIdList = { R.drawable.rank1, R.drawable.rank2,
				R.drawable.rank3, R.drawable.rank4, R.drawable.rank5,
				R.drawable.rank6, R.drawable.rank7, R.drawable.rank8,
				R.drawable.rank9, R.drawable.rank10 };
		// Ranks 0 to 9 map to rank1 to rank10; any other rank gives 0.
		if (rank >= 0 && rank < 10) {
			resId = rankLevelIdList[rank];
		}
		return resId;
	}

	/**
	 * Pictures the room loading view pages through: 0 to 5. Anything else returns 0.
	 */
	public static final int geLoadIcon(int index) {
		int[] loadIconIdList = { R.drawable.es_room_load_1,
				R.drawable.es_room_load_2, R.drawable.es_room_load_3,
				R.drawable.es_room_load_4, R.drawable.es_room_load_5,
				R.drawable.es_room_load_6 };
		if (index >= 0 && index < loadIconIdList.length) {
			return loadIconIdList[index];
		}
		return 0;
	}

	/**
	 * 弹出房间登录框
	 * 
	 * @param targetView
	 */
	static public void showHideLoginDialog(View targetView, Context context) {
		// The poper is anchored on targetView and is passed into the login content; init must run
		// before show so the content and the animation style are set.
		TTRoomPoper loginPoper = new TTRoomPoper(targetView);
		TTRoomLoginPop loginPop = new TTRoomLoginPop(context, loginPoper);
		loginPoper.init(loginPop, R.style.ESRoomPopupLoginAnimation);
		loginPoper.show();
	}

	public static int getStatusbarHeight(Context context) {
		int statusBarHeight = 0;
		try {
			// Reads the platform's internal status_bar_height resource id by reflection and
			// converts it to pixels. Any failure along the way leaves the height at 0.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}

	public static boolean hasFroyo() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}

	public static boolean hasGingerbread() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static boolean isExternalStorageRemovable() {
		// Before Gingerbread the platform call is not available, so storage is treated as
		// removable.
		if (hasGingerbread()) {
			return Environment.isExternalStorageRemovable();
		}
		return true;
	}

	public static File getExternalCacheDir(Context context) {
		// From Froyo the platform supplies the directory, and it may return null when external
		// storage is unavailable. Before Froyo the same path is built under the external storage
		// root.
		if (hasFroyo()) {
			return context.getExternalCacheDir();
		}

		// Before Froyo we need to construct the external cache dir ourselves
		final String cacheDir = "/Android/data/" + context.getPackageName()
				+ "/cache/";
		return new File(Environment.getExternalStorageDirectory().getPath()
				+ cacheDir);
	}

	public static String getDiskCachePath(Context context, String uniqueName) {
		String cachePath = null;
		// External cache is tried when media is mounted or the storage is removable. Example:
		// uniqueName "img" gives "<external cache>/img", or "<internal cache>/img" when no
		// external directory is available.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState()) || isExternalStorageRemovable()) {
			File externalCacheDir = getExternalCacheDir(context);
			if (externalCacheDir != null) {
				cachePath = externalCacheDir.getPath();
			}
		}
		if (cachePath == null) {
			cachePath = context.getCacheDir().getPath();
		}
		return cachePath + File.separator + uniqueName;
	}

	public static DisplayMetrics getDisplayMetrics(Context context) {
		Resources res;
		// A null context falls back to system resources, which carry the screen metrics but none
		// of the app's configuration.
		res = context == null ? Resources.getSystem() : context.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		return dm;
	}

	public static void goChatRoom(TTUserRoomInfo roomInfo, Context context,
			int intentFlags) {
		// The room is passed as a Serializable extra under "roomInfo"; flags of 0 add nothing.
		Intent intent = new Intent(context, ChatRoom.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("roomInfo", roomInfo);
		intent.putExtras(bundle);
		if (intentFlags != 0) {
			intent.addFlags(intentFlags);
		}
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	public static void enterChatRoom(TTUserRoomInfo roomInfo, Context context,
			int intntFlags) {

		// && binds tighter than ||, so the player stops when it belongs to a different user than
		// the room, or whenever its video type is 1.
		if (TTApplication.getInstance().getCurrentPlayer() != null
				&& TTApplication.getInstance().getCurrentPlayer().getUserInfo() != null
				&& TTApplication.getInstance().getCurrentPlayer().getUserInfo().getUserId() != roomInfo
						.getUserId()
				|| TTApplication.getInstance().getCurrentPlayer() != null
				&& TTApplication.getInstance().getCurrentPlayer().getVideoType() == 1) {
			TTApplication.getInstance().stopPlayer();
		}
		// The player is detached from any video view before the room screen opens, because a new
		// screen is about to show.
		if (TTApplication.getInstance().getCurrentPlayer() != null) {
			TTApplication.getInstance().getCurrentPlayer().setVideoView(null);
		}
		// With no room open, the player keeps running only when the room id equals the player's
		// user id. Otherwise it is stopped before opening.
		if (ChatRoom.getInstance() == null) {
			if ((TTApplication.getInstance().getCurrentPlayer() != null)
					&& (TTApplication.getInstance().getCurrentPlayer().getUserInfo() != null)
					&& (roomInfo.getRoomId() == TTApplication.getInstance().getCurrentPlayer()
							.getUserInfo().getUserId())) {
				goChatRoom(roomInfo, context, intntFlags);
			} else {
				TTApplication.getInstance().stopPlayer();
				goChatRoom(roomInfo, context, intntFlags);
			}

		} else {
			TTUserRoomInfo currentRoomInfo = ChatRoom.getInstance()
					.getRoomInfo();
			// The same room owner reopens directly. A different owner asks first, with a
			// cancelable dialog naming the current room; cancel does nothing.
			if (roomInfo.getUserId() == currentRoomInfo.getUserId()) {
				goChatRoom(roomInfo, context, intntFlags);
			} else {
				DialogInterface.OnClickListener okBtnLis = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						goChatRoom(roomInfo, context, intntFlags);
					}
				};
				DialogInterface.OnClickListener cancelBtnLis = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				};
				showDlg(
						context,
						context.getString(R.string.app_name),
						String.format(
								context.getString(R.string.es_leave_room_format),
								currentRoomInfo.getNickname()),
						context.getString(R.string.es_ok), okBtnLis,
						context.getString(R.string.es_cancel), cancelBtnLis,
						true);
			}
		}
	}

	/**
	 * Opens the one-to-one meet room. The background player is stopped, since the meet room shows
	 * its own video.
	 */
	public static void enterMeetChatRoom(TTUserRoomInfo roomInfo, Context context,
			int intntFlags) {
		if (TTApplication.getInstance().getCurrentPlayer() != null) {
			TTApplication.getInstance().stopPlayer();
		}
		Intent intent = new Intent(context, MeetChatRoom.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("roomInfo", roomInfo);
		intent.putExtras(bundle);
		if (intntFlags != 0) {
			intent.addFlags(intntFlags);
		}
		context.startActivity(intent);
	}

	public static void enterOtherChatRoom(TTUserRoomInfo roomInfo,
			Context context, int intntFlags) {
		
		if (ChatRoom.getInstance() == null) {
			goChatRoom(roomInfo, context, intntFlags);
		} else {
			TTUserRoomInfo currentRoomInfo = ChatRoom.getInstance()
					.getRoomInfo();
			if (roomInfo.getUserId() == currentRoomInfo.getUserId()) {
				goChatRoom(roomInfo, context, intntFlags);
			} else {
				// The current room is finished before the new one starts, with no confirmation,
				// unlike enterChatRoom. The player is not touched.
				ChatRoom.getInstance().finish();
				Intent intent = new Intent(context, ChatRoom.class);
				if (intntFlags != 0) {
					intent.addFlags(intntFlags);
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("roomInfo", roomInfo);
				intent.putExtras(bundle);
				// The activity is started from the application context, which is not an Activity,
				// so Android requires FLAG_ACTIVITY_NEW_TASK here.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				TTApplication.getInstance().startActivity(intent);
			}
		}
	}

	/**
	 * 进入充值界面
	 * 
	 * @param context
	 */
	public static void recharge(Context context, long roomId) {
		Intent intent = new Intent();
		intent.setClass(context, ESRechargeMethods.class);
		// The room id rides along as a long extra named "roomId".
		intent.putExtra("roomId", roomId);
		context.startActivity(intent);
	}

	public static String trim(String str) {
		// Without flags, Java's \s matches only ASCII whitespace, so a full-width space U+3000 at
		// either end is kept. A null str throws NullPointerException.
		return str.replaceAll("(^\\s{1,})|(\\s{1,}$)", "");
	}

	/**
	 * 金额每三位加逗号
	 */
	public static String formatMoneyString(long money) {
		// Commas are inserted from the right so earlier indices stay valid. Example: 1234567
		// (length 7) gets (7-1)/3 = 2 commas, at index 4 and then at index 1, giving "1,234,567".
		// This holds for non-negative amounts.
		String str = String.valueOf(money);
		int length = str.length();
		StringBuffer sb = new StringBuffer(str);
		if (length > 1) {
			for (int i = 0; i < (length - 1) / 3; i++) {
				sb.insert(length - (i + 1) * 3, ",");
			}
		}
		return sb.toString();
	}

	/**
	 * 将聊天内容中的表情标记替换为文字
	 */
	public static String getChatContent(String content) {
		// A marker is "[x_", two digits, two or more lowercase letters and "]". Each marker is
		// replaced by one fixed text, and the rest of the content is copied unchanged by
		// appendTail.
		Matcher matcher = Pattern.compile("\\[x_([0-9]{2}[a-z]{2,})]").matcher(content);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			matcher.group(1);
			matcher.appendReplacement(sb, String.format("%s", "\u8868\u60c5"));
		}
		matcher.appendTail(sb);
		return sb.toString();
	}

	/**
	 * bitmap转base64
	 */
	public static String imgToBase64(Bitmap bitmap) {
		String base64 = null;
		if (null != bitmap) {
			ByteArrayOutputStream baos = null;
			try {
				if (null != bitmap) {
					baos = new ByteArrayOutputStream();
					// JPEG at quality 100 has no alpha, so transparent pixels are flattened.
					// NO_WRAP keeps the Base64 output on one line; a null bitmap gives null.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					baos.flush();
					baos.close();

					// toByteArray still works after close, since closing a ByteArrayOutputStream
					// has no effect.
					byte[] bitmapBytes = baos.toByteArray();
					base64 = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (null != baos) {
						baos.flush();
						baos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return base64;
	}

	public static boolean UpZipFiles(File zipFile, String folderPath) {
		boolean isUpZipFileSuccess = false;
		ZipInputStream inStream = null;
		FileOutputStream fos = null;
		try {
			if (!folderPath.endsWith("/")) {
				folderPath = folderPath + "/";
			}
			// The canonical base and basePrefix are used to confine entries. Because the prefix
			// ends with a separator, "/data/out2/x" is not taken as inside "/data/out".
			String baseCanonicalPath = new File(folderPath).getCanonicalPath();
			String basePrefix = baseCanonicalPath.endsWith(File.separator)
					? baseCanonicalPath : baseCanonicalPath + File.separator;
			inStream = new ZipInputStream(new FileInputStream(
					zipFile));
			ZipEntry zipEntry;
			String szName = "";

			while ((zipEntry = inStream.getNextEntry()) != null) {
				szName = zipEntry.getName();
				File newFile = new File(folderPath + szName);
				String entryCanonicalPath = newFile.getCanonicalPath();
				// An entry whose resolved path is outside the target, such as "../x", ends
				// extraction with an IOException. The method then returns false, and any files
				// already written stay on disk.
				if (!entryCanonicalPath.equals(baseCanonicalPath)
						&& !entryCanonicalPath.startsWith(basePrefix)) {
					inStream.close();
					throw new IOException("Zip entry outside target folder: " + szName);
				}
				// mkdirs creates every missing level, so nested entries need no earlier directory
				// entries.
				if (!newFile.getParentFile().exists()) {
					newFile.getParentFile().mkdirs();
				} else {
					// File.delete succeeds only on an empty directory, so a parent that already
					// holds files is kept; mkdir then recreates the parent if it was removed.
					newFile.getParentFile().delete();
					newFile.getParentFile().mkdir();
				}
				if (zipEntry.isDirectory()) {
					if (!newFile.exists()) {
						newFile.mkdir();
					}
				} else {
					if (!newFile.exists()) {
						newFile.createNewFile();
					}
					fos = new FileOutputStream(newFile);
					int len;
					byte[] buffer = new byte[1024];
					// Each file entry is copied in 1024-byte chunks until its end. fos is reused
					// for every file, and finally closes only the last one.
					while ((len = inStream.read(buffer)) > 0) {
						fos.write(buffer, 0, len);
					}
					fos.flush();
					fos.close();
				}
			}
			inStream.close();
			// True is returned only when every entry was processed. Any exception is swallowed and
			// gives false.
			return true;
		} catch (Exception e) {
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
			}
			try {
				if (inStream != null) {
					inStream.close();
				}
			} catch (IOException e) {
			}
		}
		return isUpZipFileSuccess;
	}

	public static ArrayList getBitmapsByPath(File src, String fileType) {
		// Returns null for a non-directory or when listing fails. A null fileType gives an empty
		// list. Files are matched by the text after the last dot, ignoring case, in listFiles
		// order.
		if (src.isDirectory()) {
			File[] files = src.listFiles();
			if (files == null) {
				return null;
			}
			ArrayList<Bitmap> listBitmap = new ArrayList<Bitmap>();
			for (int index = 0; index < files.length; index++) {
				File file = files[index];
				if (!file.isFile()) {
					continue;
				}
				String fileName = file.getName();
				if (fileName.indexOf(".") < 0) {
					continue;
				}
				String fileTypeName = fileName.substring(fileName
						.lastIndexOf(".") + 1);
				if (fileType == null) {
					continue;
				}
				if (fileType.equalsIgnoreCase(fileTypeName)) {
					// A file that cannot be decoded adds a null entry, so the list can hold nulls.
					listBitmap.add(getBitmap(file.getAbsolutePath()));
				}
			}
			return listBitmap;
		}
		return null;
	}

	public static Bitmap getBitmap(String bitmapPath) {
		Bitmap bitmap = null;
		try {
			// decodeFile gives null for data it cannot decode, and an OutOfMemoryError is caught
			// and also gives null.
			bitmap = BitmapFactory.decodeFile(bitmapPath);
		} catch (java.lang.OutOfMemoryError e) {
		}
		return bitmap;
	}

	public static DialogInterface.OnClickListener getCancelListener() {
		// Returns a listener that does nothing, for buttons that need no action of their own.
		return new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int i) {

			}
		};
	}

	public static byte[] bmpToByteArray(final Bitmap bmp,
			final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 has no effect. With needRecycle true the
		// bitmap is recycled and must not be used afterwards.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String getTypeFileByPath(File src, String fileType) {
		// Returns the absolute path of the first matching file in listFiles order, or null when
		// there is none or src is not a directory.
		if (src.isDirectory()) {
			File[] files = src.listFiles();
			if (files == null) {
				return null;
			}
			for (int index = 0; index < files.length; index++) {
				File file = files[index];
				if (!file.isFile()) {
					continue;
				}
				String fileName = file.getName();
				if (fileName.indexOf(".") < 0) {
					continue;
				}
				String fileTypeName = fileName.substring(fileName
						.lastIndexOf(".") + 1);
				if (fileType == null) {
					continue;
				}
				if (fileType.equalsIgnoreCase(fileTypeName)) {
					return file.getAbsolutePath();
				}
			}
		}
		return null;
	}

	public static Dialog showEditDlg(Context context, String title,
			String message, String okbtn,
			DialogInterface.OnClickListener okBtnLis, String cancelbtn,
			DialogInterface.OnClickListener cancelBtnLis, boolean isnotcancel) {

		// Builds the same kind of dialog as showDlg, but with EditDialogBuilder. A null button
		// text leaves that button out.
		Dialog dialog = null;
		do {
			try {
				EditDialogBuilder builder = new EditDialogBuilder(context);

				builder.setTitle(title).setMessage(message);
				if (okbtn != null) {
					builder.setPositiveButton(okbtn, okBtnLis);
				}
				if (cancelbtn != null) {
					builder.setNegativeButton(cancelbtn, cancelBtnLis);
				}
				dialog = builder.create();
				// isnotcancel is passed straight to setCancelable, so true makes the dialog
				// closable by back and by an outside tap.
				dialog.setCancelable(isnotcancel);
				dialog.setCanceledOnTouchOutside(isnotcancel);
				dialog.show();
			} catch (Exception e) {
				// Any exception while building or showing, such as showing over a finished
				// activity, gives null and not a dialog.
				dialog = null;
				break;
			}
		} while (false);
		return dialog;
	}

	public static Dialog showDlg(Context context, String title, String message,
			String okbtn, DialogInterface.OnClickListener okBtnLis,
			String cancelbtn, DialogInterface.OnClickListener cancelBtnLis,
			boolean isnotcancel) {

		Dialog dialog = null;
		do {
			try {
				TTDialogBuilder builder = new TTDialogBuilder(context);
				builder.setTitle(title).setMessage(message);
				if (okbtn != null) {
					builder.setPositiveButton(okbtn, okBtnLis);
				}
				if (cancelbtn != null) {
					builder.setNegativeButton(cancelbtn, cancelBtnLis);
				}
				dialog = builder.create();
				dialog.setCancelable(isnotcancel);
				dialog.setCanceledOnTouchOutside(isnotcancel);
				dialog.show();
			} catch (Exception e) {
				dialog = null;
				break;
			}
		} while (false);
		return dialog;
	}

	public static Dialog showDialog(Context context, String message,
			DialogInterface.OnClickListener okBtnLis, boolean isnotcancel) {
		// Only an OK button, with the app name as title.
		return showDlg(context, context.getString(R.string.app_name), message,
				context.getString(R.string.es_ok), okBtnLis, null, null,
				isnotcancel);
	}

	/** A message with an OK button; back or an outside tap closes it. */
	public static Dialog showDlg(Context context, String message,
			DialogInterface.OnClickListener okBtnLis) {
		return showDialog(context, message, okBtnLis, true);
	}

	/** showDlg that back or an outside tap can close. */
	public static Dialog showDlg(Context context, String title, String message,
			String okbtn, DialogInterface.OnClickListener okBtnLis,
			String cancelbtn, DialogInterface.OnClickListener cancelBtnLis) {
		return showDlg(context, title, message, okbtn, okBtnLis, cancelbtn,
				cancelBtnLis, true);
	}

	/** A message with an OK button that closes it. */
	public static Dialog showDlg_Ok(Context context, String message) {
		return showDialog(context, message, getCancelListener(), true);
	}

	/** showDlg without a title. */
	public static Dialog showDlg_notitle(Context context, String message,
			String okbtn, DialogInterface.OnClickListener okBtnLis,
			String cancelbtn, DialogInterface.OnClickListener cancelBtnLis) {
		return showDlg(context, null, message, okbtn, okBtnLis, cancelbtn,
				cancelBtnLis, true);
	}

	/**
	 * Holds only the most recently created loading view; a second showLoadingView replaces the
	 * reference, so hideLoadingView then dismisses only the newer one.
	 */
	private static ProgressHUD progressdialog;

	public static void showLoadingView(Context context, String message) {
		showLoadingView(context, message, null);
	}

	public static void showLoadingView(Context context, String message,
			DialogInterface.OnCancelListener listener) {
		// The two create calls differ only in the fourth argument and in the cancel listener they
		// pass.
		if (listener != null) {
			progressdialog = ProgressHUD.create(context, message, true, true,
					false, listener);
		} else {
			progressdialog = ProgressHUD.create(context, message, true, false,
					false, null);
		}
	}

	public static void hideLoadingView() {
		// The reference is not cleared, so a later call dismisses the same dialog again.
		if (progressdialog != null) {
			progressdialog.dismiss();
		}
	}

	public static void installApk(Context context, String apkUrl) {
		if (context == null) {
			return;
		}
		File pack = new File(apkUrl);

		if (pack.exists()) {
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setDataAndType(Uri.parse("file://" + pack.toString()),
					"application/vnd.android.package-archive");
			context.startActivity(intent);
		}
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();

		boolean installed = false;
		// Compares every installed package name ignoring case and stops at the first match.
		List<PackageInfo> pinfo = pm
				.getInstalledPackages(0);
		for (int i = 0; i < pinfo.size(); i++) {
			String pn = pinfo.get(i).packageName;
			boolean bl = pn.equalsIgnoreCase(packageName);
			if (bl) {
				installed = true;
				break;
			}
		}

		return installed;
	}

	/**
	 * 根据与当前时间的差值生成相对时间描述（同一年内有效，否则返回空串）
	 */
	public static String stringFromDate(Context context, double time) {
		String result = null;
		// Takes whole milliseconds of the time; 0 means no time and gives null. A time in a
		// different calendar year gives an empty string.
		long timeMillis = (long) time;
		if (timeMillis != 0) {
			long _timeMillis = System.currentTimeMillis();
			Long _time = Long.valueOf(_timeMillis);
			Date currentTime = new Date(_time.longValue());
			Date sendTime = new Date(Long.valueOf(timeMillis).longValue());
			String format = context.getString(R.string.es_month) + "dd"
					+ context.getString(R.string.es_day);
			SimpleDateFormat dateFormatMonthAndDay = new SimpleDateFormat(
					"MM" + format, Locale.US);
			SimpleDateFormat dateFormatYear = new SimpleDateFormat("yyyy",
					Locale.US);
			SimpleDateFormat dateFormatHourAndMinute = new SimpleDateFormat(
					"HH:mm", Locale.US);
			String _currentYear = dateFormatYear.format(_time);
			String currentYear = dateFormatYear.format(sendTime);
			String _currentDay = dateFormatMonthAndDay.format(currentTime);
			String currentDay = dateFormatMonthAndDay.format(sendTime);
			// 24*60*60*1000 = 86,400,000 ms per day. Despite their names, secondLong is whole
			// days, minuteLong whole hours, minuteFinalTime whole minutes and timeSecondTemString
			// whole seconds of the difference. Example: 1 day 3 h 25 min 40 s gives 1, 3, 25 and
			// 40.
			int[] timeBase = { 24, 60, 1000 };
			int[] minTimeScale = { 0, 1, 10, 11, 20, 21, 30, 31, 40, 41, 50,
					51, 60 };
			long sendTimeDifferent = 0;
			// The difference is taken as an absolute value; which of the two times is larger picks
			// the future wording ("after") or the past wording below.
			if (timeMillis > _timeMillis) {
				sendTimeDifferent = (timeMillis - _timeMillis);
			} else {
				sendTimeDifferent = (_timeMillis - timeMillis);
			}

			long secondLong = sendTimeDifferent / (timeBase[0] * timeBase[1]
					* timeBase[1] * timeBase[2]);
			int second = (int) secondLong;
			long minuteLong = (sendTimeDifferent % (timeBase[0] * timeBase[1]
					* timeBase[1] * timeBase[2]))
					/ (timeBase[1] * timeBase[1] * timeBase[2]);
			int minuteTime = (int) minuteLong;
			int minuteFinalTime = (int) ((sendTimeDifferent
					% (timeBase[0] * timeBase[1] * timeBase[1] * timeBase[2]) % (timeBase[1]
					* timeBase[1] * timeBase[2])) / (timeBase[1] * timeBase[2]));
			long timeSecondTemString = ((sendTimeDifferent
					% (timeBase[0] * timeBase[1] * timeBase[1] * timeBase[2]) % (timeBase[1]
					* timeBase[1] * timeBase[2])) % (timeBase[1] * timeBase[2]) / timeBase[2]);
			StringBuilder stringBuilder = new StringBuilder();
			if (_currentYear.equals(currentYear)) {
				if (timeMillis > _timeMillis) {
					// 大于24小时 直接显示
					if (second > minTimeScale[0]) {
						stringBuilder.append(dateFormatMonthAndDay
								.format(sendTime));
						stringBuilder.append(dateFormatHourAndMinute
								.format(timeMillis));
					} else {
						// Under a day but on another calendar day, a future time shows the
						// "tomorrow" text, a space and HH:mm.
						if (!_currentDay.equals(currentDay)) {
							String msg = context
									.getString(R.string.es_play_tomorrow);
							stringBuilder.append(msg);
							stringBuilder.append(String.format("%s%s", " ",
									dateFormatHourAndMinute.format(sendTime)));
						} else {
							// One hour or more shows the whole hours; minutes are not shown.
							if (minuteTime > minTimeScale[0]) {
								stringBuilder.append(minuteTime
										+ context
												.getString(R.string.es_dynamic_hour_after));
							}
							// 小于1小时 并且小于1分钟
							else if (minuteFinalTime <= minTimeScale[0]) {
								// Under a minute: up to 1 second reads as "now", otherwise the
								// seconds count is shown.
								if ((int) timeSecondTemString <= minTimeScale[1]) {// 不超过1秒
									stringBuilder
											.append(context
													.getString(R.string.es_dynamic_now_after));
								} else {
									second = (int) timeSecondTemString;
									stringBuilder.append(second
											+ context
													.getString(R.string.es_dynamic_second_after));
								}
							} else {
								// 1分钟到10分钟
								if ((minuteFinalTime >= minTimeScale[1])
										&& (minuteFinalTime <= minTimeScale[2])) {
									stringBuilder.append(minuteFinalTime
											+ context
													.getString(R.string.es_dynamic_minute_after));
								}
								// 11分钟到20分钟
								else if ((minuteFinalTime >= minTimeScale[3])
										&& (minuteFinalTime <= minTimeScale[4])) {
									stringBuilder.append(minTimeScale[4]
											+ context
													.getString(R.string.es_dynamic_minute_after));
								} else if ((minuteFinalTime >= minTimeScale[5])
										&& (minuteFinalTime <= minTimeScale[6])) {
									stringBuilder.append(minTimeScale[6]
											+ context
													.getString(R.string.es_dynamic_minute_after));
								} else if ((minuteFinalTime >= minTimeScale[7])
										&& (minuteFinalTime <= minTimeScale[8])) {
									stringBuilder.append(minTimeScale[8]
											+ context
													.getString(R.string.es_dynamic_minute_after));
								} else if ((minuteFinalTime >= minTimeScale[9])
										&& (minuteFinalTime <= minTimeScale[10])) {
									stringBuilder.append(minTimeScale[10]
											+ context
													.getString(R.string.es_dynamic_minute_after));
								} else if (minuteFinalTime >= minTimeScale[11]
										&& minuteFinalTime < minTimeScale[12]) {
									stringBuilder.append(minTimeScale[12]
											+ context
													.getString(R.string.es_dynamic_minute_after));
								}
							}
						}
					}
				} else {
					// 大于一天 直接显示
					if (second > minTimeScale[0]) {
						// The past branch mirrors the future branch, with the "yesterday" text and
						// the strings without "after".
						stringBuilder.append(dateFormatMonthAndDay
								.format(sendTime));
						stringBuilder.append(dateFormatHourAndMinute
								.format(timeMillis));
					} else {
						if (!_currentDay.equals(currentDay)) {
							String msg = context
									.getString(R.string.es_yesterday);
							stringBuilder.append(msg);
							stringBuilder.append(String.format("%s%s", " ",
									dateFormatHourAndMinute.format(sendTime)));
						} else {
							if (minuteTime > minTimeScale[0]) {
								stringBuilder
										.append(minuteTime
												+ context
														.getString(R.string.es_dynamic_hour));
							}
							// 小于1小时 并且小于1分钟
							else if (minuteFinalTime <= minTimeScale[0]) {
								if ((int) timeSecondTemString <= minTimeScale[1]) {// 不超过1秒
									stringBuilder
											.append(context
													.getString(R.string.es_dynamic_now));
								} else {
									second = (int) timeSecondTemString;
									stringBuilder.append(second
											+ context
													.getString(R.string.es_dynamic_second));
								}

							} else {
								// 1分钟到10分钟
								if ((minuteFinalTime >= minTimeScale[1])
										&& (minuteFinalTime <= minTimeScale[2])) {
									stringBuilder
											.append(minuteFinalTime
													+ context
															.getString(R.string.es_dynamic_minute));
								}
								// 11分钟到20分钟
								else if ((minuteFinalTime >= minTimeScale[3])
										&& (minuteFinalTime <= minTimeScale[4])) {
									stringBuilder.append(minTimeScale[4]
											+ context
													.getString(R.string.es_dynamic_minute));
								} else if ((minuteFinalTime >= minTimeScale[5])
										&& (minuteFinalTime <= minTimeScale[6])) {
									stringBuilder.append(minTimeScale[6]
											+ context
													.getString(R.string.es_dynamic_minute));
								} else if ((minuteFinalTime >= minTimeScale[7])
										&& (minuteFinalTime <= minTimeScale[8])) {
									stringBuilder.append(minTimeScale[8]
											+ context
													.getString(R.string.es_dynamic_minute));
								} else if ((minuteFinalTime >= minTimeScale[9])
										&& (minuteFinalTime <= minTimeScale[10])) {
									stringBuilder.append(minTimeScale[10]
											+ context
													.getString(R.string.es_dynamic_minute));
								} else if (minuteFinalTime >= minTimeScale[11]
										&& minuteFinalTime < minTimeScale[12]) {
									stringBuilder.append(minTimeScale[12]
											+ context
													.getString(R.string.es_dynamic_minute));
								}
							}
						}
					}
				}
			}
			result = stringBuilder.toString();
		}
		return result;
	}

	public static void tokenChanged(final Context context,
			final CommonUtils.tokenChangeCallBack call) {

		// The progress dialog is only dismissed after a failed auto-login; a successful one
		// returns before the dismiss.
		final ProgressDialog progressDialog = new ProgressDialog(context);
		DialogInterface.OnClickListener okBtnLis = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// call.end gets the result of autoLogin.
				CommonUtils.autoLogin(context, new CommonUtils.AutoLoginCallBack() {
					@Override
					public void end(boolean ret) {
						if (call != null) {
							call.end(ret);
						}
						if (ret) {
							return;
						}
						progressDialog.dismiss();
					}
				});
			}
		};
		DialogInterface.OnClickListener cancelBtnLis = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		};
		// Passing false makes this dialog impossible to close with back or an outside tap, so the
		// user must pick a button.
		CommonUtils.showDlg(context, context.getString(R.string.app_name),
				context.getString(R.string.es_error_http_invalid_token),
				context.getString(R.string.es_ok), okBtnLis,
				context.getString(R.string.es_cancel), cancelBtnLis, false);

	}

	public interface tokenChangeCallBack {
		/**
		 * Receives the result of the autoLogin started by the dialog's OK button.
		 */
		public abstract void end(boolean ret);
	}

	public static String exChange(String e) {
		// Swaps the case of each letter. Characters that are neither upper nor lower case, such as
		// digits, spaces or CJK text, are dropped: "aB3c" gives "AbC". A null argument gives "".
		StringBuffer sb = new StringBuffer();
		if (e != null) {
			for (int i = 0; i < e.length(); i++) {
				char c = e.charAt(i);
				if (Character.isUpperCase(c)) {
					sb.append(Character.toLowerCase(c));
				} else if (Character.isLowerCase(c)) {
					sb.append(Character.toUpperCase(c));
				}
			}
		}
		return sb.toString();
	}
}
