/*
 * Lets the user pick three appointment filters and returns them to the calling activity. The
 * filters are the appointment type, the time range and the bill type. InitTypeView puts an integer
 * tag on each option layout, and the click handlers read that tag. Each handler clears the mark on
 * the option stored in the matching field, marks the clicked one, and saves the new value. Confirm
 * sends the three fields back in the result; back cancels.
 */
package com.sy.app.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sy.app.R;

public class ESFilterActivity extends Activity {

	/**
	 * These defaults name the options treated as marked at start, because the first click in a
	 * group clears the image of the stored value. Bill type and time start at the first option,
	 * and the appointment type starts at 2, which is the first layout.
	 */
	private int billType =0;
	private int appointmentType =2;
	private int timeType =0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.es_ktv_filter_activity);
		TextView titleText = (TextView) findViewById(R.id.es_title_text);
		titleText.setText(R.string.es_ktv_ppointment_filter);
		InitTypeView();
	}

	private void InitTypeView()
	{
		
		RelativeLayout typeLayout0 = (RelativeLayout) findViewById( R.id.es_appointment_type_layout0 );
		// Appointment type tags run in reverse: the first layout carries 2 and the third carries
		// 0. The handler maps them back the same way, with 2 to es_appointment_type0 and 0 to
		// es_appointment_type2.
		typeLayout0.setTag( 2 );
		
		RelativeLayout typeLayout1 = (RelativeLayout) findViewById(R.id.es_appointment_type_layout1);
		typeLayout1.setTag( 1 );
		
		RelativeLayout typeLayout2 = (RelativeLayout) findViewById(R.id.es_appointment_type_layout2);
		typeLayout2.setTag( 0 );
		
		
		RelativeLayout timeLayout0 = (RelativeLayout) findViewById( R.id.es_time_layout0 );
		timeLayout0.setTag( 0 );
		
		RelativeLayout timeLayout1 = (RelativeLayout) findViewById( R.id.es_time_layout1 );
		timeLayout1.setTag( 1 );
		
		RelativeLayout timeLayout2 = (RelativeLayout) findViewById( R.id.es_time_layout2 );
		timeLayout2.setTag( 2 );
		
		RelativeLayout timeLayout3 = (RelativeLayout) findViewById( R.id.es_time_layout3 );
		timeLayout3.setTag( 3 );
		
		RelativeLayout typeBill0 = (RelativeLayout) findViewById( R.id.es_bill_type_layout0 );
		typeBill0.setTag( 0 );
		
		RelativeLayout typeBill1 = (RelativeLayout) findViewById(R.id.es_bill_type_layout1);
		typeBill1.setTag( 1 );
		
		RelativeLayout typeBill2 = (RelativeLayout) findViewById(R.id.es_bill_type_layout2);
		typeBill2.setTag( 2 );
		
		RelativeLayout typeBill3 = (RelativeLayout) findViewById(R.id.es_bill_type_layout3);
		typeBill3.setTag( 3 );
		
		
	}
	public void OnConfirmClick(View view){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The key names do not match the fields one to one: the appointment type goes under
		// AppointGender and the bill type under AppointType.
		bundle.putInt("AppointGender", appointmentType);
		bundle.putInt("AppointTime", timeType);
		bundle.putInt("AppointType", billType);
		intent.putExtras(bundle);
		this.setResult(RESULT_OK, intent);
		finish();		
	}

	
	public void OnTabBillClick(View view){
		int filterBillType = (Integer)view.getTag();
		// Clicking the option that is already chosen changes nothing.
		if(filterBillType !=billType)
		{
			ImageView imageCanSelect =null;
			switch ( billType ) {
			case 0:
				imageCanSelect = (ImageView) findViewById(R.id.es_bill_type_image_view0);
				break;
			case 1:
				imageCanSelect = (ImageView) findViewById(R.id.es_bill_type_image_view1);
			    break;
			case 2:
				imageCanSelect = (ImageView) findViewById(R.id.es_bill_type_image_view2);
				break;
			case 3:
				imageCanSelect = (ImageView) findViewById(R.id.es_bill_type_image_view3);
			    break;

			default:
				break;
			}
			
			ImageView imageSelect = null;

			switch ( filterBillType ) {
			case 0:
				imageSelect = (ImageView) findViewById(R.id.es_bill_type_image_view0);
				break;
			case 1:
				imageSelect = (ImageView) findViewById(R.id.es_bill_type_image_view1);
			    break;
			case 2:
				imageSelect = (ImageView) findViewById(R.id.es_bill_type_image_view2);
				break;
			case 3:
				imageSelect = (ImageView) findViewById(R.id.es_bill_type_image_view3);
			    break;

			default:
				break;
			}
			
			imageCanSelect.setImageResource( R.drawable.es_register_unselected);
			imageSelect.setImageResource( R.drawable.es_register_select );
			
			billType = filterBillType;
		}
		
	}
	
	public void OnTabTimeClick(View view){
		int filterTimeType = (Integer)view.getTag();
		if(filterTimeType !=timeType)
		{
			ImageView imageCanSelect =null;
			switch ( timeType ) {
			case 0:
				imageCanSelect = (ImageView) findViewById(R.id.es_time_image0);
				break;
			case 1:
				imageCanSelect = (ImageView) findViewById(R.id.es_time_image1);
			    break;
			case 2:
				imageCanSelect = (ImageView) findViewById(R.id.es_time_image2);
				break;
			case 3:
				imageCanSelect = (ImageView) findViewById(R.id.es_time_image3);
			    break;

			default:
				break;
			}
			
			ImageView imageSelect = null;

			switch ( filterTimeType ) {
			case 0:
				imageSelect = (ImageView) findViewById(R.id.es_time_image0);
				break;
			case 1:
				imageSelect = (ImageView) findViewById(R.id.es_time_image1);
			    break;
			case 2:
				imageSelect = (ImageView) findViewById(R.id.es_time_image2);
				break;
			case 3:
				imageSelect = (ImageView) findViewById(R.id.es_time_image3);
			    break;

			default:
				break;
			}
			
			imageCanSelect.setImageResource( R.drawable.es_register_unselected);
			imageSelect.setImageResource( R.drawable.es_register_select );
			timeType = filterTimeType;
		}
		
	}
	public void OnTabTypeClick(View view){
		int filterAppointType = (Integer)view.getTag();
		if(filterAppointType !=appointmentType)
		{
			ImageView imageCanSelect =null;
			switch ( appointmentType ) {
			case 0:
				// For example, clicking the second layout (tag 1) while the type is 2 unmarks
				// es_appointment_type0, marks es_appointment_type1 and stores 1.
				imageCanSelect = (ImageView) findViewById(R.id.es_appointment_type2);
				break;
			case 1:
				imageCanSelect = (ImageView) findViewById(R.id.es_appointment_type1);
			    break;
			case 2:
				imageCanSelect = (ImageView) findViewById(R.id.es_appointment_type0);
				break;

			default:
				break;
			}
			
			ImageView imageSelect = null;

			switch ( filterAppointType ) {
			case 0:
				imageSelect = (ImageView) findViewById(R.id.es_appointment_type2);
				break;
			case 1:
				imageSelect = (ImageView) findViewById(R.id.es_appointment_type1);
			    break;
			case 2:
				imageSelect = (ImageView) findViewById(R.id.es_appointment_type0);
				break;

			default:
				break;
			}
			
			imageCanSelect.setImageResource( R.drawable.es_register_unselected);
			imageSelect.setImageResource( R.drawable.es_register_select );
			appointmentType = filterAppointType;
		}
		
	}

	
	public void onBackClick(View view) {
		// Cancelling returns no data, so the caller keeps its previous filters.
		this.setResult(RESULT_CANCELED, null);
		finish();
	}
	

}
