package com.sy.app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sy.app.objects.ESMeInfo;

import java.io.InputStream;

/**
 * The signed-in user's session: the user object, the log-in state and the settings kept for the
 * device. Values that outlive the process are kept in the "accountInfo" preferences; the user
 * object lives in memory and is filled again by the automatic log-in at start.
 */
public class AccountManager {

	private static final String PREFS_NAME = "accountInfo";

	private static AccountManager instance;
	// Application context shared by every instance, so a new instance after destroyInstance still
	// reaches the stored values.
	private static Context appContext;

	private ESMeInfo meInfo = new ESMeInfo();
	private boolean login = false;
	private String deviceUid;
	private boolean updateFlag = true;
	private DisplayImageOptions imageOptions;
	private DisplayImageOptions displayOptions;

	public static synchronized AccountManager getInstance() {
		if (instance == null) {
			instance = new AccountManager();
		}
		return instance;
	}

	public static synchronized void destroyInstance() {
		instance = null;
	}

	/**
	 * The application context is kept, never the activity itself.
	 */
	public void setContext(Context context) {
		if (context != null) {
			appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}
	}

	private SharedPreferences prefs() {
		return appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Never null: while nobody is logged in this is an empty user with id 0.
	 */
	public ESMeInfo getUserInfo() {
		return meInfo;
	}

	public void setMeInfo(ESMeInfo info) {
		if (info != null) {
			meInfo = info;
			login = true;
		}
	}

	public boolean isLogin() {
		return login;
	}

	/**
	 * Drops the user and the log-in state. The device id is kept, so device log-in can reuse it.
	 */
	public void clearLoginInfo() {
		meInfo = new ESMeInfo();
		login = false;
	}

	public long getUserId() {
		return meInfo.getUserId();
	}

	public String getToken() {
		return meInfo.getToken();
	}

	public String getDeviceUid() {
		return deviceUid;
	}

	public void setDeviceUid(String deviceUid) {
		this.deviceUid = deviceUid;
	}

	/**
	 * Every caller passes -1 as the second argument; it is accepted and not stored.
	 */
	public void saveLoginAccount(String account, int index) {
		prefs().edit().putString("loginAccount", account).commit();
	}

	public String getLoginAccount() {
		return prefs().getString("loginAccount", null);
	}

	public void setPushClientId(String clientId) {
		prefs().edit().putString("pushClientId", clientId).commit();
	}

	public String getPushClientId() {
		return prefs().getString("pushClientId", null);
	}

	public boolean isSoundEnabled() {
		return prefs().getBoolean("soundEnabled", true);
	}

	public boolean isVibrationEnabled() {
		return prefs().getBoolean("vibrationEnabled", true);
	}

	/**
	 * True once per process until setUpdateFlag(false), so the update check runs once a start.
	 */
	public boolean needCheckUpdate() {
		return updateFlag;
	}

	public void setUpdateFlag(boolean flag) {
		updateFlag = flag;
	}

	public String getUserCity() {
		return prefs().getString("userCity", "");
	}

	public void setUserCity(String city) {
		prefs().edit().putString("userCity", city).commit();
	}

	public void setQQOpenId(String openId) {
		prefs().edit().putString("qqOpenId", openId).commit();
	}

	public String getQQOpenId() {
		return prefs().getString("qqOpenId", null);
	}

	public void setAccessToken(String accessToken) {
		prefs().edit().putString("qqAccessToken", accessToken).commit();
	}

	public void setExpiresIn(long expiresIn) {
		prefs().edit().putLong("qqExpiresIn", expiresIn).commit();
	}

	public String getQQNickname() {
		return prefs().getString("qqNickname", null);
	}

	public String getQQIconUrl() {
		return prefs().getString("qqIconUrl", null);
	}

	public String getWeiboUid() {
		return prefs().getString("weiboUid", null);
	}

	public void setWeiboUid(String uid) {
		prefs().edit().putString("weiboUid", uid).commit();
	}

	public String getWeiboNickname() {
		return prefs().getString("weiboNickname", null);
	}

	public String getWeiboIconUrl() {
		return prefs().getString("weiboIconUrl", null);
	}

	public int getMeetPropId() {
		return prefs().getInt("meetPropId", 0);
	}

	public void setMeetPropId(int id) {
		prefs().edit().putInt("meetPropId", id).commit();
	}

	public String getMeetPropName() {
		return prefs().getString("meetPropName", "");
	}

	public void setMeetPropName(String name) {
		prefs().edit().putString("meetPropName", name).commit();
	}

	/**
	 * Version code recorded by the last setInstallFlag; 0 before the first one.
	 */
	public int getVersionCode() {
		return prefs().getInt("versionCode", 0);
	}

	/**
	 * APK source recorded by the last setInstallFlag; null before the first one.
	 */
	public String getApkSource() {
		return prefs().getString("apkSource", null);
	}

	/**
	 * Stores the flag with the running version code and APK source, so the start-up comparison
	 * against them fires once per install, upgrade or source change.
	 */
	public void setInstallFlag(boolean installed) {
		int versionCode = 0;
		try {
			versionCode = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		String source;
		try {
			InputStream ins = appContext.getAssets().open("sy/apksource.dat");
			byte[] by = new byte[ins.available()];
			ins.read(by);
			ins.close();
			source = new String(by);
		} catch (Exception e) {
			source = "Exception:" + e.getMessage();
		}
		prefs().edit().putBoolean("installFlag", installed).putInt("versionCode", versionCode)
				.putString("apkSource", source).commit();
	}

	/**
	 * True once after an install or upgrade cleared the install flag; answering sets it again.
	 */
	public boolean shouldLogout() {
		if (prefs().getBoolean("installFlag", true)) {
			return false;
		}
		prefs().edit().putBoolean("installFlag", true).commit();
		return true;
	}

	/**
	 * For gift, prop and other pictures: kept in memory and on disk, with alpha.
	 */
	public DisplayImageOptions getImageOptions() {
		if (imageOptions == null) {
			imageOptions = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.ARGB_8888)
					.build();
		}
		return imageOptions;
	}

	/**
	 * For portraits and posters in lists: the view is cleared before loading, so a recycled row
	 * never shows the previous person's picture.
	 */
	public DisplayImageOptions getDisplayOptions() {
		if (displayOptions == null) {
			displayOptions = new DisplayImageOptions.Builder()
					.resetViewBeforeLoading(true)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		}
		return displayOptions;
	}
}
