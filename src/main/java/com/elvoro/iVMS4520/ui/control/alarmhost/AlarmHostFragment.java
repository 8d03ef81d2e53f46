/*
 * Shows one alarm-host subsystem (its device and subsystem names, arm state and zone grid) and
 * lets the user disarm, arm at home or going out, clear alarms and bypass zones. The selection is
 * held in currentHost and currentSubSystem. refreshSelection finds it among DeviceManager's alarm
 * hosts, either by the tasks' selected flag (mode 1) or by matching the held pair (mode 2). When
 * neither finds it, pickDefaultSelection falls back to the serial and subsystem number saved in
 * SystemConfig. Clicks start background tasks that get this fragment. After a reload, updateUI or
 * refreshAlarmHost redraws the views. onCreateView must run first, because it finds every view
 * that the other methods use without null checks.
 */
package com.elvoro.iVMS4520.ui.control.alarmhost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.app.config.SystemConfig;
import com.elvoro.iVMS4520.c.device.DeviceManager;
import com.elvoro.iVMS4520.common.constant.ConnectType;
import com.elvoro.iVMS4520.entity.Device;
import com.elvoro.iVMS4520.entity.PlaybackTask;
import com.elvoro.iVMS4520.entity.RecordPage;
import com.elvoro.iVMS4520.ui.component.AlwaysMarqueeTextView;
import com.elvoro.iVMS4520.ui.component.CustomGridView;
import com.elvoro.iVMS4520.ui.component.RefreshListener;
import com.elvoro.iVMS4520.ui.component.RefreshableView;
import com.elvoro.iVMS4520.ui.component.ToastUtil;
import com.elvoro.iVMS4520.ui.control.devices.LocalDeviceInfoActivity;
import com.elvoro.iVMS4520.ui.control.main.BaseFragment;

import java.util.ArrayList;

public class AlarmHostFragment extends BaseFragment implements View.OnClickListener, RefreshListener {
    private TextView           titleView;
    private Button             leftButton;
    private Button             rightButton;
    RefreshableView            refreshableView;
    private RelativeLayout     noDeviceMask;
    private RelativeLayout     addDeviceLayout;
    private LinearLayout       notesLayout;
    private AlwaysMarqueeTextView    deviceNameText;
    private TextView           subsystemNameText;
    private FrameLayout        closeAlarmLayout;
    private FrameLayout        clearAlarmLayout;
    private FrameLayout        bypassLayout;
    private FrameLayout        atHomeLayout;
    private FrameLayout        maskAtHomeLayout;
    private FrameLayout        goOutLayout;
    private FrameLayout        maskGoOutLayout;
    private ListView           bypassListView;
    private Button             bypassCancelButton;
    View                       rootView;
    ImageView                  statusImage;
    TextView                   statusText;
    CustomGridView             alarmAreaGridView;
    LinearLayout               noAlarmAreaLayout;
    PopupWindow                bypassPopup;
    // 遮罩层；
    View                        maskView;
    /**
     * 当前子系统
     */
    PlaybackTask               currentSubSystem                     = null;
    /**
     * Set together with currentSubSystem by refreshSelection. Both are saved to SystemConfig in
     * refresh() and onDestroy() so pickDefaultSelection can restore the choice later.
     */
    Device                     currentHost                          = null;
    /**
     * 区域列表
     */
    final ArrayList<RecordPage> alarmAreas                           = new ArrayList<RecordPage>();
    /**
     * 区域列表适配器
     */
    AlarmAreaAdapter           alarmAreaAdapter                     = null;
    /**
     * Created when the fragment is constructed, so it is tied to the looper of the constructing
     * thread; its messages are handled by AlarmHostHandler.
     */
    final Handler			   handler                              = new AlarmHostHandler(this);
    /**
     * Stays -1 until a device is selected. The clear-alarm, bypass and zone-status screens read it.
     */
    int                        hostUserId                           = -1;
    /**
     * Set to the hosting activity in onCreateView and null before that; clicks, toasts and both
     * adapters use it.
     */
    Context                    context                              = null;
    /**
     * 智能屏蔽适配器
     */
    BypassSwitchAdapter        bypassAdapter                        = null;

    /**
     * 刷新布防状态及区域列表
     */
    static void updateAlarmAreaViews(AlarmHostFragment fragment) {
        // Runs before the null check so that, with no subsystem, the status views are still hidden.
        fragment.showArmStatus();
        // Both adapters were built over this same alarmAreas object, so the zones are copied into
        // it with clear and addAll rather than replacing the list; the adapters then see the new
        // zones after notifyDataSetChanged.
        if (fragment.currentSubSystem != null) {
            fragment.alarmAreas.clear();
            fragment.alarmAreas.addAll(fragment.currentSubSystem.getZones());
            if (fragment.alarmAreaAdapter != null) {
                fragment.alarmAreaAdapter.notifyDataSetChanged();
            }
            if (fragment.bypassAdapter != null) {
                fragment.bypassAdapter.notifyDataSetChanged();
            }
        }
        // 按每行4个区域计算网格高度
        GridView gridView = fragment.alarmAreaGridView;
        AlarmAreaAdapter adapter = fragment.alarmAreaAdapter;
        if (gridView != null && adapter != null) {
            // Measures the first item of each row and sums the heights. For example, 10 zones give
            // i = 0, 4 and 8, so three rows; at 80 px per item the grid becomes 3 × 80 + 30 = 270
            // px.
            int totalHeight = 0;
            try {
                for (int i = 0; i < adapter.getCount(); i += 4) {
                    View item = adapter.getView(i, null, gridView);
                    // Both measure specs are 0 (UNSPECIFIED), so each item reports its natural
                    // size, not a size limited by the grid.
                    item.measure(0, 0);
                    totalHeight += item.getMeasuredHeight();
                }
                ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
                // Adds a fixed 30 px below the measured rows before the height is applied.
                totalHeight += 30;
                layoutParams.height = totalHeight;
                gridView.setLayoutParams(layoutParams);
            } catch (Exception e) {
                // 测量失败时保持原高度
            }
        }
        // Hides the status image and text whenever there are no zones, even if a subsystem is
        // selected.
        if (fragment.alarmAreas.size() > 0) {
            // Only changes visibility that differs, so repeated refreshes leave views that are
            // already correct alone.
            if (fragment.noAlarmAreaLayout.getVisibility() == View.VISIBLE) {
                fragment.noAlarmAreaLayout.setVisibility(View.GONE);
            }
            if (fragment.statusImage.getVisibility() == View.INVISIBLE) {
                fragment.statusImage.setVisibility(View.VISIBLE);
            }
            if (fragment.statusText.getVisibility() == View.INVISIBLE) {
                fragment.statusText.setVisibility(View.VISIBLE);
            }
        } else {
            fragment.noAlarmAreaLayout.setVisibility(View.VISIBLE);
            fragment.statusImage.setVisibility(View.INVISIBLE);
            fragment.statusText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The mode argument is ignored. The current selection is re-matched in mode 2.
     */
    static void reselectSubSystem(AlarmHostFragment fragment, int mode) {
        fragment.refreshSelection(2);
    }

    /**
     * Expects a non-empty list, because the fallback reads index 0; refreshSelection calls it only
     * after checking the size.
     */
    private void pickDefaultSelection(ArrayList<Device> specialDevices) {
        currentSubSystem = null;
        currentHost = null;
        String serialNumber = SystemConfig.getInstance().getAlarmHostSerialNumber();
        int systemNumber = SystemConfig.getInstance().getAlarmHostSystemNumber();
        // A saved value of -1 or an empty serial means nothing was saved, so the search is skipped
        // and the fallback runs.
        if (systemNumber != -1 && !TextUtils.isEmpty(serialNumber)) {
            for (Device device : specialDevices) {
                // The loops never break, so if several tasks match, the last one found becomes the
                // selection.
                if (device.getSerialNo().equals(serialNumber)) {
                    for (PlaybackTask task : device.getTasks()) {
                        if (task.getSubSystemNo() == systemNumber) {
                            currentSubSystem = task;
                            currentHost = device;
                        }
                    }
                }
            }
        }
        // Also taken when the saved device is found but has no task with the saved channel number.
        // The earlier selection was cleared above, so a removed device does not stay selected.
        if (currentSubSystem == null || currentHost == null) {
            currentHost = specialDevices.get(0);
            ArrayList<PlaybackTask> deviceTasks = currentHost.getTasks();
            // If the first device has no tasks, currentSubSystem is left unchanged and may stay
            // null.
            if (deviceTasks != null && deviceTasks.size() > 0) {
                currentSubSystem = deviceTasks.get(0);
            }
        }
        if (currentSubSystem != null) {
            // Marks the task as selected so that a later mode-1 refreshSelection or
            // SubSystemListActivity finds it through the flag.
            currentSubSystem.setSelected(true);
            subsystemNameText.setText(currentSubSystem.getName());
        }
        if (currentHost != null) {
            deviceNameText.setText(currentHost.getTitle());
            // Kept in step with currentHost so that the user id sent by the clear-alarm task
            // matches the shown device.
            hostUserId = currentHost.getUserId();
        }
    }

    /**
     * 恢复子系统选择状态
     */
    final void refreshSelection(int mode) {
        // A null or empty host list, or a mode other than 1 or 2, returns without touching the
        // current selection.
        ArrayList<Device> specialDevices = DeviceManager.getInstance().getAlarmHosts();
        if (specialDevices != null && specialDevices.size() > 0) {
            if (mode == 1) {
                boolean found = false;
                // The loops do not stop at the first match, so if several tasks across devices
                // carry the selected flag, the last one wins.
                for (Device device : specialDevices) {
                    for (PlaybackTask playbackTask : device.getTasks()) {
                        if (playbackTask.isSelected()) {
                            currentHost = device;
                            currentSubSystem = playbackTask;
                            currentSubSystem.setSelected(true);
                            deviceNameText.setText(device.getTitle());
                            subsystemNameText.setText(currentSubSystem.getName());
                            hostUserId = device.getUserId();
                            found = true;
                        }
                    }
                }
                if (!found) {
                    pickDefaultSelection(specialDevices);
                }
                return;
            } 
            if (mode == 2) {
                boolean found = false;
                for (Device device : specialDevices) {
                    // Mode 2 expects currentHost to be set already; it finds the reloaded device
                    // equal to it and swaps in that device's task objects.
                    if (currentHost.equals(device)) {
                        if (currentSubSystem != null) {
                            for (PlaybackTask task : device.getTasks()) {
                                // Matching by device id and subsystem number, not by object, lets
                                // the freshly loaded task replace the old instance and carry the
                                // selected flag.
                                if (task.getDeviceId() == currentSubSystem.getDeviceId() && task.getSubSystemNo() == currentSubSystem.getSubSystemNo()) {
                                    task.setSelected(true);
                                    currentHost = device;
                                    currentSubSystem = task;
                                    deviceNameText.setText(device.getTitle());
                                    subsystemNameText.setText(currentSubSystem.getName());
                                    hostUserId = device.getUserId();
                                    found = true;
                                }
                            }
                        } else if (currentHost.getTasks().size() <= 0) {
                            found = true;
                        }
                    }
                }
                if (!found) {
                    pickDefaultSelection(specialDevices);
                }
                return;
            } 
        }
    }

    /**
     * 刷新布防状态显示
     */
    final void showArmStatus() {
        if (currentSubSystem != null) {
            statusText.setVisibility(View.VISIBLE);
            // Status 1 means armed. getGuardType() gives the mode: 1 = go out, 3 = at home, and 0 or
            // 2 = armed with no mode button highlighted. The masks highlight the active mode
            // button. Any other mode value leaves the masks, image and text from the previous
            // call.
            if (currentSubSystem.getStatus() == 1) {
                // 设防
                switch (currentSubSystem.getGuardType()) {
                case 0:// 设防
                    maskAtHomeLayout.setVisibility(View.GONE);
                    maskGoOutLayout.setVisibility(View.GONE);
                    statusImage.setVisibility(View.GONE);
                    statusText.setText(R.string.kArmed);
                    
                    break;
                case 1:// 外出模式
                    maskGoOutLayout.setVisibility(View.VISIBLE);
                    maskAtHomeLayout.setVisibility(View.GONE);
                    statusImage.setVisibility(View.VISIBLE);
                    statusImage.setBackgroundResource(R.drawable.alarmhost_go_out_btn);
                    statusText.setText(R.string.kArmed);
                    
                    break;
                case 2:
                    maskAtHomeLayout.setVisibility(View.GONE);
                    maskGoOutLayout.setVisibility(View.GONE);
                    statusImage.setVisibility(View.GONE);
                    statusText.setText(R.string.kArmed);
                    
                    break;
                case 3:// 在家模式
                    maskGoOutLayout.setVisibility(View.GONE);
                    maskAtHomeLayout.setVisibility(View.VISIBLE);
                    statusImage.setVisibility(View.VISIBLE);
                    statusImage.setBackgroundResource(R.drawable.alarmhost_home_btn_big);
                    statusText.setText(R.string.kArmed);
                    
                    break;
                }
            } else {
                // Any status other than 1 is shown as disarmed, with neither mode mask
                // highlighted.
                maskAtHomeLayout.setVisibility(View.GONE);
                maskGoOutLayout.setVisibility(View.GONE);
                statusImage.setVisibility(View.VISIBLE);
                statusImage.setBackgroundResource(R.drawable.alarmhost_closealarm_bg);
                statusText.setText(R.string.kDisarmed);
            }
        } else {
            // Without a subsystem, every status view is hidden.
            maskAtHomeLayout.setVisibility(View.GONE);
            maskGoOutLayout.setVisibility(View.GONE);
            statusImage.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
        }
    }

    @Override
    public final void refresh() {
        // Saves the choice only when both host and subsystem are set; otherwise the values saved
        // earlier stay as they are.
        if (currentHost != null && currentSubSystem != null) {
            SystemConfig.getInstance().setAlarmHostSerialNumber(currentHost.getSerialNo());
            SystemConfig.getInstance().setAlarmHostSystemNumber(currentSubSystem.getSubSystemNo());
        }
    }

    public final void startActivityWithExtras(Context context, final Class<?> targetClass, String extraNameA, int extraValueA, String extraNameB, int extraValueB,
                                             int requestCode) {
        try {
            Intent intent = new Intent();
            // Each extra is added only when its name is non-null, so callers can pass null to skip
            // one.
            if (extraNameA != null) {
                intent.putExtra(extraNameA, extraValueA);
            }
            if (extraNameB != null) {
                intent.putExtra(extraNameB, extraValueB);
            }
            intent.setClass(context, targetClass);
            // Always uses request code 21, the code that onActivityResult handles.
            startActivityForResult(intent, 21);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws the arm state and zone grid after the host status was reloaded in place.
     */
    final void refreshAlarmHost() {
        updateAlarmAreaViews(this);
    }

    /**
     * Re-finds the selection in the freshly loaded device (mode as in refreshSelection), then
     * redraws the arm state and zone grid.
     */
    final void updateUI(int mode) {
        reselectSubSystem(this, mode);
        updateAlarmAreaViews(this);
    }

    @Override
    public final void onRefresh() {
        // The pull-to-refresh gesture on refreshableView starts a command task with code 3; the
        // same task is started with 1 in onCreateView and 0 after a subsystem is picked.
        new AlarmHostCommandTask(this, 3).execute(null, null, null);
    }

    public final void loadSubSystems() {
        new ToggleAlarmHostTask(this).execute(null, null, null);
    }

    @Override
    // 返回数据
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SubSystemListActivity always returns RESULT_OK, including on back.
        if (requestCode == 21 && resultCode == Activity.RESULT_OK) {
            // SubSystemListActivity leaves exactly the chosen task flagged, so mode 1 picks it up
            // here; when no subsystem results, the views stay as they were.
            refreshSelection(1);
            if (currentSubSystem != null) {
                refreshableView.setVisibility(View.VISIBLE);
                noDeviceMask.setVisibility(View.GONE);
                subsystemNameText.setText(currentSubSystem.getName());
                showArmStatus();
                // Redraws the arm state from the held data first, then asks the task to reload the
                // host.
                new AlarmHostCommandTask(this, 0).execute(null, null, null);
            }
        }
    }

    @Override
    // 点击方法
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.click_add_alarmhost_device:// 添加设备点击方法

            // The new device gets the last used registration mode as its connect type and is
            // handed to LocalDeviceInfoActivity through a static field, which must be set before
            // the activity starts.
            Device device = new Device();
            device.setConnectType(ConnectType.fromValue(SystemConfig.getInstance().getDeviceLastRegMode()));
            LocalDeviceInfoActivity.currentDevice = device;
            startActivityWithExtras(context, LocalDeviceInfoActivity.class, "device_action_key", 4, null, 0, 21);
            break;
        case R.id.click_notes:
            ToastUtil.makeToast(context, context.getResources().getString(R.string.kAddAlarmHostToast), Toast.LENGTH_SHORT).show();
            break;
        case R.id.tv_subsystem_name_in_alarmhost:// 点击子系统选择区选择子系统

            try {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("DeviceName", currentHost.getTitle());
                intent.putExtras(bundle);
                intent.setClass(context, SubSystemListActivity.class);
                // Uses the same request code, 21, so the pick comes back through onActivityResult.
                startActivityForResult(intent, 21);
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case R.id.fl_close_alarm_in_alarmhost:// 撤防
            if (currentSubSystem != null) {
                new AlarmHostRefreshTask(this, context, currentSubSystem).execute(null, null, null);
            }
            break;
        case R.id.fl_at_home_in_alarmhost:// 在家
            if (currentSubSystem != null) {
                // When the subsystem is armed, the toast shows only if this mode's mask is hidden,
                // meaning it is armed in another mode; pressing the button of the mode already
                // active does nothing.
                if (currentSubSystem.getStatus() == 1) {
                    //Toast
                    if (maskAtHomeLayout != null && maskAtHomeLayout.getVisibility() == View.GONE) {
                        ToastUtil.makeToast(context, getResources().getString(R.string.kDisarmFirst), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // 3 matches the at-home value that showArmStatus reads from getGuardType().
                    new ArmAreaTask(this, context, currentSubSystem, 3).execute(null, null, null);
                }
            }
            break;
        case R.id.fl_go_out_in_alarmhost:// 外出
            if (currentSubSystem != null) {
                if (currentSubSystem.getStatus() == 1) {
                    //Toast
                    if (maskGoOutLayout != null && maskGoOutLayout.getVisibility() == View.GONE) {
                        ToastUtil.makeToast(context, getResources().getString(R.string.kDisarmFirst), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // 1 matches the go-out value that showArmStatus reads from getGuardType().
                    new ArmAreaTask(this, context, currentSubSystem, 1).execute(null, null, null);
                }
            }
            break;
        case R.id.fl_clear_alarm_in_alarmhost:// 清除报警
            if (currentSubSystem != null) {
                // Passes hostUserId, which was set together with the current host during
                // selection.
                new BypassDisableTask(this, context, hostUserId, currentSubSystem).execute(null, null, null);
            }
            break;
        case R.id.fl_bypass_in_alarmhost:// 智能屏蔽
            // Zones can be bypassed only when zones exist and the subsystem is not armed (status 1).
            // With no subsystem, the bypass request is still sent.
            if (alarmAreas.size() > 0) {
                if (currentSubSystem != null && currentSubSystem.getStatus() == 1) {
                    ToastUtil.makeToast(context, context.getResources().getString(R.string.kRegionCannotBeByPassed), Toast.LENGTH_SHORT).show();
                } else {
                    // The bypass list itself is shown from the task's result; this only sends the
                    // request.
                    new MessageSendTask(this, context, 2).execute(null, null, null);
                }
            } else {
                ToastUtil.makeToast(context, getResources().getString(R.string.kNoRegionTip), Toast.LENGTH_SHORT).show();
            }
            break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.setOrientation(LinearLayout.VERTICAL);
        context = getActivity();
        // Records in BaseFragment that the alarm-host screen is the one currently shown.
        BaseFragment.currentType = BaseFragment.TYPE_ALARM_HOST;
        rootView = inflater.inflate(R.layout.alarmhost_fragment, container, false);
        titleView = (TextView) rootView.findViewById(R.id.base_center_title);
        titleView.setText(R.string.kAlarmHost);
        leftButton = (Button) rootView.findViewById(R.id.base_left_button);
        // INVISIBLE, so the buttons keep their layout space.
        leftButton.setVisibility(View.INVISIBLE);
        rightButton = (Button) rootView.findViewById(R.id.base_right_button);
        rightButton.setBackgroundResource(R.drawable.alarm_info_selector);
        rightButton.setVisibility(View.INVISIBLE);
        refreshableView = (RefreshableView) rootView.findViewById(R.id.refresh_root);
        noDeviceMask = (RelativeLayout) rootView.findViewById(R.id.no_device_mask_alarmhost);
        addDeviceLayout = (RelativeLayout) rootView.findViewById(R.id.click_add_alarmhost_device);
        notesLayout = (LinearLayout) rootView.findViewById(R.id.click_notes);
        
        statusImage = (ImageView) rootView.findViewById(R.id.iv_currunt_status_alarmhost);
        statusText = (TextView) rootView.findViewById(R.id.tv_currunt_status_alarmhost);
        deviceNameText = (AlwaysMarqueeTextView) rootView.findViewById(R.id.tv_device_name_in_alarmhost);
        subsystemNameText = (TextView) rootView.findViewById(R.id.tv_subsystem_name_in_alarmhost);
        closeAlarmLayout = (FrameLayout) rootView.findViewById(R.id.fl_close_alarm_in_alarmhost);
        clearAlarmLayout = (FrameLayout) rootView.findViewById(R.id.fl_clear_alarm_in_alarmhost);
        bypassLayout = (FrameLayout) rootView.findViewById(R.id.fl_bypass_in_alarmhost);
        atHomeLayout = (FrameLayout) rootView.findViewById(R.id.fl_at_home_in_alarmhost);
        maskAtHomeLayout = (FrameLayout) rootView.findViewById(R.id.fl_mask_at_home_in_alarmhost);
        goOutLayout = (FrameLayout) rootView.findViewById(R.id.fl_go_out_in_alarmhost);
        maskGoOutLayout = (FrameLayout) rootView.findViewById(R.id.fl_mask_go_out_in_alarmhost);
        alarmAreaGridView = (CustomGridView) rootView.findViewById(R.id.gv_alarm_area_in_alarmhost);
        noAlarmAreaLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_alarm_area_in_alarmhost);
        //创建遮罩view，位于屏幕最上层
        maskView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.empty_mask_layout, null);
        maskView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams maskParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        ((Activity)rootView.getContext()).addContentView(maskView,maskParams);
        
        // Built over alarmAreas, the list that updateAlarmAreaViews refills in place.
        alarmAreaAdapter = new AlarmAreaAdapter(context, alarmAreas);
        alarmAreaGridView.setAdapter(alarmAreaAdapter);
        subsystemNameText.setOnClickListener(this);
        closeAlarmLayout.setOnClickListener(this);
        clearAlarmLayout.setOnClickListener(this);
        bypassLayout.setOnClickListener(this);
        atHomeLayout.setOnClickListener(this);
        goOutLayout.setOnClickListener(this);
        notesLayout.setOnClickListener(this);
        addDeviceLayout.setOnClickListener(this);
        refreshableView.setRefreshListener(this);
        alarmAreaGridView.setOnItemClickListener(new AlarmAreaItemClickListener(this));
        // Chooses the selection before deciding what to show; currentHost stays null here only
        // when there are no alarm hosts, which shows the no-device mask instead of the list.
        refreshSelection(1);
        if (currentHost != null) {
            if (currentSubSystem !=null) {
                subsystemNameText.setText(currentSubSystem.getName());
                showArmStatus();
            }
            refreshableView.setVisibility(View.VISIBLE);
            noDeviceMask.setVisibility(View.GONE);
            // The view starts from the selection already held, and this command task then loads
            // the host's current state.
            new AlarmHostCommandTask(this, 1).execute(null, null, null);
        } else {
            refreshableView.setVisibility(View.GONE);
            noDeviceMask.setVisibility(View.VISIBLE);
        }
        // 智能屏蔽列表
        View bypass = LayoutInflater.from(context).inflate(R.layout.alarmarea_bypass_pop, null);
        this.bypassListView = (ListView) bypass.findViewById(R.id.lv_bypass_alarmarea);
        this.bypassCancelButton = (Button) bypass.findViewById(R.id.bypass_alarmarea_cancel);
        CancelClickListener cancelClickListener = new CancelClickListener(this);
        bypassCancelButton.setOnClickListener(cancelClickListener);
        // Shares alarmAreas with the grid adapter, so a single refresh updates both the grid and
        // the bypass list.
        bypassAdapter = new BypassSwitchAdapter(context, alarmAreas, new BypassClickListener(this));
        
        Button button = new Button(context);
        button.setText(context.getResources().getString(R.string.kCancel));
        button.setWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        int height =  (int) context.getResources().getDimension(R.dimen.guide_menu_forth_offset_en);
        button.setHeight(height);
        button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.local_config_button_selector));
        button.setGravity(Gravity.CENTER);
        button.setTextColor(context.getResources().getColor(R.color.bg_title_color));
        int textSize = context.getResources().getDimensionPixelSize(R.dimen.common_textsize_middle_20sp);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        button.setOnClickListener(new DismissClickListener(this));
        
        // The footer is added before setAdapter, which older Android versions require for list
        // footers.
        bypassListView.addFooterView(button);
        bypassListView.setAdapter(this.bypassAdapter);
        // Full screen width, WRAP_CONTENT height, and not focusable.
        bypassPopup = new PopupWindow(bypass, context.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        maskView.setOnClickListener(new MaskClickListener(this));
        //设置进出动画
        bypassPopup.setAnimationStyle(R.style.PopupAnimation);
        bypassPopup.setOnDismissListener(new PopupDismissListener(this));// 移除遮罩
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saves the same pair that refresh saves, so pickDefaultSelection can restore it the next
        // time the fragment is created.
        if (currentHost != null && currentSubSystem != null) {
            SystemConfig.getInstance().setAlarmHostSerialNumber(currentHost.getSerialNo());
            SystemConfig.getInstance().setAlarmHostSystemNumber(currentSubSystem.getSubSystemNo());
        }
    }
}
