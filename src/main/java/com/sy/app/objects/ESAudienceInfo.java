/*
 * Extends TTUserInfo with audience fields (title, icon, prize, manager, guard, sort and online
 * indices) and a raw propList of prop ids. It overrides isSuperVip and isVip to answer from
 * propList alone. Each scans the list for fixed ids and returns false when the list is null or
 * lacks them.
 */
package com.sy.app.objects;

import java.util.ArrayList;

public class ESAudienceInfo extends TTUserInfo {
	private String titleId;
	private String name;
	private String icon;
	private String prizeUrl;
	private String prizename;
	private int mangerIndex;
	private int isGuard;
	int identity;
	int platform;
	private int sortIndex;
	private int guardIndex;
	private int isOnline;
	ArrayList medal;	
	/**
	 * Untyped list: isVip and isSuperVip cast each element to Integer and unbox it, so a null or
	 * non-Integer element throws there.
	 */
	ArrayList propList;


	public ArrayList getPropList() {
		return propList;
	}
	public void setPropList(ArrayList list) {
		this.propList = list;
	}
	public String getTitleId() {
		return titleId;
	}
	public void setTitleId(String titleId) {
		this.titleId = titleId;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getPrizeUrl() {
		return prizeUrl;
	}
	public void setPrizeUrl(String prizeUrl) {
		this.prizeUrl = prizeUrl;
	}
	public String getPrizename() {
		return prizename;
	}
	public void setPrizename(String prizename) {
		this.prizename = prizename;
	}
	public int getMangerIndex() {
		return mangerIndex;
	}
	public void setMangerIndex(int mangerIndex) {
		this.mangerIndex = mangerIndex;
	}
	public int getIsGuard() {
		return isGuard;
	}
	public void setIsGuard(int isGuard) {
		this.isGuard = isGuard;
	}
	public int getIdentity() {
		return identity;
	}
	public void setIdentity(int identity) {
		this.identity = identity;
	}
	public int getPlatform() {
		return platform;
	}
	public void setPlatform(int platform) {
		this.platform = platform;
	}
	public int getSortIndex() {
		return sortIndex;
	}
	public void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}
	public int getGuardIndex() {
		return guardIndex;
	}
	public void setGuardIndex(int guardIndex) {
		this.guardIndex = guardIndex;
	}
	public int getIsOnline() {
		return isOnline;
	}
	public void setIsOnline(int isOnline) {
		this.isOnline = isOnline;
	}
	
	
	
	@Override
	public Boolean isSuperVip() {
		if(propList != null)
		{
			for(int i=0; i < propList.size(); i++)
			{
				// The unboxed value is compared, so any Integer equal to 1002 matches regardless
				// of object identity.
				if((Integer)propList.get(i) == 1002)
				{
					return true;
				}
			}
			return false;
		}
		return false;
	}
	
	@Override
	public Boolean isVip() {
		if(propList != null)
		{
			for(int i=0; i < propList.size(); i++)
			{
				int val = (Integer)propList.get(i);
				// Accepts either 1001 or 1002, so every list that isSuperVip accepts also passes
				// here. For example, [5, 1001] gives isVip true and isSuperVip false.
				if(val == 1002 || val == 1001)
				{
					return true;
				}
			}
			return false;
		}
		return false;
	}
}
