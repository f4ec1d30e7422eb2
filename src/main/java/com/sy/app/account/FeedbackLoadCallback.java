package com.sy.app.account;

import com.sy.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class FeedbackLoadCallback implements GalHttpLoadTextCallBack {

	private final ESFeedback	feedback;

	FeedbackLoadCallback(ESFeedback feedback) {
		this.feedback = feedback;
	}

	/**
	 * Text that fails to parse as JSON is only logged, and handleFeedbackResponse is not called.
	 */
	@Override
	public void textLoaded(String text) {
		try {
			JSONObject jsonObject = new JSONObject(text);
			feedback.handleFeedbackResponse(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
