/*
 * Shows a fixed empty-data layout and holds an OnRefreshListener for its host to set and read. The
 * fragment itself never calls onRefresh.
 */
package com.sy.app.namecard;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sy.app.R;

@SuppressLint("ValidFragment") public class ESloadingNoDynomicDataFragment extends Fragment{
	
	OnRefreshListener onRefreshListener;
	
	
	public OnRefreshListener getOnRefreshListener() {
		return onRefreshListener;
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container.
		View view = inflater.inflate(R.layout.es_no_dynomic_layout, container,false);
		return view;
	}

	public interface OnRefreshListener {
		/**
		 	自定义刷新接口
		 	实现onRefresh()方法，完成自定义的更新数据操作
		 */
		public void onRefresh();

	}
	
}
