package com.sy.app.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.sy.app.R;
import com.sy.app.wxapi.TTWeichatPayMethodsActivity;

/**
 * 充值方式选择: opens the amount screen of the chosen way to pay. roomId, task and taskId of the
 * starting intent go on to that screen, which reads all three from its extras.
 */
public class ESRechargeMethods extends Activity implements OnClickListener {

	/** rechargeType sent with an Alipay order; also the request code of the Alipay screens. */
	public static final int	TYPE_ALIPAY				= 1;
	/** rechargeType sent with a UnionPay order; also the request code of the UnionPay screens. */
	public static final int	TYPE_UNIONPAY			= 2;
	/** rechargeType sent with a WeChat order. */
	public static final int	WEIXIN_RECHARGE_TYPE	= 3;
	/** Request code of the WeChat pay screen. */
	public static final int	RECHARGE_REQUEST_CODE	= 0x100;

	private long			roomId;
	private boolean			task;
	private int				taskId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_payment_methods);

		Intent intent = getIntent();
		roomId = intent.getLongExtra("roomId", 0);
		task = intent.getBooleanExtra("task", false);
		taskId = intent.getIntExtra("taskId", 0);

		findViewById(R.id.recharge_method_alipay).setOnClickListener(this);
		findViewById(R.id.recharge_method_weixin).setOnClickListener(this);
		findViewById(R.id.recharge_method_unionpay).setOnClickListener(this);
		findViewById(R.id.recharge_method_19pay).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
			case R.id.recharge_method_alipay:
				intent.setClass(this, ESAlipayActivity.class);
				break;
			case R.id.recharge_method_weixin:
				intent.setClass(this, TTWeichatPayMethodsActivity.class);
				break;
			case R.id.recharge_method_unionpay:
				intent.setClass(this, ESUnionpayActivity.class);
				break;
			case R.id.recharge_method_19pay:
				intent.setClass(this, ES19PayActivity.class);
				break;
			default:
				return;
		}
		intent.putExtra("roomId", roomId);
		intent.putExtra("task", task);
		intent.putExtra("taskId", taskId);
		startActivity(intent);
	}

	public void onBackClick(View view) {
		finish();
	}
}
