package com.sy.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sy.app.R;

/**
 * Picks whose appointments the home screen shows: anyone (2), men (1) or women (0). Tapping a row
 * returns RESULT_OK with "AppointGender" set to it and "AppointTime" and "AppointType" passed on
 * as they came; back returns a cancelled result.
 */
public class ESShowSexuality extends Activity {

	private static final int[] LAYOUT_IDS = new int[] { R.id.es_sexuality_layout0, R.id.es_sexuality_layout1,
			R.id.es_sexuality_layout2 };
	private static final int[] IMAGE_IDS = new int[] { R.id.es_sexuality_image0, R.id.es_sexuality_image1,
			R.id.es_sexuality_image2 };
	/** The gender value of each row, in row order. */
	private static final int[] GENDERS = new int[] { 2, 1, 0 };

	private int appointGender = 2;
	private int appointTime = 0;
	private int appointType = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.es_show_sexuality);
		((TextView) findViewById(R.id.es_title_text)).setText(R.string.es_right_menu_sexuality);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			appointGender = extras.getInt("AppointGender", appointGender);
			appointTime = extras.getInt("AppointTime", appointTime);
			appointType = extras.getInt("AppointType", appointType);
		}
		for (int i = 0; i < GENDERS.length; i++) {
			findViewById(LAYOUT_IDS[i]).setTag(GENDERS[i]);
			((ImageView) findViewById(IMAGE_IDS[i])).setImageResource(GENDERS[i] == appointGender
					? R.drawable.es_register_select : R.drawable.es_register_unselected);
		}
	}

	public void OnSexualityClick(View view) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("AppointGender", (Integer) view.getTag());
		bundle.putInt("AppointTime", appointTime);
		bundle.putInt("AppointType", appointType);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	public void onBackClick(View view) {
		finish();
	}
}
