package com.sy.app.namecard;

import android.app.Activity;
import android.os.Bundle;

import com.sy.app.R;

/**
 * Only shows the payment methods layout; it has no logic of its own.
 */
public class TTRecharge extends Activity{
	
	public TTRecharge(){
		
	}
	
	@Override
	public void onCreate (Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_payment_methods);
	}

}
