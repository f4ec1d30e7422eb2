/*
 * Cancel listener that finishes the given ESFeedback screen whenever its dialog is cancelled.
 */
package com.sy.app.account;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

class FeedbackCancelListener implements OnCancelListener {

	final ESFeedback	feedback;

	FeedbackCancelListener(ESFeedback feedback) {
		this.feedback = feedback;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		feedback.finish();
	}

}
