package com.sy.app.data.request;

/**
 * Sends one chunk of a photo upload to the upload URL the server gave.
 */
public class PhotoUploadRequest extends RequestParams {
	private final String url;

	public PhotoUploadRequest(String url) {
		super(null);
		this.url = url;
	}

	@Override
	public String getUrl() {
		return url;
	}

	public void setSerial(int serial) {
		put("serial", serial);
	}

	public void setTotal(int total) {
		put("total", total);
	}

	public void setLength(int length) {
		put("length", length);
	}

	public void setData(String data) {
		put("data", data);
	}
}
