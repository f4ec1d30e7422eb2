/*
 * Handles a tap on a row of the common VIP price list. Without a login it shows the login prompt.
 * Otherwise it compares the cached balance with the tapped entry's price and opens either a
 * recharge prompt or a purchase confirmation.
 */
package com.sy.app.account;

import android.view.View;
import android.widget.AdapterView;

import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.objects.TTPropPriceInfo;
import com.sy.app.utils.CommonUtils;

class CommonVipItemClickListener implements AdapterView.OnItemClickListener {

	final VipFragment fragment;
	
	CommonVipItemClickListener(VipFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// 首先判断是否已经登陆系统
		if (!AccountManager.getInstance().isLogin())
		{
			CommonUtils.showHideLoginDialog(fragment.rootView, fragment.getActivity());
			
		} else 
		{
			// The position indexes fragment.commonPrices, the same list the fragment built this
			// list's adapter from.
			TTPropPriceInfo info = (TTPropPriceInfo) fragment.commonPrices.get(position);
			// A balance strictly below the price, for example 50 against 100, shows only the
			// recharge prompt; an equal balance may buy.
			if(AccountManager.getInstance().getUserInfo().getMoney() < info.getPropPrice()){
				CommonUtils.showDlg(fragment.getActivity(),
						fragment.getString(R.string.app_name),
						fragment.getString(R.string.es_fill_first_no_money),
						fragment.getString(R.string.es_task_must_fillmoney),
						new CommonVipRechargeListener(CommonVipItemClickListener.this),
						fragment.getString(R.string.es_cancel),
						CommonUtils.getCancelListener(),
						true);
				return;
			}
			// 构造dlg
			CommonUtils.showDlg(
					fragment.getActivity(),
					fragment.getString(R.string.app_name),
					fragment.buildVipTitle(info),
					fragment.getString(R.string.es_ok),
					new BuyVipClickListener(fragment, info),
					fragment.getString(R.string.es_cancel),
					CommonUtils.getCancelListener(),
					true);
		}
	
	}

}
