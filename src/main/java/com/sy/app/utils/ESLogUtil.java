/*
 * Wraps android.util.Log so that verbose, debug, info, warning and error calls, with or without a
 * Throwable, are all dropped unless the shared isDebug flag is set.
 */
package com.sy.app.utils;

import android.util.Log;

public class ESLogUtil {

	/**
	 * Global switch checked on each call. It defaults to false, so nothing reaches logcat until
	 * some code sets it to true, and a change affects all later calls at once.
	 */
	public static boolean isDebug = false;
	
	public static void v(String tag, String msg){
		if(isDebug)
		{
			Log.v(tag, msg);
		}
	}
	
	public static void v(String tag, String msg, Throwable tr){
		if(isDebug)
		{
			Log.v(tag, msg, tr);
		}
	}
	
	public static void d(String tag, String msg){
		if(isDebug)
		{
			Log.d(tag, msg);
		}
	}
	
	public static void d(String tag, String msg, Throwable tr){
		if(isDebug)
		{
			Log.d(tag, msg, tr);
		}
	}
	
	public static void i(String tag, String msg){
		if(isDebug)
		{
			Log.i(tag, msg);
		}
	}
	
	public static void i(String tag, String msg, Throwable tr){
		if(isDebug)
		{
			Log.i(tag, msg, tr);
		}
	}
	
	public static void w(String tag, String msg){
		if(isDebug)
		{
			Log.w(tag, msg);
		}
	}
	
	public static void w(String tag, String msg, Throwable tr){
		if(isDebug)
		{
			Log.w(tag, msg, tr);
		}
	}
	
	public static void e(String tag, String msg){
		if(isDebug)
		{
			Log.e(tag, msg);
		}
	}
	
	public static void e(String tag, String msg, Throwable tr){
		if(isDebug)
		{
			Log.e(tag, msg, tr);
		}
	}
}
