/*
 * Serializable holder for one news item: its news id, type and content, the author's user id,
 * nickname and portrait URL, the comment count, publish time, an attached resource's id and URL,
 * and a path prefix.
 */
package com.sy.app.objects;

import java.io.Serializable;

public class ESDynamicInfo implements Serializable {
	
	/**
	 * Kept at 1L; changing it makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String newsId;
	private String content;
	private String nickname;
	private long userId;
	private String portrait_128_url;
	
	private int commentCount;
	private int newsType;
	/**
	 * Stored and returned as given; this class does no unit conversion.
	 */
	private long publishedTime;  
	private String resourceUrl;
	private int resourceId;
	/**
	 * Written only through SetPathPrefix and read through getPathPrefix; this class never combines
	 * it with resourceUrl.
	 */
	private String pathPrefix;
	
	
	public void SetPathPrefix(String pp){
		pathPrefix = pp;
	}
	
	public int getCommentCount() {
		return commentCount;
	}
	public String getContent() {
		return content;
	}
	public String getNewsId() {
		return newsId;
	}
	public int getNewsType() {
		return newsType;
	}
	public String getNickname() {
		return nickname;
	}
	public String getPathPrefix(){
		return pathPrefix;
	}
	public String getPortrait_128_url() {
		return portrait_128_url;
	}
	public long getPublishedTime() {
		return publishedTime;
	}
	public int getResourceId() {
		return resourceId;
	}
	public String getResourceUrl() {
		return resourceUrl;
	}
	public long getUserId() {
		return userId;
	}
	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}
	public void setNewsType(int newsType) {
		this.newsType = newsType;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	
	public void setPortrait_128_url(String portrait_128_url) {
		this.portrait_128_url = portrait_128_url;
	}
	public void setPublishedTime(long publishedTime) {
		this.publishedTime = publishedTime;
	}
	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}
	public void setResourceUrl(String resourceUrl) {
		this.resourceUrl = resourceUrl;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	
	
	

}
