/*
 * Callback that receives a new money value as a long.
 */
package com.sy.app.account;

public interface MoneyListener {

	public abstract void onMoneyChanged(long money);
}
