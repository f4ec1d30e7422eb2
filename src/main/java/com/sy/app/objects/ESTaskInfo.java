/*
 * Holds one task: its id, status, description, reward text, version and the diamond amount for
 * finishing it.
 */
package com.sy.app.objects;

public class ESTaskInfo {
	/**
	 * The field is named getMoney, so its accessors are getGetMoney and setGetMoney.
	 */
	private int getMoney;// 完成该任务所能的钻石
	/**
	 * Status is a raw int, and this class defines no values for it.
	 */
	private int status;
	private int taskId;
	private String taskReward;
	private String taskdesc;// 任务描述
	private int versionCode;// 任务版本号

	public int getGetMoney() {
		return getMoney;
	}

	public int getStatus() {
		return status;
	}

	public int getTaskId() {
		return taskId;
	}

	public String getTaskReward() {
		return taskReward;
	}

	public String getTaskdesc() {
		return taskdesc;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setGetMoney(int getMoney) {
		this.getMoney = getMoney;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public void setTaskReward(String taskReward) {
		this.taskReward = taskReward;
	}

	public void setTaskdesc(String taskdesc) {
		this.taskdesc = taskdesc;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

}
