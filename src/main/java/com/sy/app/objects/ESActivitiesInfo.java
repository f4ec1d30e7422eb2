/*
 * Serializable holder for an activity's id, URL and top mobile URL, all kept as strings.
 * getTopMobileURLL and setTopMobileURLL read and write the topMobileURL field.
 */
package com.sy.app.objects;

import java.io.Serializable;

public class ESActivitiesInfo implements Serializable {
	/**
	 * Kept at 1L; changing it makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String activityId;
	private String activityURL;
	private String topMobileURL;
	
	
	
	
	
	public String getActivityId() {
		return activityId;
	}
	public String getActivityURL() {
		return activityURL;
	}
	public String getTopMobileURLL() {
		return topMobileURL;
	}
	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}
	public void setActivityURL(String activityURL) {
		this.activityURL = activityURL;
	}
	public void setTopMobileURLL(String topMobileURLL) {
		this.topMobileURL = topMobileURLL;
	}
}
