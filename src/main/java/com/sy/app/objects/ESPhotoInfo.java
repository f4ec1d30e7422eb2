/*
 * Holds one photo's metadata: click and comment counts, description, a mobile thumbnail URL, id,
 * name, full URL and upload time, each with a plain getter and setter.
 */
package com.sy.app.objects;

public class ESPhotoInfo {
	/**
	 * These fields are package-private, so classes in the same package can bypass the accessors.
	 */
	int clicks;
	String description;
	String mobilethumburl;
	String photoId;
	String photoName;
	String photoURL;
	/**
	 * Upload time is a double, unlike the long times in ESUserDynamicMessage, and this class fixes
	 * no unit for it.
	 */
	double uploadTime;
	int comments;

	public int getClicks() {
		return clicks;
	}

	public int getComments() {
		return comments;
	}

	public String getDescription() {
		return description;
	}

	public String getMobilethumburl() {
		return mobilethumburl;
	}

	public String getPhotoId() {
		return photoId;
	}

	public String getPhotoName() {
		return photoName;
	}

	public String getPhotoURL() {
		return photoURL;
	}

	public double getUploadTime() {
		return uploadTime;
	}

	public void setClicks(int clicks) {
		this.clicks = clicks;
	}

	public void setComments(int comments) {
		this.comments = comments;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setMobilethumburl(String mobilethumburl) {
		this.mobilethumburl = mobilethumburl;
	}

	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}

	public void setPhotoName(String photoName) {
		this.photoName = photoName;
	}

	public void setPhotoURL(String photoURL) {
		this.photoURL = photoURL;
	}

	public void setUploadTime(double uploadTime) {
		this.uploadTime = uploadTime;
	}

}
