/*
 * Shows the load_failed_layout with an error text above an empty XListView that still offers
 * pull-to-refresh and load-more. Both the message (setShowText) and the refresh time
 * (setFailedTime) are only stored, and onCreateView applies them, so they must be set before the
 * view is built. After creation, the finish and setRefreshTime methods work on the list directly.
 */
package com.sy.app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.widget.XListView;

@SuppressLint("ValidFragment")
public class ESLoadingFailedFragment extends Fragment{

	protected XListView listView;
	protected XListView.IXListViewListener listener;
	protected ESListFragment.ESListFragmentListener listListener;
	protected LayoutInflater layoutInflater;
	protected View view;
	
	private TextView error_text;
	
	private String strError;
	private String strFailedTime;
	
	/**
	 * With this constructor both listeners stay null, so pulling the list reports to no one.
	 */
	public ESLoadingFailedFragment() {
		
	}
	
	public ESLoadingFailedFragment(XListView.IXListViewListener listener, ESListFragment.ESListFragmentListener listListener) {
		this.listener = listener;
		this.listListener = listListener;
	}
	
	public void finishLoadMore() {
		listView.stopLoadMore();
	}
	
	public void finishRefresh(String refreshTime) {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(refreshTime);
	}
	
	
	public XListView getListView(){
		return listView;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layoutInflater = inflater;
		view = inflater.inflate(R.layout.load_failed_layout, null);

		error_text = (TextView) view.findViewById(R.id.txt_neterr);
		if(strError!=null){
			error_text.setText(strError);
		}
		
		listView = (XListView)view.findViewById(R.id.list_view);
		
		listView.setPullLoadEnable(true, true);
		listView.setPullRefreshEnable(true);
		listView.setDivider(null);
		// A null adapter leaves no rows, so the list serves only as a pull target for the
		// XListView listener.
		listView.setAdapter(null);
		listView.setXListViewListener(listener);
		listView.setFooterDividersEnabled(false);
		
		
		if(listListener != null)
			listListener.onListViewLoaded();
		
		// A null time, from setFailedTime never having been called, is passed on unchanged.
		setRefreshTime(strFailedTime);
		
		return view;
	}
	
	
	public void setFailedTime(String time){
		strFailedTime = time;
	}
	
	public void setRefreshTime(String refreshTime) {
		listView.setRefreshTime(refreshTime);
	}
	
	public void setShowText(String txt){
		strError = txt;
	}
	
	
}
