/*
 * Hosts the new-feature guide as a ViewPager. onCreate reads the launch extras, attaches the
 * adapter and page indicator, installs a NewFeaturePageListener to keep the indicator on the
 * current page, and publishes the static skip listener used by page 0. The activity is added to
 * ActivityStack in onCreate and removed in onDestroy. Back clears the version-changed flag unless
 * the guide was opened from About.
 */
package com.elvoro.iVMS4520.ui.control.loading;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.app.ActivityStack;
import com.elvoro.iVMS4520.app.CustomApplication;
import com.elvoro.iVMS4520.ui.component.PageIndicatorsView;
import com.elvoro.iVMS4520.ui.control.loading.country.SelectCountryActivity;

public class NewFeatureActivity extends FragmentActivity
{
    private GuidePagerAdapter pagerAdapter;
    
    PageIndicatorsView pageIndicator;
    
    boolean fromLoading = false;
    
    private boolean fromAbout = false;
    
    static View.OnClickListener skipClickListener;
    
    boolean fromNotification = false;
    
    /**
     * 打开选择国家界面并关闭当前界面
     */
    static void startSelectCountryActivity(NewFeatureActivity activity, boolean fromNotification)
    {
        Intent intent = new Intent();
        intent.setClass(activity, SelectCountryActivity.class);
        intent.putExtra("is_from_notification", fromNotification);
        activity.startActivity(intent);
        activity.finish();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Title-bar removal must be requested before setContentView.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        this.setContentView(R.layout.new_feature_activity);
        
        Intent intent = getIntent();
        if (intent != null)
        {
            // Each flag defaults to false when its extra is missing.
            fromLoading = intent.getBooleanExtra("IS_FROM_LOADING_ACTIVITY", false);
            fromAbout = intent.getBooleanExtra("IS_FROM_ABOUT", false);
            fromNotification = intent.getBooleanExtra("is_from_notification", false);
        }
        
        pagerAdapter = new GuidePagerAdapter(this, getSupportFragmentManager());
        
        viewPager = (ViewPager)findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        
        pageIndicator = (PageIndicatorsView)findViewById(R.id.page_indicator);
        // The indicator gets one dot for each page the adapter reports.
        pageIndicator.setItemCount(pagerAdapter.getCount());
        
        viewPager.setOnPageChangeListener(new NewFeaturePageListener(this));
        
        // Static, so each creation replaces the listener that GuideFragment page 0 attaches to
        // Skip.
        skipClickListener = new SkipClickListener(NewFeatureActivity.this);
        
        // Registered so ActivityStack can reach it until onDestroy removes it.
        ActivityStack.getInstance().addActivity(this);
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        
        ActivityStack.getInstance().removeActivity(this);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (KeyEvent.KEYCODE_BACK == keyCode)
        {
            // Back from a guide opened through About leaves the flag alone; otherwise
            // clearVersionChanged(false) runs and the key is still passed on.
            if (!fromAbout)
            {
                CustomApplication.getInstance().getAppInfo().clearVersionChanged(false);
            }
            
        }
        return super.onKeyDown(keyCode, event);
    }
    
    private ViewPager viewPager;
    
}
