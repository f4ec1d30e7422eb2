/*
 * Handles the text reply to the random-meet request. It parses the reply as JSON and, on success,
 * takes the first roomList entry as the matched user and shows the incoming-call view for them. It
 * then builds a room record holding both users and opens the socket address found in the reply. A
 * reply that is not valid JSON shows an I/O error toast and hides the gift view.
 */
package com.sy.app.room;

import com.sy.app.R;
import com.sy.app.common.JsonUtil;
import com.sy.app.common.JsonWrapper;
import com.sy.app.common.AccountManager;
import com.sy.app.common.AppJsonParser;
import com.sy.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;
import com.sy.app.objects.TTUserInfo;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.utils.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TTEncountActivity$MeetRandomCallBack implements GalHttpLoadTextCallBack {
    final TTEncountActivity encountActivity;

    TTEncountActivity$MeetRandomCallBack(final TTEncountActivity ttEncountActivity) {
        super();
        this.encountActivity = ttEncountActivity;
    }

    private void onReceiveMsg(final JSONObject object) {
        if (object != null) {
            // A non-zero tag means the request did not succeed; only tag 100701 gives feedback (a
            // toast and hiding the gift view), and any other non-zero tag does nothing.
            final int tag = JsonWrapper.getTag(object);
            if (tag != 0) {
                if (tag == 100701) {
                    CommonUtils.showToast(this.encountActivity.context, "您今天的邂逅次数已达上限");
                    this.encountActivity.setShowGiftView(false);
                }
            } else {
                JSONObject jsonObject = null;
                try {
                    final JSONArray jsonArray = object.getJSONArray("roomList");
                    // An empty roomList leaves jsonObject null, so nothing is shown.
                    if (0 < jsonArray.length()) {
                        jsonObject = (JSONObject) jsonArray.get(0);
                    }
                    // The match is used only while the activity's bCanStop is true; otherwise the
                    // reply is ignored.
                    if (jsonObject != null && this.encountActivity.bCanStop) {
                        final TTUserInfo sUserInfo = new TTUserInfo();
                        JsonUtil.parseUserInfo(jsonObject, sUserInfo);
                        this.encountActivity.mCallView.init(sUserInfo);
                        this.encountActivity.mCallView.showCallView(true);
                        this.encountActivity.roomInfo = null;
                        (this.encountActivity.roomInfo = new TTUserRoomInfo()).setUserInfo(sUserInfo);
                        this.encountActivity.roomInfo.setRoomId(this.encountActivity.roomInfo.getUserId());
                        this.encountActivity.roomInfo.getUserInfoArray().add(sUserInfo);
                        this.encountActivity.roomInfo.getUserInfoArray().add(AccountManager.getInstance().getUserInfo());
                        // The socket address is stored on the activity before openWS is given it.
                        this.encountActivity.ws = AppJsonParser.getWs(object);
                        this.encountActivity.openWS(this.encountActivity.ws);
                    }
                } catch (JSONException ex) {
                }
            }
        }
    }

    public void textLoaded(final String s) {
        try {
            // Only an unparsable reply reaches the catch below; a JSONException inside
            // onReceiveMsg is caught there and shows no toast.
            this.onReceiveMsg(new JSONObject(s));
        } catch (JSONException ex) {
            CommonUtils.showToast(this.encountActivity.context, this.encountActivity.getString(R.string.es_error_io));
            this.encountActivity.setShowGiftView(false);
        }
    }
}
