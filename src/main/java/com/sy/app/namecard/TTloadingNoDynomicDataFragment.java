/*
 * Fragment that only inflates tt_no_dynomic_layout with no view logic, and holds an
 * OnRefreshListener that callers set and read through its accessors.
 */
package com.sy.app.namecard;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sy.app.R;

@SuppressLint("ValidFragment")
public class TTloadingNoDynomicDataFragment extends Fragment {
	public static interface OnRefreshListener {
		public void onRefresh();
	}

	OnRefreshListener onRefreshListener;

	public TTloadingNoDynomicDataFragment() {
		super();
	}
	public OnRefreshListener getOnRefreshListener() {
		return onRefreshListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.tt_no_dynomic_layout, container, false);
		return view;
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

}
