/*
 * Activity showing one alarm-push setting row per device known to DeviceManager, with a back
 * button in the inherited title bar.
 */
package com.elvoro.iVMS4520.ui.control.alarm;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.c.device.DeviceManager;
import com.elvoro.iVMS4520.entity.Device;
import com.elvoro.iVMS4520.ui.control.main.BaseActivity;

import java.util.ArrayList;

public class AlarmSettingActivity extends BaseActivity {
    
    private ListView            settingList;
    private AlarmSettingAdapter settingAdapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.alarm_setting_layout);
        
        // leftButton, rightButton and centerTitle come from BaseActivity. The right button is
        // hidden but keeps its space, because it is set INVISIBLE rather than GONE.
        leftButton.setBackgroundResource(R.drawable.back_selector);
        rightButton.setVisibility(View.INVISIBLE);
        centerTitle.setText(R.string.kAlarmPushSet);
        
        settingList = (ListView) findViewById(R.id.alarm_setting_list);
        // The device list is read once at creation and handed to AlarmSettingAdapter, which
        // supplies the rows.
        ArrayList<Device> allDevices = DeviceManager.getInstance().getDevices();
        settingAdapter = new AlarmSettingAdapter(this, allDevices);
        settingList.setAdapter(settingAdapter);
        leftButton.setOnClickListener(new AlarmSettingCloseClickListener(this));
    }
    
}
