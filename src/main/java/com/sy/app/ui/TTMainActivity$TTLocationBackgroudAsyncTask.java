/*
 * Runs the main activity's location setup off the UI thread: doInBackground configures the shared
 * location client through InitLocation, then starts it, and always returns null.
 */
package com.sy.app.ui;

import android.content.Context;
import android.os.AsyncTask;

class TTMainActivity$TTLocationBackgroudAsyncTask extends AsyncTask<String, String, String> {
    final TTMainActivity mainActivity;
    
    public TTMainActivity$TTLocationBackgroudAsyncTask(TTMainActivity mainActivity1, Context context) {
        super();
        mainActivity = mainActivity1;
    }

    @Override
    protected String doInBackground(String... params) {
        mainActivity.InitLocation();
        mainActivity.mLocationClient.start();
        return null;
    }
}
