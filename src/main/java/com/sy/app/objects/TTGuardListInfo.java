/*
 * Holds one privilege: its id, name, HTML description and a list of priced validity periods.
 */
package com.sy.app.objects;

import java.util.ArrayList;

public class TTGuardListInfo{

	private int propId;// 特权唯一PropId
	private String propName;// 特权名称
	private String propPrivilege;// 特权HTML格式数据
	/**
	 * A raw list created empty, so getInfoList is non-null by default. Its accessors are named
	 * getInfoList and setInfoList rather than after the field.
	 */
	private ArrayList infos = new ArrayList();// 不同有效期的价格列表

	public ArrayList getInfoList() {
		return infos;
	}

	public int getPropId() {
		return propId;
	}

	public String getPropName() {
		return propName;
	}

	public String getPropPrivilege() {
		return propPrivilege;
	}

	public void setInfoList(ArrayList infos) {
		this.infos = infos;
	}

	public void setPropId(int propId) {
		this.propId = propId;
	}

	public void setPropName(String propName) {
		this.propName = propName;
	}

	public void setPropPrivilege(String propPrivilege) {
		this.propPrivilege = propPrivilege;
	}

}
