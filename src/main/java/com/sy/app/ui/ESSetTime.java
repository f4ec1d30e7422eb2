package com.sy.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sy.app.R;

/**
 * Picks the appointment time the home screen shows: any (0), today (1), tomorrow (2) or the day
 * after (3). Tapping a row returns RESULT_OK with "AppointTime" set to it and "AppointGender" and
 * "AppointType" passed on as they came; back returns a cancelled result.
 */
public class ESSetTime extends Activity {

	private static final int[] LAYOUT_IDS = new int[] { R.id.es_set_time_layout0, R.id.es_set_time_layout1,
			R.id.es_set_time_layout2, R.id.es_set_time_layout3 };
	private static final int[] IMAGE_IDS = new int[] { R.id.es_set_time_image0, R.id.es_set_time_image1,
			R.id.es_set_time_image2, R.id.es_set_time_image3 };

	private int appointGender = 2;
	private int appointTime = 0;
	private int appointType = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.es_set_time);
		((TextView) findViewById(R.id.es_title_text)).setText(R.string.es_right_menu_time);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			appointGender = extras.getInt("AppointGender", appointGender);
			appointTime = extras.getInt("AppointTime", appointTime);
			appointType = extras.getInt("AppointType", appointType);
		}
		for (int i = 0; i < LAYOUT_IDS.length; i++) {
			findViewById(LAYOUT_IDS[i]).setTag(i);
			((ImageView) findViewById(IMAGE_IDS[i])).setImageResource(i == appointTime
					? R.drawable.es_register_select : R.drawable.es_register_unselected);
		}
	}

	public void OnTimeClick(View view) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("AppointGender", appointGender);
		bundle.putInt("AppointTime", (Integer) view.getTag());
		bundle.putInt("AppointType", appointType);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	public void onBackClick(View view) {
		finish();
	}
}
