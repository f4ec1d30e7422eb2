/*
 * Application subclass that publishes itself through a static field and, on creation, runs one
 * startup sequence. It sets up the logger, then account, screen and server configuration, then
 * copies two asset files to the files directory. It clears the install flag when the app version
 * or APK source differs from the stored values, then starts the map SDK, image loader and Qihoo
 * ads. initApp is called once from onCreate, and its order matters because later steps read
 * ScreenMetrics paths and AccountManager state set up earlier.
 */
package com.sy.app;

import android.app.Application;
import android.content.Context;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.qihoo.gamead.QihooAdAgent;
import com.sy.app.common.ScreenMetrics;
import com.sy.app.common.ServerConfig;
import com.sy.app.common.AccountManager;
import com.sy.app.utils.CommonUtils;

import java.util.Calendar;

import me.everything.logger.g.c;
import me.everything.logger.i;
import me.everything.logger.j;

public class ESApplication extends Application
{
	/**
	 * Assigned in the constructor, so it already holds this object before onCreate runs.
	 */
	public static	ESApplication	instance;
	
	public ESApplication(){
		instance = this;
	}
	
	private void initLogger(){
	    final me.everything.logger.g.a_2 limits = new me.everything.logger.g.a_2();
	    limits.a(1);
	    limits.b(3);
	    // Passes a timestamp one hour (1000*60*60 = 3,600,000 ms) before the current time.
	    limits.a(Calendar.getInstance().getTimeInMillis() - 1000 * 60 * 60);

	    // 日志参数配置
	    final me.everything.logger.g.b_2 logConfig = new c().a(true).b(true).a(limits).a();
	    
	    // Registers a logger built from the settings above; the same logConfig object is passed to
	    // both config setters.
	    me.everything.logger.a_2.a(new i(this)
	            .a(new me.everything.logger.f.a_2()).a(new me.everything.logger.f.c())
	            .a("android/com.sy.app")
	            .a(logConfig).b(logConfig)
	            .a(1).a(Integer.valueOf(5))
	            .a(new me.everything.logger.c.b_2())
	            .a(j.EXTERNAL)
	            .b(7).a(1.0).b(10.0)
	            .a());
	}
	
	private void initApp(final Context context) {
		//初始化日志模块
		initLogger();
		AccountManager.getInstance().setContext(context);
		// AccountManager and ScreenMetrics are initialised before the lines below, which read ScreenMetrics
		// paths and the stored session values.
		ScreenMetrics.init(context);
		ServerConfig.init(context);
		
		// The target directory comes from ScreenMetrics, which is why ScreenMetrics.init must run
		// first.
		CommonUtils.CopyAssetsFileToDisk(ScreenMetrics.filesDir, "share_pic.jpg", context);
		CommonUtils.CopyAssetsFileToDisk(ScreenMetrics.filesDir, "notification.aac", this);
		
		//更新安装标志
		int versionCode = CommonUtils.getVersionCode(this);
		// A changed version code, e.g. stored 5 against installed 6, resets the install flag; a
		// changed or missing APK source below does the same.
		if (AccountManager.getInstance().getVersionCode() != versionCode) {
			AccountManager.getInstance().setInstallFlag(false);
		}
		
		String source = CommonUtils.parseApkSource(this);
		String oldSource = AccountManager.getInstance().getApkSource();
		
		// A null stored source counts as a change too.
		if (oldSource == null || !oldSource.equals(source)) {
			AccountManager.getInstance().setInstallFlag(false);
		}
		// Any Exception from the map SDK init is caught and its message shown in a dialog, so the
		// image loader and ad setup below still run.
		try {
			SDKInitializer.initialize(this);
		}catch(Exception e){
			CommonUtils.showDlg(this, e.getMessage().toString(), null);
		}
		// 初始化图片缓存框架
		initImageLoader();
		// Qihoo 初始化接口
		QihooAdAgent.init(this);
		// 激活悬浮窗
		QihooAdAgent.enableFloat(this);
	}
	
	// 初始化图片缓存框架
	private void initImageLoader() {
		// LIFO task order makes the most recently requested images load first, and one URI is kept
		// at a single size in the memory cache.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
			.threadPriority(3).denyCacheImageMultipleSizesInMemory()
			.diskCacheFileNameGenerator(new Md5FileNameGenerator())
			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.writeDebugLogs().build();
		ImageLoader.getInstance().init(config);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		initApp(this);
	}
}
