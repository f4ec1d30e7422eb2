/*
 * Once auto-login ends, whether or not it succeeded, has the meet activity request its room socket
 * address.
 */
package com.sy.app.room;

import com.sy.app.utils.CommonUtils.AutoLoginCallBack;

class TTMeetAceeptActivity$LoginCallBack implements AutoLoginCallBack{

	final TTMeetAceeptActivity activity;
	TTMeetAceeptActivity$LoginCallBack(TTMeetAceeptActivity a){
		activity=a;
	}
	@Override
	public void end(boolean login) {
		activity.openWSByHttp();
	}
	
}
