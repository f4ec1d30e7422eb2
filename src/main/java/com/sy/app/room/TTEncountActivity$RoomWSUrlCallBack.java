/*
 * Parses the HTTP text reply for the room socket address and hands the JSON object to
 * onReceiveRoomWSUrlMsg on the activity; a reply that is not valid JSON is ignored.
 */
package com.sy.app.room;

import com.sy.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class TTEncountActivity$RoomWSUrlCallBack implements GalHttpLoadTextCallBack {
    final TTEncountActivity encountActivity;

    TTEncountActivity$RoomWSUrlCallBack(final TTEncountActivity ttEncountActivity) {
        super();
        this.encountActivity = ttEncountActivity;
    }

    public void textLoaded(final String s) {
        try {
            this.encountActivity.onReceiveRoomWSUrlMsg(new JSONObject(s));
        } catch (JSONException ex) {
        }
    }
}
