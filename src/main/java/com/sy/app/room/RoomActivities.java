/*
 * Activity that shows a web page in a WebView, reading the page address and a room id from its
 * launching Intent. JavaScript on the page can call the object registered as "android" to close
 * the activity or to set its result to OK. The view with id left_bt closes the activity through
 * RoomActivitiesListener.
 */
package com.sy.app.room;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sy.app.R;

public class RoomActivities extends Activity {


    private final static String classname = RoomActivities.class.getSimpleName();

    private int referrerId;
    private WebView webView;
    private String url;

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.es_room_activities);
        webView = (WebView) findViewById(R.id.webview);
        findViewById(R.id.left_bt).setOnClickListener(new RoomActivitiesListener(this));
        // Falls back to -1 when the Intent has no "roomid" extra.
        referrerId = getIntent().getIntExtra("roomid", -1);
        url = getIntent().getStringExtra("url");
        // Registered before the page loads, so scripts can reach the bridge as soon as the page
        // runs. JavaScript is switched on just below.
        webView.addJavascriptInterface(new AndroidInterface(this), "android");
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    class AndroidInterface {
        RoomActivities roomAcitivies;

        AndroidInterface(RoomActivities activities) {
            super();
            roomAcitivies = activities;
        }

        public void complete() {
            roomAcitivies.finish();
        }

        public void onTicketPurchased(final int ticket) {
            // Records RESULT_OK without finishing, and the caller receives it only when the
            // activity later ends, for example through complete.
            roomAcitivies.setResult(Activity.RESULT_OK);
        }


    }
}
