package com.sy.app.fragment;

import android.annotation.SuppressLint;

import com.sy.app.R;
import com.sy.app.objects.TTCatalogInfo;

/**
 * Base for the TT list screens: ESContentFragment's list and failure panes, swapped into
 * content_layout by the child fragment manager. Subclasses that use their own layout build the
 * panes themselves and override the three show methods.
 */
@SuppressLint("ValidFragment")
public abstract class TTContentFragment extends ESContentFragment {

    /**
     * May be null for lists that belong to no catalog.
     */
    public void setCatalogInfo(TTCatalogInfo catalogInfo) {
        this.catalogInfo = catalogInfo;
    }

    @Override
    public void showListFragment() {
        getChildFragmentManager().
                beginTransaction().
                replace(R.id.content_layout, listFragment).
                commitNowAllowingStateLoss();
    }

    @Override
    public void showLoadingFailedFragment() {
        getChildFragmentManager().
                beginTransaction().
                replace(R.id.content_layout, failedFragment).
                commitAllowingStateLoss();
    }

    @Override
    public void showLoadingFragment() {
        getChildFragmentManager().
                beginTransaction().
                replace(R.id.content_layout, new ESLoadingFragment()).
                commitAllowingStateLoss();
    }
}
