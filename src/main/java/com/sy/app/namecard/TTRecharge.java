package com.sy.app.namecard;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.sy.app.R;

/**
 * Only shows the payment methods layout; its only logic is 返回 closing it.
 */
public class TTRecharge extends Activity{
	
	public TTRecharge(){
		
	}
	
	@Override
	public void onCreate (Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_payment_methods);
	}

	public void onBackClick(View v) {
		finish();
	}

}
