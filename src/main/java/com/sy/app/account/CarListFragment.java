/*
 * Shows a list of car catalogs. onCreateView inflates tt_car_list and starts an asynchronous
 * CarListRequest. CarListLoadCallback then refills the catalogs and giftLists fields and calls
 * bindAdapter, which hands those same lists to a CarCatalogAdapter. The fragment shares catalogs
 * and giftLists with the callback, and each catalog position pairs with the gift list at the same
 * index.
 */
package com.sy.app.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sy.app.R;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.http.request.CarListRequest;

import java.util.ArrayList;

/**
 * 礼物列表
 */
public class CarListFragment extends Fragment 
{
	//礼物分类信息
	ArrayList catalogs = new ArrayList();
	//礼物列表信息
	ArrayList giftLists = new ArrayList();
	private ListView listView;
	private CarCatalogAdapter adapter;
	private View rootView;
	
	private void loadCarList() 
	{
		CarListRequest mt = new CarListRequest();
		GalHttpRequest request = GalHttpRequest.requestWithURL(getActivity(), mt.getUrl());
		request.setPostJsonValueForKey(mt.getPostJson());
		request.startAsynRequestString(new CarListLoadCallback(this));
	}
	
	/**
	 * Needs the rootView that onCreateView sets. Each call builds a new adapter over the current
	 * lists.
	 */
	public void bindAdapter()
	{
		listView = (ListView) rootView.findViewById(R.id.list_view);
		adapter = new CarCatalogAdapter(giftLists, catalogs, getActivity());
		listView.setAdapter(adapter);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		rootView = inflater.inflate(R.layout.tt_car_list, container, false);
		// rootView is assigned before the request starts, so bindAdapter can find list_view when
		// the callback runs.
		loadCarList();
		return rootView;
	}
	
}
