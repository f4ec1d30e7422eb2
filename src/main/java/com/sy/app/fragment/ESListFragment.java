/*
 * Shows a pull-to-refresh XListView from the content_list layout, using an adapter and two
 * listeners given at construction. Header and footer views staged with setHeadView and
 * setBottomView are attached when onCreateView builds the list. After creation, replaceHeadView
 * and removeHeaderView change the header in place. Row clicks and the finished setup go to the
 * fragment listener, while refresh and load-more callbacks go to the XListView listener.
 */
package com.sy.app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.sy.app.R;
import com.sy.app.list.ItemListAdapter;
import com.sy.app.widget.XListView;

@SuppressLint("ValidFragment")
public class ESListFragment extends Fragment {

	public interface ESListFragmentListener {
		public void onListViewLoaded();
		public void onListViewItemClicked(int position);
	}
	protected ESListFragmentListener listListener;
	
	protected ItemListAdapter listAdapter;
	protected XListView listView;
	protected XListView.IXListViewListener listener;
	protected LayoutInflater layoutInflater;
	protected View view;
	private View bottomView;
	protected View mHeadView;
	
	public ESListFragment(ItemListAdapter listAdapter, XListView.IXListViewListener listener, ESListFragmentListener listListener) {
		this.listAdapter = listAdapter;
		this.listener = listener;
		this.listListener = listListener;
	}
	
	/**
	 * Attaches only views staged before onCreateView; a later setHeadView or setBottomView call
	 * does not reach the list.
	 */
	private void initListView() {
		if(mHeadView != null)
			listView.addHeaderView(mHeadView);
		if(bottomView != null)
			listView.addFooterView(bottomView);
	}
	public void bShowNodataView(boolean value){
		if(value)
			view.findViewById(R.id.txt_neterr).setVisibility(View.VISIBLE);
		else
			view.findViewById(R.id.txt_neterr).setVisibility(View.GONE);
	}
	/**
	 * Uses listView without a null check, so it may only be called after onCreateView.
	 */
	public void finishLoadMore() {
		listView.stopLoadMore();
	}
	/**
	 * Ends refresh and load-more together; before the view exists the call does nothing.
	 */
	public void finishRefresh(String refreshTime) {
		if(listView != null) {
			listView.stopRefresh();
			listView.stopLoadMore();
			listView.setRefreshTime(refreshTime);
		}
	}
	
	public View getHeadView(){
		return mHeadView;
	}
	
	public XListView getListView(){
		return listView;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layoutInflater = inflater;
		view = inflater.inflate(R.layout.content_list, null);
		listView = (XListView)view.findViewById(R.id.list_view);
		listView.setPullLoadEnable(true, true);
		listView.setPullRefreshEnable(true);
		listView.setDivider(null);
		listView.setAdapter(listAdapter);
		
		initListView();
		
		listView.setXListViewListener(listener);
		listView.setFooterDividersEnabled(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// This is the ListView position, which counts header rows, so it is not a direct
				// index into the adapter's data.
				if(listListener != null)
					listListener.onListViewItemClicked(position);
			} 
			
		});
		
		// Runs after the adapter, headers and listeners are set, so the listener can already use
		// getListView.
		if(listListener != null)
			listListener.onListViewLoaded();
		
		return view;
	}
	
	public void removeHeaderView(){
		if(listView != null)
			listView.removeHeaderView(mHeadView);
		
		
	}
	
	/**
	 * Before onCreateView this does nothing, and the new view is not stored either.
	 */
	public void replaceHeadView(View view){
		if(listView != null){
			listView.removeHeaderView(mHeadView);
			mHeadView = view;
			if(listView != null)
				listView.addHeaderView(mHeadView);
		}
	}
	
	public void setBottomView(View view){
		bottomView = view;
	}
	
	public void setHeadView(View view){
		mHeadView = view;
	}
	
	public void setRefreshTime(String refreshTime) {
		listView.setRefreshTime(refreshTime);
	}
}
