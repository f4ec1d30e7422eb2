/*
 * A dialog with year, month and day number pickers. The constructor copies the date from a
 * Calendar, with the month made 1-based. onCreate inflates the layout and binds each picker to a
 * listener that writes its value back into the public year, month or day field. The apply button
 * reports through the time-change callback and closes the dialog only when that callback has been
 * set through setTimeChangeCallback. updateSelectedMillis turns the current fields into epoch
 * milliseconds.
 */
package com.sy.app.viewutils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.sy.app.R;
import com.sy.app.common.ESNumberPick;
import com.sy.app.utils.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressLint("SimpleDateFormat")
public class TTComTimeDlg extends Dialog implements DatePicker.OnDateChangedListener {
	
	private Button applyButton;
	private ESNumberPick yearPicker;
	private ESNumberPick monthPicker;
	private ESNumberPick dayPicker;
	public int year;
	public int month;
	public int day;
	public int hour;
	public int minute;
	public int second;
	/**
	 * Epoch milliseconds at local midnight of the chosen date, set only by updateSelectedMillis.
	 */
	private double selectedMillis;
	@SuppressLint("DefaultLocale")
	private View.OnClickListener applyClickListener = new ApplyClickListener(this);
	/**
	 * Package-visible so ApplyClickListener can call it; null until setTimeChangeCallback is
	 * called.
	 */
	CommonUtils.TTTimeChangCallBack timeChangeCallback;

	public TTComTimeDlg(Context context,Calendar calendar) {
		super(context);
		year = calendar.get(Calendar.YEAR); 
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar months start at 0, so March's 2 becomes 3, matching the picker's 1–12 range.
		month+=1;
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
		second = calendar.get(Calendar.SECOND);
		// Picker changes later update only the fields; updateSelectedMillis must be called again
		// to refresh this value.
		updateSelectedMillis();
		configureWindow();
		
	}
	
	private void configureWindow() {
		// A touch outside does not close the dialog, but the back key does.
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(true);
	}

	/**
	 * Needs the content view already set, because every view is looked up by id. The day range is
	 * fixed at 1–31 whatever the month. Each picker writes its own field through its listener.
	 */
	private void bindViews() {
		//确定按钮
		applyButton = (Button) findViewById(R.id.apply);
		applyButton.setOnClickListener(applyClickListener);
		
		//年选择器
		yearPicker = (ESNumberPick) findViewById(R.id.yearPicker);
		yearPicker.setMaxValue(2100);
		yearPicker.setMinValue(1900);
		yearPicker.setValue(year);
		yearPicker.setFocusable(true);
		yearPicker.setFocusableInTouchMode(true);
		yearPicker.setOnValueChangedListener(new YearChangeListener(this));
		//月选择器
		monthPicker = (ESNumberPick) findViewById(R.id.monthPicker);
		monthPicker.setMaxValue(12);
		monthPicker.setMinValue(1);
		monthPicker.setValue(month);
		monthPicker.setFocusable(true);
		monthPicker.setFocusableInTouchMode(true);
		monthPicker.setOnValueChangedListener(new MonthChangeListener(this));
		//日选择器
		dayPicker = (ESNumberPick) findViewById(R.id.dayPicker);
		dayPicker.setMaxValue(31);
		dayPicker.setMinValue(1);
		dayPicker.setFocusable(true);
		dayPicker.setValue(day);
		dayPicker.setFocusableInTouchMode(true);
		dayPicker.setOnValueChangedListener(new DayChangeListener(this));
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		
	}
	
	private void initExtras() {
		
	}

	/**
	 * Zero-pads month and day to match MM and dd, so month 3 and day 5 become 03 and 05. Parsing
	 * uses the default time zone at midnight. On a ParseException the previous value is kept.
	 */
	public void updateSelectedMillis() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String time = String.format("%d-%02d-%02d ", year, month, day);
		try {
			selectedMillis = (sdf.parse(time)).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	public void setTimeChangeCallback(CommonUtils.TTTimeChangCallBack callback){
		this.timeChangeCallback = callback;
	}

	/**
	 * The layout must be set before bindViews, because binding looks up the pickers and the button
	 * in it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			this.setTitle("选择时间");
			this.setContentView(R.layout.tt_com_time_pick);
			bindViews();
			initExtras();
		    
		} catch (Exception e) {
			
		}
	}

}
