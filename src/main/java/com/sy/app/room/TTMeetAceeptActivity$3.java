package com.sy.app.room;

import com.sy.app.utils.CommonUtils.AutoLoginCallBack;

class TTMeetAceeptActivity$3 implements AutoLoginCallBack{

	final TTMeetAceeptActivity activity;
	TTMeetAceeptActivity$3(TTMeetAceeptActivity a){
		activity=a;
	}
	@Override
	public void end(boolean login) {
		activity.openWSByHttp();
	}
	
}
