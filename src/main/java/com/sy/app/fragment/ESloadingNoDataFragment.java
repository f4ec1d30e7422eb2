/*
 * Shows an empty-state screen from load_failed_layout, set up by the text and style that
 * newInstance stores in the fragment arguments. onCreateView reads those arguments every time it
 * runs. A non-null text is shown as given. With no text and a non-zero style, the text is hidden,
 * and style 1 shows the red-packet image. The refresh listener is only stored and returned here.
 */
package com.sy.app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sy.app.R;

@SuppressLint("ValidFragment")
public class ESloadingNoDataFragment extends Fragment{

	private String showText;
	private int style;
	private final int RED_PACKET = 1;
	OnRefreshListener onRefreshListener;

	/**
	 * Leaves arguments unset; onCreateView calls getArguments() without a null check, so instances
	 * are expected to come from newInstance.
	 */
	public ESloadingNoDataFragment() {
	}

	public static ESloadingNoDataFragment newInstance(String text1, int style1) {
		ESloadingNoDataFragment fragment = new ESloadingNoDataFragment();
		Bundle bundle = new Bundle();
		bundle.putString("showText", text1);
		bundle.putInt("style", style1);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	public OnRefreshListener getOnRefreshListener(){
		return onRefreshListener;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reading the arguments here replaces any value stored earlier through setShowText.
		showText = getArguments().getString("showText", null);
		style = getArguments().getInt("style", 0);
		View view = inflater.inflate(R.layout.load_failed_layout, container, false);
		TextView error_text = (TextView) view.findViewById(R.id.txt_neterr);
		if(showText != null) {
			error_text.setText(showText);
		}
		// Example: style 1 with text null hides the text and shows the red-packet image; style 2
		// with text null hides the text and shows no image from this code.
		if(style!=0&&showText==null){
			ImageView imgView = (ImageView) view.findViewById(R.id.txt_neterr_image);
			error_text.setVisibility(View.GONE);
			if(style == RED_PACKET){
				imgView.setVisibility(View.VISIBLE);
				imgView.setImageResource(R.drawable.tt_room_redbag_nothing);
			}
		}
		
		return view;
	}
	
	public void setOnRefreshListener(OnRefreshListener listener){
		onRefreshListener = listener;
	}
	
	public void setShowText(String str){
		showText = str;
	}
	
	public interface OnRefreshListener {
		public void onRefresh();
	}
}
