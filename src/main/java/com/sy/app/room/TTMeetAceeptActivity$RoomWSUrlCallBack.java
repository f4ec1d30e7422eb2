/*
 * Parses the text returned by the room socket address request and passes the resulting JSON object
 * to the meet activity, which opens the socket.
 */
package com.sy.app.room;

import com.sy.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class TTMeetAceeptActivity$RoomWSUrlCallBack implements GalHttpLoadTextCallBack{
	  final TTMeetAceeptActivity activity;
	  
	  TTMeetAceeptActivity$RoomWSUrlCallBack(TTMeetAceeptActivity a){
		  activity =a;
	  }
	@Override
	public void textLoaded(String json) {
		// Malformed JSON is printed and dropped, and onReceiveRoomWSUrlMsg is then not called.
		try {
			JSONObject jsonObject = new JSONObject(json);
			// The activity checks the tag and whether it is finishing before it connects.
			activity.onReceiveRoomWSUrlMsg(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
	}
}
