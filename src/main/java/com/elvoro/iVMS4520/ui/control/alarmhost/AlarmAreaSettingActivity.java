/*
 * Edits one alarm-host zone. onCreate reads the zone index from the intent, builds the detector
 * and area type name lists, and finds the selected subsystem and zone through DeviceManager. It
 * then fills the fields from that zone and starts SetAreaTask for it. Tapping either type row
 * opens a ListPopup over a full-window mask, with pickerType saying which list is open. The save
 * button checks the subsystem status, then the two delay fields when the configuration enables
 * them, then the name length, and only then starts AlarmAreaSaveTask.
 */
package com.elvoro.iVMS4520.ui.control.alarmhost;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.app.config.SystemConfig;
import com.elvoro.iVMS4520.c.device.DeviceManager;
import com.elvoro.iVMS4520.entity.Device;
import com.elvoro.iVMS4520.entity.PlaybackTask;
import com.elvoro.iVMS4520.entity.RecordPage;
import com.elvoro.iVMS4520.ui.component.AlwaysMarqueeTextView;
import com.elvoro.iVMS4520.ui.component.ClearEditText;
import com.elvoro.iVMS4520.ui.component.DelayedEditText;
import com.elvoro.iVMS4520.ui.component.ListPopup;
import com.elvoro.iVMS4520.ui.component.ToastUtil;
import com.elvoro.iVMS4520.ui.control.main.BaseActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AlarmAreaSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read once in onCreate from SystemConfig.isAlarmHostDevice. When true, the enter and exit
     * delay rows are shown and checked before save.
     */
    private boolean alarmHostSupportEntranceGuardTime;

    TextView areaNoTextView;

    ClearEditText areaNameEditText;

    AlwaysMarqueeTextView detectorTypeTextView;

    AlwaysMarqueeTextView alarmAreaTypeTextView;

    /**
     * The zone being edited, found by the index from the intent. It is null when none is selected,
     * which leaves the fields at their layout defaults and starts no SetAreaTask.
     */
    RecordPage alarmArea;

    /**
     * Set by findDeviceWithEnabledZone to the first alarm host with a selected task; left as it
     * was when none is found.
     */
    Device zoneDevice;

    private InputMethodManager inputMethodManager;

    private RelativeLayout detectorTypeLayout;

    private RelativeLayout alarmAreaTypeLayout;

    DelayedEditText enterDelayEditText;

    DelayedEditText exitDelayEditText;

    /**
     * Zone index from the selectedalarmarea extra, or -1 when the extra is absent.
     */
    private int selectedAlarmAreaIndex;

    /**
     * Selected subsystem from DeviceManager; a status of 1 makes save refuse with a toast.
     */
    private PlaybackTask currentZone;

    /**
     * Names offered by the detector type picker, taken from the configured list or, when that is
     * blank, from the detector_types resource array.
     */
    String[] detectorTypeNames = null;

    /**
     * Names for the area type picker, with the same rule but falling back to the zone_types array.
     */
    String[] alarmAreaTypeNames = null;

    /**
     * Entry passed as current when the detector picker opens, first set in onCreate from the zone.
     */
    int detectorTypeIndex;

    /**
     * Entry passed as current when the area type picker opens, first set in onCreate from the
     * zone.
     */
    int alarmAreaTypeIndex;

    /**
     * Set to this as the first step of onCreate and used for the save path's toasts.
     */
    Context activityContext;

    /**
     * Full-window overlay added in onCreate and hidden until a picker opens; a tap on it goes to
     * AreaSettingClickListener.
     */
    View maskView;

    /**
     * Replaced by a new ListPopup on each showPicker call.
     */
    ListPopup popupWindow;

    /**
     * Records which list the open picker shows: 0 for detector types, 1 for area types.
     */
    int pickerType;

    /**
     * Shows a list popup at the bottom of the window of the full-screen mask, made visible behind
     * it (a tap on a type row leaves no view focused). index is the entry passed as current.
     */
    private void showPicker(String title, String[] contents, String button, int index) {
        // A fresh popup is built per call. Its listener is attached after show, and the mask's
        // click listener is reset each time as well.
        this.popupWindow = new ListPopup(this, title, contents, button, index);
        this.maskView.setVisibility(View.VISIBLE);
        this.popupWindow.show(this.maskView, Gravity.BOTTOM, 0, 0);
        this.popupWindow.setListener(new AreaSettingCallback(this));
        this.maskView.setOnClickListener(new AreaSettingClickListener(this));
    }

    // Remembers the first device that has an enabled zone.
    private boolean findDeviceWithEnabledZone() {
        boolean hasEnabledZone = false;
        ArrayList<Device> devices = DeviceManager.getInstance().getAlarmHosts();
        // A null or empty host list returns false without touching zoneDevice.
        if (!(devices == null || devices.size() <= 0)) {
            // The labelled break leaves both loops at the first selected task, so the earliest
            // host in list order wins.
            loop: for (Device device : devices) {
                Iterator it = device.getTasks().iterator();
                while (it.hasNext()) {
                    if (((PlaybackTask) it.next()).isSelected()) {
                        this.zoneDevice = device;
                        hasEnabledZone = true;
                        break loop;
                    }
                }
            }
        }
        return hasEnabledZone;
    }

    private String[] getLocalizedTypeNames(String detectorTypeString) {
        // Pieces are not trimmed, so a key with spaces around it matches no branch.
        String[] typeArray = detectorTypeString.split(",");
        List<String> localizedNames = new ArrayList<String>();
        // Each known key maps to one string resource, in input order. Unknown keys are dropped, so
        // "smokeDetector,unknownType,disable" yields two names, and the last input becomes index
        // 1.
        for (String type : typeArray) {
            if ("panicButton".equals(type)) {
                localizedNames.add(getResources().getString(R.string.kPanicButton));
            } else if ("magneticContact".equals(type)) {
                localizedNames.add(getResources().getString(R.string.kDoorMagneticContactor));
            } else if ("smokeDetector".equals(type)) {
                localizedNames.add(getResources().getString(R.string.kSmokeDetector));
            } else if ("activeInfraredDetector".equals(type)) {
                localizedNames.add(getResources().getString(R.string.kActiveInfraredDetector));
            } else if ("passiveInfraredDetector".equals(type)) {
                localizedNames.add(getResources().getString(R.string.kPassiveInfraredDetector));
            } else if ("glassBreakDetector".equals(type)) {
                localizedNames.add(getResources().getString(R.string.kGlassBrokenDetector));
            } else if ("vibrationDetector".equals(type)) {
                localizedNames.add(getResources().getString(R.string.kVibrationDetector));
            } else if ("dualTechnologyPirDetector".equals(type)) {
                localizedNames.add(getResources().getString(R.string.kDualTechnologyPIRDetector));
            } else if ("tripleTechnologyPirDetector".equals(type)) {
                localizedNames.add(getResources().getString(R.string.kTripleTechnologyPIRDetector));
            } else if ("humidityDetector".equals(type)) {
                localizedNames.add(getResources().getString(R.string.kHumidityDetector));
            } else if ("temperatureDetector".equals(type)) {
                localizedNames.add(getResources().getString(R.string.kTemperatureDetector));
            } else if ("combustibleGasDetector".equals(type)) {
                localizedNames.add(getResources().getString(R.string.kCombustibleGasDetector));
            } else if ("otherDetector".equals(type)) {
                localizedNames.add(getResources().getString(R.string.kOtherDetector));
            } else if ("instantZone".equals(type)) {
                localizedNames.add(getResources().getString(R.string.kInstantRegion));
            } else if ("24hourAudibleZone".equals(type)) {
                localizedNames.add(getResources().getString(R.string.k24HourVoicedRegion));
            } else if ("delayZone".equals(type)) {
                localizedNames.add(getResources().getString(R.string.kDelayRegion));
            } else if ("interiorWithDelayZone".equals(type)) {
                localizedNames.add(getResources().getString(R.string.kInternalRegion));
            } else if ("keyswitchZone".equals(type)) {
                localizedNames.add(getResources().getString(R.string.kKeyArmingDisarmingRegion));
            } else if ("supervisedFireZone".equals(type)) {
                localizedNames.add(getResources().getString(R.string.kFireAlarmArmingRegion));
            } else if ("perimeterZone".equals(type)) {
                localizedNames.add(getResources().getString(R.string.kStayRegion));
            } else if ("24hourSlientZone".equals(type)) {
                localizedNames.add(getResources().getString(R.string.k24HourNonVoicedRegion));
            } else if ("24hourAuxiliaryAlarmIn".equals(type)) {
                localizedNames.add(getResources().getString(R.string.k24HourAssistZone));
            } else if ("24hourVibrationAlarmIn".equals(type)) {
                localizedNames.add(getResources().getString(R.string.k24HourShakeZone));
            } else if ("disable".equals(type)) {
                localizedNames.add(getResources().getString(R.string.kShieldRegion));
            }
        }
        // Copies the list into an array of exactly the kept size.
        String[] localizedNameList = new String[localizedNames.size()];
        for (int index = 0; index < localizedNames.size(); index++) {
            localizedNameList[index] = localizedNames.get(index);
        }
        return localizedNameList;
    }

    // Returns 2 for an empty name, 1 if it fits in 32 units (wide characters count twice), else 0.
    private int validateNameLength(String name) {
        // An empty name is reported as 2, which the save path accepts just like 1.
        if (name == null || name.length() <= 0) {
            return 2;
        }
        int nameLength = 0;
        for (int i = 0; i < name.length(); i++) {
            // Each character is tested on its own against the range in the pattern.
            if (name.substring(i, i + 1).matches("[Α-￥]")) {
                nameLength += 2;
            } else {
                nameLength++;
            }
        }
        // Examples: "abc" sums to 3 and gives 1; 16 matching characters sum to 32 and give 1; 17
        // matching characters sum to 34 and give 0.
        return nameLength <= 32 ? 1 : 0;
    }

    @Override
    public void finish() {
        // Hides the keyboard before closing and reports RESULT_OK.
        this.inputMethodManager.hideSoftInputFromWindow(this.detectorTypeTextView.getWindowToken(), 0);
        // The back key and the left button both route here, so both report RESULT_OK.
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        // Two rows open a picker, the left button closes the screen and the right button saves;
        // other ids do nothing.
        switch (view.getId()) {
            // The detector picker opens with the zone's detector entry as current and a cancel
            // button.
            case R.id.rl_detector_type_areasetting:
                this.pickerType = 0;
                showPicker(getResources().getString(R.string.kDetectorType), this.detectorTypeNames,
                        getResources().getString(R.string.kCancel), this.detectorTypeIndex);
                return;
            case R.id.rl_alarmarea_type_areasetting:
                this.pickerType = 1;
                showPicker(getResources().getString(R.string.kRegionType), this.alarmAreaTypeNames,
                        getResources().getString(R.string.kCancel), this.alarmAreaTypeIndex);
                return;
            case R.id.base_left_button:
                finish();
                return;
            case R.id.base_right_button:
                // Save needs currentZone and alarmArea from onCreate. A subsystem status of 1
                // blocks it before any field is checked.
                if (this.currentZone.getStatus() == 1) {
                    ToastUtil.makeToast(this,
                            getResources().getString(R.string.kRegionCannotBeConfigured), Toast.LENGTH_SHORT).show();
                    return;
                } else if (this.alarmHostSupportEntranceGuardTime) {
                    String inputTime = this.enterDelayEditText.getText().toString();
                    String outputTime = this.exitDelayEditText.getText().toString();
                    boolean delaysPositive = false;
                    // Digits only, so empty input or symbols from the phone keypad fail here and
                    // yield the less-than-1 toast, as does 0.
                    if (inputTime.matches("[0-9]+") && outputTime.matches("[0-9]+")) {
                        double in = Double.parseDouble(inputTime);
                        double out = Double.parseDouble(outputTime);
                        // Example: "0" and "10" fail this test; "30" and "60" pass.
                        if (in > 0 && out > 0) {
                            delaysPositive = true;
                        }
                    }
                    if (delaysPositive) {
                        boolean delaysBelowMax = false;
                        if (inputTime.matches("[0-9]+") && outputTime.matches("[0-9]+")) {
                            double in = Double.parseDouble(inputTime);
                            double out = Double.parseDouble(outputTime);
                            // Both must stay below 6000: "5999" passes, while "6000" gets the
                            // more-than-5999 toast.
                            if (in < 6000 && out < 6000) {
                                delaysBelowMax = true;
                            }
                        }
                        if (delaysBelowMax) {
                            // Only reached when both delays lie in 1 to 5999.
                            int checkResult = validateNameLength(this.areaNameEditText.getText().toString());
                            if (checkResult == 1 || checkResult == 2) {
                                // The zone's device id is narrowed to int for the task, and the
                                // zone index identifies the zone on that device.
                                new AlarmAreaSaveTask(this, this, (int) this.alarmArea.getDeviceId(), this.alarmArea.getIndex()).execute(new Void[] { null, null, null });
                                return;
                            } else if (checkResult == 0) {
                                ToastUtil.makeToast(this.activityContext, this.activityContext.getString(R.string.kNameTooLong), Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                return;
                            }
                        }
                        ToastUtil.makeToast(this.activityContext, this.activityContext.getString(R.string.kDelayTimeMoreThan5999), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ToastUtil.makeToast(this.activityContext, this.activityContext.getString(R.string.kDelayTimeLessThan1), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Without delay rows only the name is checked, with the same outcomes as the
                    // delay path.
                    int checkResult = validateNameLength(this.areaNameEditText.getText().toString());
                    if (checkResult == 1 || checkResult == 2) {
                        new AlarmAreaSaveTask(this, this, (int) this.alarmArea.getDeviceId(), this.alarmArea.getIndex()).execute(new Void[] { null, null, null });
                        return;
                    } else if (checkResult == 0) {
                        ToastUtil.makeToast(this.activityContext, this.activityContext.getString(R.string.kNameTooLong), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        return;
                    }
                }
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the context field is ready for everything below.
        this.activityContext = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarmarea_setting);
        // Read before the views are bound, since the delay rows' visibility depends on it.
        this.alarmHostSupportEntranceGuardTime = SystemConfig.getInstance().isAlarmHostDevice();
        this.inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        this.areaNoTextView = (TextView) findViewById(R.id.tv_area_no_areasetting);
        this.areaNameEditText = (ClearEditText) findViewById(R.id.ce_area_name_areasetting);
        this.detectorTypeTextView = (AlwaysMarqueeTextView) findViewById(R.id.tv_detector_type_areasetting);
        this.detectorTypeLayout = (RelativeLayout) findViewById(R.id.rl_detector_type_areasetting);
        this.alarmAreaTypeTextView = (AlwaysMarqueeTextView) findViewById(R.id.tv_alarmarea_type_areasetting);
        this.alarmAreaTypeLayout = (RelativeLayout) findViewById(R.id.rl_alarmarea_type_areasetting);
        this.enterDelayEditText = (DelayedEditText) findViewById(R.id.ce_enter_delaytime_areasetting);
        // A phone keypad. Its extra symbols are why the save path still requires digits only.
        this.enterDelayEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        this.exitDelayEditText = (DelayedEditText) findViewById(R.id.ce_exit_delay_time_areasetting);
        this.exitDelayEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        // Marks the right button as the save button.
        this.rightButton.setBackgroundResource(R.drawable.device_save_s);
        // Inflated without a parent and added over the whole content, so while visible it covers
        // the screen behind the popup.
        this.maskView = LayoutInflater.from(this).inflate(R.layout.empty_mask_layout, null);
        this.maskView.setVisibility(View.GONE);
        addContentView(this.maskView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        RelativeLayout enterDelayLayout = (RelativeLayout) findViewById(R.id.enter_delaytime_rl);
        RelativeLayout exitDelayLayout = (RelativeLayout) findViewById(R.id.exit_delaytime_rl);
        View underLine = findViewById(R.id.underline);
        View areaTypeUnderline = findViewById(R.id.alarmarea_type_underline);
        // The two delay rows and their underlines share one visibility.
        if (this.alarmHostSupportEntranceGuardTime) {
            enterDelayLayout.setVisibility(View.VISIBLE);
            exitDelayLayout.setVisibility(View.VISIBLE);
            underLine.setVisibility(View.VISIBLE);
            areaTypeUnderline.setVisibility(View.VISIBLE);
        } else {
            enterDelayLayout.setVisibility(View.GONE);
            exitDelayLayout.setVisibility(View.GONE);
            underLine.setVisibility(View.GONE);
            areaTypeUnderline.setVisibility(View.GONE);
        }
        this.leftButton.setOnClickListener(this);
        this.rightButton.setOnClickListener(this);
        this.detectorTypeLayout.setOnClickListener(this);
        this.alarmAreaTypeLayout.setOnClickListener(this);
        this.selectedAlarmAreaIndex = getIntent().getIntExtra("selectedalarmarea", -1);
        // A configured comma list replaces the resource array; only a blank setting keeps the full
        // default list.
        String supportDetectorType = SystemConfig.getInstance().getZoneDetectorType().trim();
        if (supportDetectorType == null || supportDetectorType.length() <= 0) {
            this.detectorTypeNames = getResources().getStringArray(R.array.detector_types);
        } else {
            this.detectorTypeNames = getLocalizedTypeNames(supportDetectorType);
        }
        // Area types follow the same rule with their own setting.
        String zoneType = SystemConfig.getInstance().getZoneType().trim();
        if (zoneType == null || zoneType.length() <= 0) {
            this.alarmAreaTypeNames = getResources().getStringArray(R.array.zone_types);
        } else {
            this.alarmAreaTypeNames = getLocalizedTypeNames(zoneType);
        }
        // Runs before the zone lookups to set zoneDevice.
        findDeviceWithEnabledZone();
        this.currentZone = DeviceManager.getInstance().findSelectedSubSystem();
        // May return null, in which case the screen keeps its layout defaults.
        this.alarmArea = DeviceManager.getInstance().findSelectedZone(this.selectedAlarmAreaIndex);
        if (this.alarmArea != null) {
            this.centerTitle.setText(getResources().getString(R.string.kRegionSettings));
            this.areaNameEditText.setText(this.alarmArea.getAreaName());
            // Shown one-based, so zone index 0 appears as 1.
            this.areaNoTextView.setText(String.valueOf(this.alarmArea.getIndex() + 1));
            if (this.detectorTypeNames != null) {
                // A detector index beyond the list, or -1 (the last entry, as written on save),
                // falls back to the last name, which also becomes the picker's current entry.
                if (this.alarmArea.getDetectorType() >= 0 && this.alarmArea.getDetectorType() < this.detectorTypeNames.length) {
                    this.detectorTypeTextView.setText(this.detectorTypeNames[this.alarmArea.getDetectorType()]);
                    this.detectorTypeIndex = this.alarmArea.getDetectorType();
                } else {
                    this.detectorTypeTextView.setText(this.detectorTypeNames[this.detectorTypeNames.length - 1]);
                    this.detectorTypeIndex = this.detectorTypeNames.length - 1;
                }
            }
            if (this.alarmAreaTypeNames != null) {
                // An area type index beyond the list, or negative, falls back to the last name.
                if (this.alarmArea.getZoneType() >= 0 && this.alarmArea.getZoneType() < this.alarmAreaTypeNames.length) {
                    this.alarmAreaTypeTextView.setText(this.alarmAreaTypeNames[this.alarmArea.getZoneType()]);
                    this.alarmAreaTypeIndex = this.alarmArea.getZoneType();
                } else {
                    this.alarmAreaTypeTextView.setText(this.alarmAreaTypeNames[this.alarmAreaTypeNames.length - 1]);
                    this.alarmAreaTypeIndex = this.alarmAreaTypeNames.length - 1;
                }
            }
        }
        if (this.alarmArea != null) {
            // Started after the fields are filled, with the zone index and its device id narrowed
            // to int.
            new SetAreaTask(this, this.alarmArea.getIndex(), (int) this.alarmArea.getDeviceId()).execute(new Void[] { null, null, null });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
