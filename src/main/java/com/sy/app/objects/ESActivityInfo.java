/*
 * Plain holder for an activity's int id, URL and top mobile URL. The fields are package-private,
 * so code in com.sy.app.objects can read them without the accessors.
 */
package com.sy.app.objects;

public class ESActivityInfo {
	
	
	int activityId;
	String activityURL;
	String topMobileURL;
	
	public int getActivityId() {
		return activityId;
	}
	public String getActivityURL() {
		return activityURL;
	}
	public String getTopMobileURL() {
		return topMobileURL;
	}
	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}
	public void setActivityURL(String activityURL) {
		this.activityURL = activityURL;
	}
	public void setTopMobileURL(String topMobileURL) {
		this.topMobileURL = topMobileURL;
	}
}
