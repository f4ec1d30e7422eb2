/*
 * Plain holder for a class entry: its id and name, price, appointTimes, the isAppoint int, and
 * start and end times kept as doubles with no conversion here. The fields are package-private, so
 * other classes in com.sy.app.objects can read and set them without the accessors.
 */
package com.sy.app.objects;

public class ESAppointInfo {
	
	int appointTimes;
	int classId;
	String className;
	double endTime;
	int isAppoint;
	int price; 
	double startTime;
	public int getAppointTimes() {
		return appointTimes;
	}
	public int getClassId() {
		return classId;
	}
	public String getClassName() {
		return className;
	}
	public double getEndTime() {
		return endTime;
	}
	public int getIsAppoint() {
		return isAppoint;
	}
	public int getPrice() {
		return price;
	}
	public double getStartTime() {
		return startTime;
	}
	public void setAppointTimes(int appointTimes) {
		this.appointTimes = appointTimes;
	}
	public void setClassId(int classId) {
		this.classId = classId;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public void setEndTime(double endTime) {
		this.endTime = endTime;
	}
	public void setIsAppoint(int isAppoint) {
		this.isAppoint = isAppoint;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public void setStartTime(double startTime) {
		this.startTime = startTime;
	}
	
	

}
