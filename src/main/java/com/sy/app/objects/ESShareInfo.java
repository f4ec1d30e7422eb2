/*
 * Collects what one share action needs: text content, a single image URL, an image list, an
 * in-memory Bitmap and the link to share.
 */
package com.sy.app.objects;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class ESShareInfo {

	private String content;
	private String imageUrl;
	private Bitmap shareImageBitmap;
	private String shareUrl;
	/**
	 * Starts as an empty list, so getImageUrls is non-null by default. The getter returns this
	 * same list, so callers can add to it directly, and setImageUrls replaces it.
	 */
	private ArrayList<String> imageUrls = new ArrayList<String>();

	public String getContent() {
		return content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public ArrayList<String> getImageUrls() {
		return imageUrls;
	}

	public Bitmap getShareImageBitmap() {
		return shareImageBitmap;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setImageUrls(ArrayList<String> imageUrls) {
		this.imageUrls = imageUrls;
	}

	public void setShareImageBitmap(Bitmap shareImageBitmap) {
		this.shareImageBitmap = shareImageBitmap;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

}
