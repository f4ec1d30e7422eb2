package com.sy.app.main;

/**
 * One first-recharge reward: its description and icon address.
 */
public class ESRechargeRewardInfo {
	private String desc;// 奖励描述
	private String icon;// 奖励图标地址

	public String getDesc() {
		return desc;
	}

	public String getIcon() {
		return icon;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
