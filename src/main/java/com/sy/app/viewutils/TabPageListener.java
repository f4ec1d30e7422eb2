/*
 * A public interface that adds no members to ViewPager.OnPageChangeListener.
 */
package com.sy.app.viewutils;

import android.support.v4.view.ViewPager;

public interface TabPageListener extends ViewPager.OnPageChangeListener {

}
