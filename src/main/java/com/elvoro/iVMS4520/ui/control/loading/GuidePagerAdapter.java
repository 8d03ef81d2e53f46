/*
 * Supplies the guide pager with a fixed number of pages, building each through
 * NewFeatureActivity$GuideFragment from its position.
 */
package com.elvoro.iVMS4520.ui.control.loading;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The two guide pages.
 */
final class GuidePagerAdapter extends FragmentPagerAdapter {
    final NewFeatureActivity activity;

    GuidePagerAdapter(NewFeatureActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }

    @Override
    public final Fragment getItem(int position) {
        return NewFeatureActivity$GuideFragment.newInstance(position);
    }

    @Override
    public final int getCount() {
        // The pager asks only for positions 0 and 1, so the guide fragment must handle both.
        return 2;
    }
}
