/*
 * Sends the typed feedback as a FeedbackRequest through GalHttpRequest and shows a progress HUD
 * until FeedbackLoadCallback hands the server's JSON to handleFeedbackResponse. A zero tag closes
 * the screen with a success toast; any other tag keeps the text so the user can send again.
 */
package com.sy.app.account;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.common.JsonWrapper;
import com.sy.app.common.ProgressHUD;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.protocol.request.FeedbackRequest;
import com.sy.app.utils.CommonUtils;

import org.json.JSONObject;

/**
 * 意见反馈: the text goes to the server with the user id (0 for a guest) and the app version;
 * cancelling the wait closes the screen (FeedbackCancelListener).
 */
public class ESFeedback extends Activity {

	private EditText contentEdit;
	private ProgressHUD progressdialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.es_feedback);
		contentEdit = (EditText) findViewById(R.id.feedback_content);
	}

	public void onBackClick(View view) {
		finish();
	}

	/** The title bar's send button. */
	public void OnRightBtnClick(View view) {
		// Trimmed before the check, so text of only spaces counts as empty and no request is made.
		String content = contentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(this, R.string.es_feedback_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		FeedbackRequest request = new FeedbackRequest();
		request.setUserId(AccountManager.getInstance().getUserInfo().getUserId());
		request.setContent(content);
		request.setVersionCode(CommonUtils.getVersionCode(this));

		GalHttpRequest httpRequest = GalHttpRequest.requestWithURL(this, request.getUrl());
		httpRequest.setPostJsonValueForKey(request.getPostJson());
		// Kept in a field because the answer arrives later in handleFeedbackResponse, which
		// dismisses it.
		progressdialog = ProgressHUD.create(this, getString(R.string.es_submitting), true, true, false,
				new FeedbackCancelListener(this));
		httpRequest.startAsynRequestString(new FeedbackLoadCallback(this));
	}

	void handleFeedbackResponse(JSONObject json) {
		// Set before the request started, so it is not null here; it is dismissed whatever the
		// tag.
		progressdialog.dismiss();
		if (JsonWrapper.getTag(json) == 0) {
			Toast.makeText(this, R.string.es_feedback_success, Toast.LENGTH_SHORT).show();
			finish();
		} else {
			Toast.makeText(this, R.string.es_feedback_failed, Toast.LENGTH_SHORT).show();
		}
	}
}
