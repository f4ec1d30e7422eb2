package com.alipay;

/**
 * The app's reading of the raw string the Alipay pay task returns,
 * resultStatus={...};memo={...};result={...}: only the status is read ("9000" paid, "8000"
 * waiting for confirmation, anything else failed).
 */
public class PayResult {

	private static final String	STATUS_KEY	= "resultStatus={";

	private String				resultStatus;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		int start = rawResult.indexOf(STATUS_KEY);
		if (start < 0) {
			return;
		}
		start += STATUS_KEY.length();
		int end = rawResult.indexOf('}', start);
		if (end >= 0) {
			resultStatus = rawResult.substring(start, end);
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
