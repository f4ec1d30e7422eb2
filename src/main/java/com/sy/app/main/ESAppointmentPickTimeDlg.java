/*
 * A dialog with five number pickers for choosing an appointment's year, month, day, hour and
 * minute. The constructor seeds the public start_ fields from the given Calendar and computes
 * dSelectTime. onCreate inflates the layout, and initViews sets each picker's range and starting
 * value and wires a listener that writes changes back into its start_ field. Pressing apply clamps
 * the day to the chosen month, recomputes dSelectTime, shows the time on the ESMakeAppointment
 * form and closes the dialog. Seconds come only from the constructor's Calendar.
 */
package com.sy.app.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.sy.app.R;
import com.sy.app.common.ESNumberPick;
import com.sy.app.common.NumberPickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 约会——时间选择
 */
@SuppressLint("SimpleDateFormat")
public class ESAppointmentPickTimeDlg extends Dialog implements
DatePicker.OnDateChangedListener {
	private Context context;
	private ESNumberPick yearPicker;
	private ESNumberPick monthPicker;
	private ESNumberPick dayPicker;
	private ESNumberPick hoursPicker;
	private ESNumberPick minutePicker;
	public int start_year;		//起始年
	public int start_monthOfYear;	//起始月
	public int start_dayOfMonth;	//起始日
	public int start_hour;			//起始时
	public int start_minofHour;		//起始分
	public int start_secondofHours;	//起始秒
	
	/**
	 * The selected moment as epoch milliseconds, parsed in the default time zone. It keeps its
	 * last value if parsing fails.
	 */
	private double dSelectTime;
	private OnDateSetListener onDateSetListener;
	private Button apply;

	@SuppressLint("DefaultLocale")
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Takes the picked values as the appointment time and shows them on the form.
			Calendar monthCal = Calendar.getInstance();
			// clear() drops the other fields, so getActualMaximum depends only on the year and
			// month set next.
			monthCal.clear();
			monthCal.set(start_year, start_monthOfYear - 1, 1);
			// The day picker allows up to 31 for every month, so the day is cut here. For example,
			// with month 2 in a non-leap year, 31 becomes 28.
			start_dayOfMonth = Math.min(start_dayOfMonth, monthCal.getActualMaximum(Calendar.DAY_OF_MONTH));
			setSelectTime();
			((ESMakeAppointment) context).setTimeText(String.format("%d-%02d-%02d %02d:%02d",
					start_year, start_monthOfYear, start_dayOfMonth, start_hour, start_minofHour));
			dismiss();
		}
	};

	public interface OnDateSetListener {
		void onDateSet(int year,int monthOfYear,int dayOfMonth,int hour,int minute,int second);
	}

	public ESAppointmentPickTimeDlg(Context context, Calendar timeNow) {
		super(context);
		this.context = context;

		start_year = timeNow.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so adding 1 below gives the 1 to 12 range used by the
		// month picker and the formatted strings.
		start_monthOfYear = timeNow.get(Calendar.MONTH);
		start_dayOfMonth = (int)timeNow.get(Calendar.DAY_OF_MONTH);
		start_monthOfYear += 1;
		
		start_hour = (int)timeNow.get(Calendar.HOUR_OF_DAY);
		start_minofHour = (int)timeNow.get(Calendar.MINUTE);
		start_secondofHours = (int)timeNow.get(Calendar.SECOND);

		
		// This runs before any view exists, using the constructor's time. Picker listeners only
		// update the start_ fields; the apply button takes them with setSelectTime.
		setSelectTime();
		init();
	}

	private void init() {
		// A touch outside does not close the dialog. The back key still cancels it, and then
		// nothing is written to the form.
		setCanceledOnTouchOutside(false);
		setCancelable(true);
	}

	private void initViews()
	{

		// Called only from onCreate after setContentView, since findViewById needs the inflated
		// es_time_pick layout.
		apply = (Button) findViewById(R.id.apply);
		apply.setOnClickListener(clickListener);
		// 年
		yearPicker = (ESNumberPick) findViewById(R.id.yearPicker);
		yearPicker.setMaxValue(2100);
		yearPicker.setMinValue(1900);
		// Each picker starts at the constructor's value, and its listener then keeps the matching
		// start_ field in step with what is shown.
		yearPicker.setValue(start_year);
		yearPicker.setFocusable(true);
		yearPicker.setFocusableInTouchMode(true);
		yearPicker.setOnValueChangedListener(new NumberPickListener() {
			public void onValueChange(ESNumberPick picker, int oldVal, int newVal) {
				start_year = newVal;
			}
		});
		// 月
		monthPicker = (ESNumberPick) findViewById(R.id.monthPicker);
		monthPicker.setMaxValue(12);
		monthPicker.setMinValue(1);
		monthPicker.setValue(start_monthOfYear);
		monthPicker.setFocusable(true);
		monthPicker.setFocusableInTouchMode(true);
		monthPicker.setOnValueChangedListener(new NumberPickListener() {

			public void onValueChange(ESNumberPick picker, int oldVal, int newVal) {
				start_monthOfYear = newVal;
			
			}
		});
		// 天
		dayPicker = (ESNumberPick) findViewById(R.id.dayPicker);
		dayPicker.setMaxValue(31);
		dayPicker.setMinValue(1);
		dayPicker.setFocusable(true);
		dayPicker.setValue(start_dayOfMonth);
		dayPicker.setFocusableInTouchMode(true);
		dayPicker.setOnValueChangedListener(new NumberPickListener() {
			public void onValueChange(ESNumberPick picker, int oldVal, int newVal) {
				start_dayOfMonth = newVal;
				
			}
		});
		//时
		hoursPicker = (ESNumberPick) findViewById(R.id.hoursPicker);		
		hoursPicker.setMaxValue(23);
		hoursPicker.setMinValue(0);
		hoursPicker.setFocusable(true);
		hoursPicker.setValue(start_hour);
		hoursPicker.setFocusableInTouchMode(true);
		hoursPicker.setOnValueChangedListener(new NumberPickListener() {
			public void onValueChange(ESNumberPick picker, int oldVal, int newVal) {
				start_hour = newVal;
				
			}
		});
		// 分
		minutePicker = (ESNumberPick) findViewById(R.id.minutePicker);
		minutePicker.setMaxValue(59);
		minutePicker.setMinValue(0);
		minutePicker.setValue(start_minofHour);
		minutePicker.setFocusable(true);
		minutePicker.setFocusableInTouchMode(true);
		minutePicker.setOnValueChangedListener(new NumberPickListener() {
			public void onValueChange(ESNumberPick picker, int oldVal, int newVal) {
				start_minofHour = newVal;
				
			}
		});
	}
	
	private void initValues()
	{
		
	}

	public double getSelectTime()
	{
		return dSelectTime;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception from setting up the layout or pickers is logged here instead of being
		// thrown.
		try
		{
			setTitle("选择约会时间");
			setContentView(R.layout.es_time_pick);

			initViews();
			initValues();
		} catch(Exception e){
			Log.e("ero", e.getMessage());
		}
	}

	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
	}

	public void setOnDateSetListener(OnDateSetListener onDateSetListener) {
		this.onDateSetListener = onDateSetListener;
	}

	public void setSelectTime()
	{
		// The pattern matches the string built below field by field. Fields are zero-padded, so
		// month 3, day 5 and 9:07:00 give -03-05 09:07:00, which parses back without loss.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String score_time;
		score_time = String.format("%d-%02d-%02d %02d:%02d:%02d", start_year,start_monthOfYear, start_dayOfMonth, start_hour,start_minofHour,start_secondofHours);
		try {
			Date date = formatter.parse(score_time);
			dSelectTime = (double)date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}//将字符型转换成日期型
	}
}
