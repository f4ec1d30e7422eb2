package com.sy.app.objects;

/**
 * One day of the check-in reward table: the day number and the reward for checking in on it.
 */
public class ESCheckDayInfo {
	private int day;// 签到天数
	private int checkinReward;// 签到奖励

	public int getCheckinReward() {
		return checkinReward;
	}

	public int getDay() {
		return day;
	}

	public void setCheckinReward(int checkinReward) {
		this.checkinReward = checkinReward;
	}

	public void setDay(int day) {
		this.day = day;
	}
}
