/*
 * Loads the card catalog when the view is created and shows it as a list. onCreateView calls
 * requestCatalog, which shows a HUD and posts a CarCatalogListRequest. CatalogLoadCallBack parses
 * the reply into onCatalogLoaded, which hides the HUD, rebuilds two parallel lists and hands both
 * to a new GiftCardAdapter. Cancelling the HUD finishes the host Activity.
 */
package com.sy.app.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sy.app.R;
import com.sy.app.common.AppJsonParser;
import com.sy.app.common.JsonWrapper;
import com.sy.app.common.ProgressHUD;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.net.request.CarCatalogListRequest;
import com.sy.app.objects.TTCatalogInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardListFragment extends Fragment{

	private View rootView;
	/**
	 * Catalog entries, index-aligned with childInfoLists, which holds one parsed card list per
	 * entry.
	 */
	private ArrayList cardInfos = new ArrayList();
	private ArrayList childInfoLists = new ArrayList();
	private ProgressHUD progressHud;
	
	private void requestCatalog(){
		
		CarCatalogListRequest request = new CarCatalogListRequest();
		GalHttpRequest httpRequest = GalHttpRequest.requestWithURL(getActivity(), request.getUrl());
		httpRequest.setPostJsonValueForKey(request.getPostJson());
		
		showProgress();
		
		httpRequest.startAsynRequestString(new CatalogLoadCallBack(this));
		
	}
	
	private void showCardList(){
		
		ListView listView = (ListView)rootView.findViewById(R.id.tt_card_list_view);
		GiftCardAdapter adapter = new GiftCardAdapter(childInfoLists,cardInfos,getActivity());
		listView.setAdapter(adapter);
		
	}
	
	public void showProgress(){
		progressHud = ProgressHUD.create(getActivity(), getString(R.string.xlistview_header_hint_loading),true ,true, false, new FragmentCancelListener(this));
	}
	
	protected void onCatalogLoaded(JSONObject jobj){
		
		hideProgress();
		
		// Both lists are cleared first, so each reply replaces what an earlier one loaded. On a
		// non-zero tag they stay empty and no adapter is set.
		cardInfos.clear();
		childInfoLists.clear();
		
		int tag = JsonWrapper.getTag(jobj);
		if(tag == 0){
			JSONArray jArray;
			try {
				jArray = jobj.getJSONArray("catalogList");
				for(int i = 0; i < jArray.length(); i++){
					JSONObject tempObj = jArray.getJSONObject(i);
					TTCatalogInfo catalogInfo = AppJsonParser.parseCarCatalog(tempObj);
					// A null catalog is skipped with its child list, so the two lists line up by index.
					if(catalogInfo == null){
						continue;
					}
					cardInfos.add(catalogInfo);
					ArrayList list = AppJsonParser.parseCardGiftList(tempObj);
					childInfoLists.add(list);
					
				}
				
				// This is reached only if every entry parses; a JSONException part-way leaves the
				// partly filled lists unshown.
				showCardList();
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.tt_fragment_props,container,false);
		// rootView is assigned before the request starts, because showCardList finds the list view
		// through it.
		requestCatalog();
		return rootView;
	}
	
	public void hideProgress(){
		if(progressHud != null){
			progressHud.dismiss();
		}
	}

}
