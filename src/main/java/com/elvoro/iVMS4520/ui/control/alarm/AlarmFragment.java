package com.elvoro.iVMS4520.ui.control.alarm;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.app.CustomApplication;
import com.elvoro.iVMS4520.app.config.SystemConfig;
import com.elvoro.iVMS4520.business.alarm.AppController;
import com.elvoro.iVMS4520.business.observer.AlarmDataObserver;
import com.elvoro.iVMS4520.entity.DownloadTask;
import com.elvoro.iVMS4520.ui.component.ToastUtil;
import com.elvoro.iVMS4520.ui.control.main.BaseFragment;
import com.elvoro.iVMS4520.ui.control.main.RootActivity;

import java.util.LinkedList;

/**
 * Shows the alarm list from AppController. The clear-all button appears only when the list has
 * entries, and the placeholder layout appears only when it is empty.
 */
public class AlarmFragment extends BaseFragment {
    private View               rootView;
    private ListView           alarmList;
    ImageView                  emptyImageView;
    private TextView           settingTextView;
    AlarmListAdapter           adapter = null;
    private AlarmDataObserver  alarmListener;
    LinearLayout               noInfoLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Locks this screen to portrait.
        super.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        currentType = TYPE_ALARM;
        rootView = inflater.inflate(R.layout.alarm_fragment, container, false);
        emptyImageView = (ImageView)rootView.findViewById(R.id.alarm_empty_imageview);
        emptyImageView.setBackgroundResource(R.drawable.alarm_empty_selector);
        alarmList = (ListView)rootView.findViewById(R.id.alarm_list);
        settingTextView = (TextView)rootView.findViewById(R.id.show_alarm_setting_list_textview);
        noInfoLayout = (LinearLayout)rootView.findViewById(R.id.no_info_layout);
        // The adapter starts with this list. Later changes arrive through AlarmDataChangeListener,
        // which reloads the list and repeats the visibility switch below.
        LinkedList<DownloadTask> allTask = AppController.getInstance().getAlarmList();
        if(allTask.isEmpty()){
            noInfoLayout.setVisibility(View.VISIBLE);
            emptyImageView.setVisibility(View.GONE);
        }
        else{
            noInfoLayout.setVisibility(View.GONE);
            emptyImageView.setVisibility(View.VISIBLE);
        }
        adapter = new AlarmListAdapter((RootActivity) getActivity(), allTask);
        alarmList.setAdapter(adapter);
        emptyImageView.setOnClickListener(new ClearAlarmClickListener(this));
        settingTextView.setOnClickListener(new OpenAlarmSettingListener(this));
        alarmList.setOnItemClickListener(new AlarmItemClickListener(this));
        alarmList.setOnItemLongClickListener(new AlarmItemLongClickListener(this));
        alarmListener = new AlarmDataChangeListener(this);
        // This is registered after the adapter exists because the observer callback dereferences
        // fragment.adapter.
        AppController.getInstance().registerObserver(alarmListener);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        AppController.getInstance().unregisterObserver(alarmListener);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows on return, so task changes made while the screen was hidden become
        // visible.
        if(adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void refresh() {}

    @Override
    public void onStart() {

        super.onStart();
        // Alarm settings stay usable for country value 248 or when GCM is available
        if(SystemConfig.getInstance().getCountryValue() == 248
                || CustomApplication.getInstance().getCloudMessageManager().isCloudEnabled()){
            settingTextView.setEnabled(true);
        }
        else{
            // The toast appears on every start while push is unsupported, and the settings entry
            // stays disabled.
            ToastUtil.makeToast((RootActivity) getActivity(), R.string.kNonsupportGCM, 0).show();
            settingTextView.setEnabled(false);
        }
    }
    
}
