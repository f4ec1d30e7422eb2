/*
 * Screen for sending a red packet: the user picks a preset amount from the list adapter or types a
 * custom one after choosing the last row, and enters a packet count. The send action on the
 * keyboard and the title-bar button both run onSendPacketClick. That method checks the inputs
 * against fixed minimums and the account balance, then postSenPacket shows a progress dialog and
 * asks the ChatRoom singleton to send. The activity registers itself with ChatRoom in onCreate and
 * clears that in finish, and sendRedpacketSuccess returns RESULT_OK and closes the screen.
 */
package com.sy.app.room;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.common.ProgressHUD;
import com.sy.app.utils.CommonUtils;

public class TTSendRedPacketActivity extends Activity {

	Context mContext;
	TTRedPacketListAdapter mRedPacketAdapter;
	private ListView mRedpacketListView;
	private EditText mPacketCount; 
	TextView mPacketTotal;
	TextView mMoneytext;
	/**
	 * Custom amount field, shown in place of mMoneytext when the last list row or the amount label
	 * is tapped.
	 */
	EditText totolEditText;
	ImageView statusImage;
	
	private ProgressHUD progressdialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_send_red_packet_activity);
		
		TextView tv = (TextView)this.findViewById(R.id.es_title_text);
		tv.setText(getString(R.string.tt_send_spring_red_packet));
		mContext = this;
		
		// Registers with the ChatRoom singleton only if it exists; finish clears the same
		// reference, so the two must stay paired.
		if(ChatRoom.getInstance()!= null){
			ChatRoom.getInstance().setSendRedPacketActivity(this);
		}
		
		 TextView rightBtn = (TextView)findViewById(R.id.right_bt); 
		 rightBtn.setVisibility(View.VISIBLE);
		 rightBtn.setClickable(true);
		 rightBtn.setText(getString(R.string.tt_send_spring_red_packet));
		 
		 mPacketCount = (EditText)findViewById(R.id.edit_packet_count);
		 
		 mMoneytext = (TextView)findViewById(R.id.tt_packet_total_text);
		
		 
		 totolEditText = (EditText)findViewById(R.id.tt_packet_total_edit);
		 
		 // Returns true for every action, so the keyboard action is always consumed; only
		 // IME_ACTION_SEND triggers sending, with a null view.
		 totolEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			 
			    public boolean onEditorAction(TextView v, int actionId,KeyEvent event)
			    {
			    	switch(actionId)
					{
						case EditorInfo.IME_ACTION_SEND :
						{
							onSendPacketClick(null);
							break;
						}
						
						default : 
							break;
					}
			    	
			    	return true;
			    }
			 });
		 
		 mRedpacketListView = (ListView)findViewById(R.id.tt_red_packet_list);
		 
		mRedPacketAdapter = new TTRedPacketListAdapter(this);
		
		mRedpacketListView.setAdapter(mRedPacketAdapter);
		 
		mPacketTotal = (TextView)findViewById(R.id.tt_packet_total);
		
		mRedpacketListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View view,
					int position, long id) {
				mRedPacketAdapter.setSelectItem(position);
				mRedPacketAdapter.notifyDataSetChanged();
				// The last adapter row stands for a custom amount: it swaps the amount label for
				// the editable field and opens the keyboard, while any other row shows that row's
				// money description and hides the keyboard.
				if(position == mRedPacketAdapter.getCount()-1){
					mMoneytext.setVisibility(View.GONE);
					totolEditText.setVisibility(View.VISIBLE);
					
					totolEditText.requestFocus();
					totolEditText.setCursorVisible(true);
					
					mPacketTotal.setVisibility(View.VISIBLE);
					
					totolEditText.requestFocus();
					CommonUtils.ShowSoftInput(mContext, totolEditText);
				}else{
					mMoneytext.setVisibility(View.VISIBLE);
					totolEditText.setVisibility(View.GONE);
					mMoneytext.setText(mRedPacketAdapter.getMoneyDes(position));
					mPacketTotal.setVisibility(View.GONE);
					CommonUtils.hideSoftInput(mContext, totolEditText);
				}
				
			}
			
		});
		
		statusImage = (ImageView)findViewById(R.id.tt_list_status_layout);
		// Tag 0 means the list layout is hidden and 1 means shown; the click handler reads and
		// flips it, so it must be set before the first click.
		statusImage.setTag(0);
		statusImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				int tag = (Integer)v.getTag();
				View listView =  (View)findViewById(R.id.tt_red_packet_list_layout);
				if(tag==0){
					listView.setVisibility(View.VISIBLE);
					v.setTag(1);
					statusImage.setImageResource(R.drawable.tt_icon_p);
				}else{
					listView.setVisibility(View.GONE);
					v.setTag(0);
					statusImage.setImageResource(R.drawable.tt_icon_n);
				}
			}
		});
		
		mPacketCount.requestFocus();
		mPacketCount.setCursorVisible(true);
		
		// Tapping the amount label switches to custom entry like the last row does, but leaves the
		// adapter's selected item unchanged, so onSendPacketClick still uses the selected preset
		// unless nothing or the last row is selected.
		mMoneytext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMoneytext.setVisibility(View.GONE);
				totolEditText.setVisibility(View.VISIBLE);
				
				totolEditText.requestFocus();
				totolEditText.setCursorVisible(true);
				
				mPacketTotal.setVisibility(View.VISIBLE);
				
				totolEditText.requestFocus();
				CommonUtils.ShowSoftInput(mContext, totolEditText);
			}
		});
	}
	
	@Override
	public void finish() {
		// Clears ChatRoom's reference before finishing; cancelling the loading dialog and
		// sendRedpacketSuccess both close the screen through here.
		if(ChatRoom.getInstance()!= null){
			ChatRoom.getInstance().setSendRedPacketActivity(null);
		}
		super.finish();
	}


	public void onBackClick(View v){
		finish();
	}
	
	public void OnRightBtnClick(View v){
		onSendPacketClick(null);
		CommonUtils.hideSoftInput(this,totolEditText );
	}
	private void postSenPacket(int money, int count){
		// With no ChatRoom instance nothing is sent and no loading dialog appears.
		if(ChatRoom.getInstance()!= null){
			showLoadingView();
			ChatRoom.getInstance().sendRedPacket(money, count);
		}
	}
	
	public void onSendPacketClick(View v){
		 // Nothing happens when the user is not logged in.
		 if (AccountManager.getInstance().isLogin()) {
	    	int money = 0;
	    	EditText countEditText = (EditText)findViewById(R.id.tt_packet_total_edit);
	    	
	    	// A preset row gives the amount from the adapter; with no selection (-1) or the custom
	    	// row, the amount comes from the typed field and stays 0 if that field is empty.
	    	if(mRedPacketAdapter.getSelectItem() != -1 && mRedPacketAdapter.getSelectItem() != mRedPacketAdapter.getCount()-1){
	    		money = mRedPacketAdapter.getMoney(mRedPacketAdapter.getSelectItem());
	    	}else{
	    		if(countEditText.getText().toString() != null && countEditText.getText().toString().length() != 0){
	    			try {
	    				// Text that is not a number or is out of int range throws, shows the
	    				// balance toast and returns.
	    				money = Integer.valueOf(countEditText.getText().toString());
	    			} catch (NumberFormatException e) {
	    				CommonUtils.showToast(this, getString(R.string.tt_balance_not_enought));
	    				return;
	    			}
    			}
	    	}
	    	
	    	int count = 0;
	    	EditText packetCountEditText = (EditText)findViewById(R.id.edit_packet_count);
	    	if(packetCountEditText.getText().toString() != null && packetCountEditText.getText().toString().length() != 0){
	    		try {
	    			count = Integer.valueOf(packetCountEditText.getText().toString());
	    		} catch (NumberFormatException e) {
	    			CommonUtils.showToast(this, getString(R.string.tt_red_packet_less_count));
	    			return;
	    		}
			}
	    	
	    	
	    	// Checks run in order and stop at the first failure: at least 3 packets, at least 100
	    	// in money, no more packets than money, then money within the user's balance; for
	    	// example money 100 with count 3 is sent, while money 120 with count 150 fails the
	    	// third check.
	    	if(count <3){
	    		CommonUtils.showToast(this, getString(R.string.tt_red_packet_count_hint));
	    	
	    	}else  if(money < 100){
	    		CommonUtils.showToast(this, getString(R.string.tt_red_packet_hint));
	    	
	    	}else if(count >money){
	    		CommonUtils.showToast(this, getString(R.string.tt_red_packet_less_count));
	    
	    	}else{
	    		if(money>AccountManager.getInstance().getUserInfo().getMoney()){
	    			CommonUtils.showToast(this, getString(R.string.tt_balance_not_enought));
	    		}else{
	    			postSenPacket(money, count);
	    			CommonUtils.hideSoftInput(this, countEditText);
	    		}
	    	  
	    		
	    	}
		 }
	}
	
	public void sendRedpacketSuccess(){
		Intent intent = new Intent();
		// Hands RESULT_OK with an empty intent to the caller; finish then also unregisters from
		// ChatRoom.
		setResult(RESULT_OK, intent);
   		finish();
	}
	

	public void showLoadingView() {
		// Cancelling the dialog finishes the whole activity; the dialog is kept in progressdialog
		// so hideLoadingView can dismiss it.
		progressdialog = ProgressHUD.create(this, getString(R.string.tt_seanding), true, true, false, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				finish();
			}
		});
	}
	
	public void hideLoadingView(){
		// Does nothing if showLoadingView was never called.
		if (progressdialog != null) {
			progressdialog.dismiss();
		}
	}
	

	public void showReChargeDlg()
	{
		CommonUtils.showDlg(mContext, getString(R.string.app_name),
				getString(R.string.es_fill_first_no_money),
				getString(R.string.es_task_must_fillmoney),
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						// The recharge screen opens only when the network check passes; the dialog
						// is dismissed either way.
						if (CommonUtils.checkNetwork(mContext))
						{
							// Jump to the recharge interface
							CommonUtils.recharge(mContext, 0L);
						}
					
					}
				}, getString(R.string.es_cancel),
				CommonUtils.getCancelListener(), true);
	}
}
