/*
 * Lazily created singleton that owns a fixed pool of three worker threads for image work, plus a
 * private helper that fetches and decodes a bitmap over HTTP. The pool is built on the first
 * getThreadPool call and discarded by stop, after which the next call builds a fresh one.
 */
package com.sy.app.db;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ESImageURLHelper {

    private volatile static ESImageURLHelper s_IUHelper;

    private ExecutorService imageThreadPool;

    private ESImageURLHelper() {
        imageThreadPool = null;
    }

    /**
     * Connect and read each time out after 10 seconds; any exception, such as a malformed URL or a
     * network error, yields null, and the connection is disconnected in finally whenever it was
     * opened.
     */
    private Bitmap getBitmapFormUrl(String strUrl) {
        HttpURLConnection conn = null;
        Bitmap bitmap = null;
        try {
            URL responseUrl = new URL(strUrl);
            conn = (HttpURLConnection)responseUrl.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            bitmap = BitmapFactory.decodeStream(conn.getInputStream());
        } catch (Exception e) {
            bitmap = null;
            e.printStackTrace();
        }finally {
            if (conn != null){
                conn.disconnect();
            }
        }
        return bitmap;
    }

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to threads
     * that skip the lock.
     */
    public static ESImageURLHelper getInstance() {
        if (s_IUHelper == null) {
            synchronized (ESDBHelper.class) {
                if (s_IUHelper == null) {
                    s_IUHelper = new ESImageURLHelper();
                }
            }
        }
        return s_IUHelper;
    }

    public synchronized ExecutorService getThreadPool() {
        if (imageThreadPool == null) {
            synchronized (ExecutorService.class) {
                if (imageThreadPool == null) {
              imageThreadPool = Executors.newFixedThreadPool(3);
                }
            }
        }
        return imageThreadPool;
    }

    public synchronized void stop() {
        if (imageThreadPool != null) {
            // shutdownNow interrupts running tasks and drops queued ones; clearing the field lets
            // getThreadPool start a new pool.
            imageThreadPool.shutdownNow();
            imageThreadPool = null;
        }
    }
}
