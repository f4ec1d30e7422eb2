/*
 * Downloads a URL into a local file over HttpURLConnection and reports length, progress and
 * outcome to a DownloadListener. download runs on the calling thread; setStop(true) makes its copy
 * loop quit, and the listener then gets onDownloadCancelled instead of onDownloaded.
 */
package com.sy.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

public class DownloadUtils {
	
	private boolean mStop = false;
	
	public static interface DownloadListener{
		public void onDownload( int contentLen );
		public void onDownloading( int downloaded, int contentLen );
		public void onDownloadCancelled();
		public void onDownloaded( boolean successful, String fullName );
	}
	
	private Proxy detectProxy( Context context ){
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = connMgr.getActiveNetworkInfo();
        // A proxy is used only on an available mobile network that has a default proxy host; null
        // means a direct connection.
        if (ni != null && ni.isAvailable() && ni.getType() == ConnectivityManager.TYPE_MOBILE) {
            String proxyHost = android.net.Proxy.getDefaultHost();
            int port = android.net.Proxy.getDefaultPort();
            if (proxyHost != null) {
            	InetSocketAddress address = new InetSocketAddress(proxyHost, port);
            	Proxy proxy = new Proxy(Proxy.Type.HTTP, address);
            	return proxy;
            }
        }
        return null;
	}
	
	/**
	 * The listener is called without a null check, so it must not be null.
	 */
	public boolean download( Context context, String url, String fullName, DownloadListener listener ){
		boolean result = false;
		Proxy proxy = detectProxy( context );
		try{
			URL urlo = new URL( url );
			HttpURLConnection conn = null;
			if (proxy != null) {
				conn = (HttpURLConnection) urlo.openConnection(proxy);
			}
			else {
				conn = (HttpURLConnection) urlo.openConnection();
			}
			conn.setConnectTimeout(30 * 1000);
			conn.setReadTimeout(30 * 1000);
			conn.setDoInput(true);
			conn.connect();
			// May be -1 when the server sends no length; the listener gets the value unchanged.
			int length = conn.getContentLength();
			listener.onDownload( length );
			InputStream is = conn.getInputStream();
			try {
			File myFile = new File( fullName );
	    	// createNewFile keeps an existing file, but FileOutputStream then truncates it.
	    	myFile.createNewFile();
	    	FileOutputStream fos =new FileOutputStream(myFile);
	    	try {
	    	
	    	int totalread = 0, read = 0;
	    	byte[] b = new byte[1024];
	    	// Copies in 1 KB chunks and reports the running total after each write; a stop seen
	    	// before a write discards that chunk.
	    	while ( (read = is.read(b)) > 0 ){
	    		if (mStop == true)
	    			break;
	    		fos.write(b, 0, read);
	    		totalread += read;
	    		listener.onDownloading( totalread, length );
	    	}
	    	} finally {
	    		fos.close();
	    	}
			} finally {
	    		is.close();
	    		conn.disconnect();
			}
	    	// A cancelled download returns false without calling onDownloaded, and the partial
	    	// file stays on disk.
	    	if (mStop == true) {
				listener.onDownloadCancelled();
				return result;
	    	}
	    	else
	    		result = true;
		}
		catch( Exception e ){
			// Any failure, from connecting through writing, ends in onDownloaded(false).
			e.printStackTrace();
			result = false;
		}		
		listener.onDownloaded( result, fullName );
		return result;
	}

	public void setStop(boolean b) {
		mStop = b;
	}
}
