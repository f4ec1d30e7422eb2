/*
 * Holds one photo's click and comment counters, description, thumbnail and original URLs, id and
 * name as plain fields set and read through accessors.
 */
package com.sy.app.namecard;

public class ESUserPhotoListInfo {
	/**
	 * Every field stays 0 or null until its setter is called, and no value is checked.
	 */
	private int clicks;
	private int comments;
	private String description;
	private String mobilethumburl;
	private String photoId;
	private String photoName;
	private String photo_original_url;

	/**
	 * Returns the count stored by setClicks.
	 */
	public int getCkicks() {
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

	public String getPhoto_original_url() {

		return photo_original_url;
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

	public void setPhoto_original_url(String photo_original_url) {
		this.photo_original_url = photo_original_url;
	}
}
