/*
 * Keeps the guide's page indicator on the page the ViewPager selects; scroll events are ignored.
 */
package com.elvoro.iVMS4520.ui.control.loading;

import android.support.v4.view.ViewPager;

final class NewFeaturePageListener implements ViewPager.OnPageChangeListener
{
    
    /**
     * @Fields activity : 父Activity
     */
    final NewFeatureActivity activity;
    
    /**
     * 构造函数
     */
    NewFeaturePageListener(NewFeatureActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onPageScrollStateChanged(int state)
    {
        //do nothing
    }
    
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        //do nothing
        
    }
    
    @Override
    public final void onPageSelected(int position)
    {
        // The zero-based page position becomes the indicator's selected index.
        activity.pageIndicator.setSelectIndex(position);
    }
}
