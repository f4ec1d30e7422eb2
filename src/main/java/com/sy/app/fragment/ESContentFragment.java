/*
 * Base for list screens: onCreateView inflates the container, asks the subclass for its adapter,
 * and builds a list fragment and a loading-failed fragment with this object as both listeners.
 * Subclasses call super.onCreateView first and then pick which of the three show methods swaps
 * into the content area.
 */
package com.sy.app.fragment;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sy.app.R;
import com.sy.app.list.ItemListAdapter;
import com.sy.app.objects.TTCatalogInfo;
import com.sy.app.widget.XListView.IXListViewListener;

@SuppressLint("ValidFragment")
public abstract class ESContentFragment extends Fragment implements ESListFragment.ESListFragmentListener, IXListViewListener {
    protected View fragmentView;

    protected ESListFragment listFragment;

    protected ItemListAdapter listAdapter;

    protected ESLoadingFailedFragment failedFragment;

    protected TTCatalogInfo catalogInfo;
    /**
     * Kept so adapters can inflate row views after onCreateView has run.
     */
    public  LayoutInflater layoutInflater;

    public ESContentFragment() {
        super();
    }

    public ESContentFragment(TTCatalogInfo catalogInfo) {
        this.catalogInfo = catalogInfo;
    }

    protected abstract ItemListAdapter getContentAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        layoutInflater = inflater;
        fragmentView = inflater.inflate(R.layout.list_content_fragment, null);
        listAdapter = getContentAdapter();
        listFragment = new ESListFragment(listAdapter, this, this);
        failedFragment = new ESLoadingFailedFragment(this, this);
        return fragmentView;
    }

    /**
     * commitNowAllowingStateLoss runs the swap synchronously, so the list fragment is attached
     * when this returns; the other two show methods commit asynchronously.
     */
    public void showListFragment() {
        getFragmentManager().
                beginTransaction().
                replace(R.id.content_layout, listFragment).
                commitNowAllowingStateLoss();
    }

    public void showLoadingFailedFragment() {
        getFragmentManager().
                beginTransaction().
                replace(R.id.content_layout, failedFragment).
                commitAllowingStateLoss();
    }

    public void showLoadingFragment() {
        // A new loading fragment is created on each call.
        getFragmentManager().
                beginTransaction().
                replace(R.id.content_layout, new ESLoadingFragment()).
                commitAllowingStateLoss();
    }
}
