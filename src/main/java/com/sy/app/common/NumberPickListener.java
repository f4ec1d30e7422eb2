package com.sy.app.common;

/**
 * Told when the value of an ESNumberPick changes.
 */
public interface NumberPickListener {
	void onValueChange(ESNumberPick picker, int oldVal, int newVal);
}
