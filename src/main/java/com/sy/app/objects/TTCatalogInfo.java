/*
 * Holds one catalog: its id, its name and a raw list of its goods; it implements Serializable.
 */
package com.sy.app.objects;

import java.io.Serializable;
import java.util.ArrayList;

public class TTCatalogInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	int catalogId;
	String catalogName;
	/**
	 * A raw ArrayList that stays null until set; for Java serialization its elements must
	 * themselves be Serializable.
	 */
	ArrayList catelogList;// 商品列表

	public int getCatalogId() {
		return catalogId;
	}

	public String getCatalogName() {
		return catalogName;
	}

	public ArrayList getCatelogList() {
		return catelogList;
	}

	public void setCatalogId(int catalogId) {
		this.catalogId = catalogId;
	}

	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}

	public void setCatelogList(ArrayList catelogList) {
		this.catelogList = catelogList;
	}

}
