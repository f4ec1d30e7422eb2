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
	 * Text that fails to parse as JSON is logged and passed to handleFeedbackResponse as null.
	 */
	@Override
	public void textLoaded(String text) {
		try {
			JSONObject jsonObject = new JSONObject(text);
			feedback.handleFeedbackResponse(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
			feedback.handleFeedbackResponse(null);
		}
	}

}
