/*
 * Click listener bound to one bottom-tab index: it highlights that tab in the owner view, then, if
 * a callback exists, switches fragments using the owner's selection and catalog info.
 */
package com.sy.app.main;

import android.view.View;

class OnTabClicklistener implements View.OnClickListener{
	
	int mTag = 0;
	
	final TTMainBottomView owner;
	
	OnTabClicklistener(TTMainBottomView owner,int tag){
		this.owner = owner;
		mTag = tag;
	}

	
	
	@Override
	public final void onClick(final View paramView)
    {
    	owner.setTab(this.mTag);
        if (this.owner.mCallback != null)
            this.owner.mCallback.switchFragment(this.owner.selectFragement, this.owner.catalogInfo);
    }
}
