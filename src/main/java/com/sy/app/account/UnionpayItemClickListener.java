/*
 * Copies the tapped amount from moneyList into moneyInput and marks that position as selected in
 * moneyAdapter. notifyDataSetInvalidated then redraws the grid so the highlight moves.
 */
package com.sy.app.account;

import android.view.View;
import android.widget.AdapterView;

class UnionpayItemClickListener implements AdapterView.OnItemClickListener
{
    final ESUnionpayActivity activity;

    UnionpayItemClickListener(ESUnionpayActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        activity.moneyInput.setText(String.valueOf(activity.moneyList.get(position)));
        activity.moneyAdapter.setSelectedIndex(position);
        activity.moneyAdapter.notifyDataSetInvalidated();
    }
    
}
