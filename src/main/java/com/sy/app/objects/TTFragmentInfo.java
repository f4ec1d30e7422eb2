/*
 * Pairs a Class with a Bundle of arguments, both set in the constructor.
 */
package com.sy.app.objects;

import android.os.Bundle;

public class TTFragmentInfo {

	private Bundle args;
	/**
	 * A raw Class type, so any class can be stored here.
	 */
	private Class clss;

	public TTFragmentInfo(Class clss, Bundle args) {
		setClss(clss);
		setArgs(args);
	}

	public Bundle getArgs() {
		return args;
	}

	public Class getClss() {
		return clss;
	}

	public void setArgs(Bundle args) {
		this.args = args;
	}

	public void setClss(Class clss) {
		this.clss = clss;
	}

}
