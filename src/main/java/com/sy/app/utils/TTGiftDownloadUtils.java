/*
 * Downloads a gift's asset over HTTP into a local file and reports progress through a listener.
 * download takes the GIF address when the gift's animation flag is 1 and the zip address
 * otherwise. On a mobile network it goes through the system's default HTTP proxy, and it copies
 * the body in 1024-byte chunks. setStop may be called from another thread to end the copy early.
 * download never clears the flag, so once it is set, later downloads on the same instance are
 * cancelled too.
 */
package com.sy.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sy.app.objects.ESGiftMsgInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.URL;

public class TTGiftDownloadUtils {

	/**
	 * Set by setStop. It is checked after each read and again after the streams close, to choose
	 * between cancellation and success.
	 */
	private boolean mStop = false;
	
	/**
	 * Returns an HTTP proxy only for an active mobile connection that has a default proxy host. On
	 * Wi-Fi, or when there is no host, it returns null and the caller connects directly.
	 */
	private Proxy detectProxy(Context context) {
		String proxyHost = null;
		int proxyPort = -1;
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info != null && info.isAvailable()
				&& info.getType() == ConnectivityManager.TYPE_MOBILE) {
			proxyHost = android.net.Proxy.getDefaultHost();
			proxyPort = android.net.Proxy.getDefaultPort();
		}

		if (proxyHost == null) {
			return null;
		} else {
			SocketAddress sa = new InetSocketAddress(proxyHost, proxyPort);
			Proxy proxy = new Proxy(Proxy.Type.HTTP, sa);
			return proxy;
		}
	}

	/**
	 * Listener order is onDownload with the Content-Length (-1 when unknown), then onDownloading
	 * after each chunk, then either onDownloadCancelled alone or onDownloaded with the outcome.
	 * Any exception, such as a malformed URL or an I/O failure, is caught and reported as
	 * onDownloaded(false).
	 */
	public boolean download(Context context, ESGiftMsgInfo giftMsgInfo, String fileToSave, GiftDownloadListener downloadListener) {
		Proxy proxy = detectProxy(context);
		boolean isDownloadSuccess = false;
		try {
			URL url;
			if(giftMsgInfo.getGiftInfo().getAnimation() == 1) { // animation
				url = new URL(giftMsgInfo.getGiftInfo().getAndroidGif());
			} else {
				url = new URL(giftMsgInfo.getGiftInfo().getAndroidZip());
			}
			HttpURLConnection conn = (proxy == null) ? (HttpURLConnection) url.openConnection()
					: (HttpURLConnection) url.openConnection(proxy);
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setDoInput(true);
			conn.connect();
			int fileSize = conn.getContentLength();
			downloadListener.onDownload(fileSize);
			InputStream is = conn.getInputStream();
			FileOutputStream fos = null;
			try {
				File file = new File(fileToSave);
				// A false result, meaning the file already exists, is ignored, because
				// FileOutputStream truncates the existing file anyway.
				file.createNewFile();
				fos = new FileOutputStream(file);
				int downloadedSize = 0;
				int bufSize = 1024;
				byte[] buf = new byte[bufSize];
				int length = 0;
				// The read happens before mStop is tested, so a stop request throws away the chunk
				// just read.
				while ((length = is.read(buf)) > 0 && !mStop) {
					fos.write(buf, 0, length);
					downloadedSize += length;
					// The total is passed as given and may be -1. For a known size of 3000 bytes,
					// the calls report 1024, 2048 and then 3000.
					downloadListener.onDownloading(downloadedSize, fileSize);
				}
			} finally {
				// The nested finally closes the input stream even when closing the file throws.
				try {
					if (fos != null) {
						fos.close();
					}
				} finally {
					is.close();
				}
			}
			// A cancelled download returns here, so onDownloaded is not called and the partly
			// written file stays on disk.
			if(mStop) {
				isDownloadSuccess = false;
				downloadListener.onDownloadCancelled();
				return isDownloadSuccess;
			} else {
				isDownloadSuccess = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			isDownloadSuccess = false;
		}
		downloadListener.onDownloaded(isDownloadSuccess, giftMsgInfo);
		return isDownloadSuccess;
	}
	
	public void setStop(boolean stop) {
		mStop = stop;
	}
	
	/**
	 * Every callback runs on the thread that called download.
	 */
	public interface GiftDownloadListener {
		
		public void onDownload(int fileSize);
		
		public void onDownloading(int downloadedSize, int totalSize);
		
		public void onDownloadCancelled();
		
		public void onDownloaded(boolean isSuccess, ESGiftMsgInfo giftMsgInfo);
	}
}
