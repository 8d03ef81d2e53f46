/*
 * Shows one locally stored device and lets the user add, view, edit and save it. The action comes
 * in as the "device_action_key" extra, and refreshForAction turns it into a mode: 0 for read-only
 * viewing, 1 for editing. The mode decides which fields are enabled, which title and right-button
 * icon show, and whether the start-live button appears. The device itself is shared through the
 * static currentDevice, which must be set before the activity starts for any path that reads it. A
 * bottom popup picks the connect type, whose displayed name findRegType maps back to a ConnectType
 * when saving. Saving copies the fields into currentDevice, updates DeviceManager and hands it to
 * DeviceSaveTask.
 */
package com.elvoro.iVMS4520.ui.control.devices;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.hik.mobileutility.MobileUtility;
import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.app.config.DeviceConfig;
import com.elvoro.iVMS4520.app.config.SystemConfig;
import com.elvoro.iVMS4520.business.liveview.LiveViewManager;
import com.elvoro.iVMS4520.c.device.DeviceManager;
import com.elvoro.iVMS4520.common.HexUtils;
import com.elvoro.iVMS4520.common.constant.ConnectType;
import com.elvoro.iVMS4520.base.ddns.DdnsConfig;
import com.elvoro.iVMS4520.base.ddns.DdnsType;
import com.elvoro.iVMS4520.common.error.ErrorReporter;
import com.elvoro.iVMS4520.entity.Device;
import com.elvoro.iVMS4520.entity.MemoryChannel;
import com.elvoro.iVMS4520.entity.channel.ChannelInfo;
import com.elvoro.iVMS4520.ui.component.ClearEditText;
import com.elvoro.iVMS4520.ui.component.ToastUtil;
import com.elvoro.iVMS4520.ui.control.util.DialogUtil;
import com.elvoro.iVMS4520.ui.control.util.InputWatcher;
import com.elvoro.iVMS4520.ui.control.main.BaseActivity;
import com.elvoro.iVMS4520.ui.control.main.BaseFragment;
import com.elvoro.iVMS4520.ui.control.main.RootActivity;

import java.util.ArrayList;

public class LocalDeviceInfoActivity extends BaseActivity {
    /**
     * Static slot shared with callers. Actions 1, 3 and 4, the Wi-Fi and SADP branches of action
     * 0, and mode 0 all dereference it, so it must be non-null before those paths run.
     */
    public static Device currentDevice;

    /**
     * Only these three connect types can be chosen here, and they are the only names findRegType
     * accepts.
     */
    private static final ConnectType[] regTypes = {
        ConnectType.DDNS, 
        ConnectType.IP_DOMAIN, 
        ConnectType.IPSERVER
    };

    /**
     * Linear search by ConnectType.getName(). It is the reverse of showRegType, which writes that
     * same name into regTypeTextView. Any text that matches none of the three types throws a
     * RuntimeException instead of returning null.
     */
    static ConnectType findRegType(String name) {
        ConnectType[] types = regTypes;
        int length = types.length;
        for (int i = 0; i < length; i++) {
            ConnectType regType = types[i];
            if (regType.getName().equals(name)) {
                return regType;
            }
        }
        throw new RuntimeException("注册类型不正确");
    }

    public static Device getCurrentDevice() {
        return currentDevice;
    }

    private ClearEditText channelCountEdit;

    private TableRow channelCountRow;
    Button startLiveButton;
    /**
     * 0 is the read-only view, with an edit icon and the start-live button shown. 1 is editing,
     * with a save icon and the live button hidden.
     */
    int mode = 0;
    private View.OnClickListener clickListener;
    private TextView ddnsMarkerTextView;
    ClearEditText ddnsMarkerEdit;
    private TableRow ddnsMarkerRow;
    ClearEditText ddnsAddressEdit;
    private TableRow ddnsAddressRow;
    private ClearEditText deviceNameEdit;
    /**
     * Set from "from_wifi_config_key". It hides the type arrow, blocks the type popup and makes
     * back ask for confirmation, until a save clears it.
     */
    private boolean fromWifiConfig = false;
    /**
     * Set from "from_sadp_key". It hides the type and channel-count rows and locks the address and
     * port fields.
     */
    boolean fromSadp = false;
    ImageView hiddnsTag;
    RelativeLayout hiddnsLayout;
    private View hiddnsLine;
    Handler handler = new Handler();
    /**
     * Selects the refreshForAction branch: 0 new blank device, 1 view, 2 edit in place, 3 save, 4
     * fill for adding after activation. onCreate overwrites it with the intent extra, which
     * defaults to 0 when the extra is absent.
     */
    int deviceAction = 1;
    private LinearLayout infoLayout;
    private TextView infoLabelView;
    private TextView infoValueView;
    ImageView ipDomainTag;
    RelativeLayout ipDomainLayout;
    ClearEditText ipDomainAddressEdit;
    private TableRow ipDomainAddressRow;
    private TableRow ipDomainPortRow;
    ImageView ipServerTag;
    RelativeLayout ipServerLayout;
    /**
     * Set only by action 4. Once set, the back key finishes at once without the confirm dialog.
     */
    boolean exitAfterActivate = false;
    private Button regTypeCancelButton;
    PopupWindow regTypePopup;
    /**
     * Inflated from empty_mask_layout and added to the root layout hidden. Its visibility and
     * clicks are driven by the listeners set up in onCreate.
     */
    View maskView;
    LinearLayout regTypeLayout;
    private ImageView regTypeArrow;
    TextView regTypeTextView;
    private TableRow regTypeRow;
    LinearLayout checkDeviceInfoLayout;
    private ClearEditText passwordEdit;
    private ClearEditText usernameEdit;
    private ImageView passwordLine;
    ClearEditText portEdit;
    TextView checkDeviceTextView;

    /**
     * Each mode switch also hides checkDeviceInfoLayout. Nothing shown here makes it visible
     * again.
     */
    private void setMode(int mode) {
        this.mode = mode;
        this.checkDeviceInfoLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the keyboard only when the input method reports itself active, using the given view's
     * window token.
     */
    private void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager.isActive()) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Row visibility per type: DDNS shows only the marker row; IP_DOMAIN shows host address and
     * port; IPSERVER shows DDNS address and marker. The port row is therefore visible only for
     * IP_DOMAIN.
     */
    void showRegType(ConnectType regType) {
        switch (regType) {
            case DDNS:
                this.ddnsMarkerRow.setVisibility(View.VISIBLE);
                this.ddnsAddressRow.setVisibility(View.GONE);
                this.ipDomainAddressRow.setVisibility(View.GONE);
                this.ipDomainPortRow.setVisibility(View.GONE);
                break;
            case IP_DOMAIN:
                this.ipDomainAddressRow.setVisibility(View.VISIBLE);
                this.ipDomainPortRow.setVisibility(View.VISIBLE);
                this.ddnsAddressRow.setVisibility(View.GONE);
                this.ddnsMarkerRow.setVisibility(View.GONE);
                break;
            case IPSERVER:
                this.ddnsAddressRow.setVisibility(View.VISIBLE);
                this.ddnsMarkerRow.setVisibility(View.VISIBLE);
                this.ipDomainAddressRow.setVisibility(View.GONE);
                this.ipDomainPortRow.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // The marker row label is the domain string for DDNS and the identity string for IPSERVER.
        // It is left empty for IP_DOMAIN, where that row is hidden anyway.
        String markerLabel = "";
        switch (regType) {
            case DDNS:
                markerLabel = getString(R.string.kDeviceDomain);
                break;
            case IPSERVER:
                markerLabel = getString(R.string.kDeviceIdentity);
                break;
            default:
                break;
        }
        this.ddnsMarkerTextView.setText(markerLabel);
        // This text is what findRegType parses on save, so the label and the saved type always
        // agree.
        this.regTypeTextView.setText(regType.getName());
    }

    public static void setCurrentDevice(Device device) {
        currentDevice = device;
    }

    /**
     * Returns RESULT_OK with the given status under "device_add_status", then closes the activity.
     */
    void finishWithAddStatus(int status) {
        Intent intent = new Intent();
        intent.putExtra("device_add_status", status);
        this.setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    /**
     * Exactly one tag is marked, matching the current type. The popup anchors at the bottom
     * and PopupShownRunnable runs 200 ms later.
     */
    void showRegTypePopup(ConnectType regType) {
        this.hiddnsTag.setSelected(false);
        this.ipDomainTag.setSelected(false);
        this.ipServerTag.setSelected(false);
        switch (regType) {
            case DDNS:
                this.hiddnsTag.setSelected(true);
                break;
            case IP_DOMAIN:
                this.ipDomainTag.setSelected(true);
                break;
            case IPSERVER:
                this.ipServerTag.setSelected(true);
                break;
            default:
                break;
        }
        this.regTypePopup.showAtLocation(this.regTypeTextView, Gravity.BOTTOM, 0, 0);
        this.handler.postDelayed(new PopupShownRunnable(this), 200L);
    }

    /**
     * Enables or locks every editable field together. The channel-count field is never enabled
     * here.
     */
    private void setInputsEnabled(boolean isEnabled) {
        this.deviceNameEdit.setEnabled(isEnabled);
        this.regTypeTextView.setEnabled(isEnabled);
        this.ipDomainAddressEdit.setEnabled(isEnabled);
        this.ddnsAddressEdit.setEnabled(isEnabled);
        this.ddnsMarkerEdit.setEnabled(isEnabled);
        this.portEdit.setEnabled(isEnabled);
        this.usernameEdit.setEnabled(isEnabled);
        this.passwordEdit.setEnabled(isEnabled);

        // In the Wi-Fi flow the arrow stays invisible even when inputs are enabled, because the
        // type cannot be changed there.
        this.regTypeArrow.setVisibility(fromWifiConfig ? View.INVISIBLE : (isEnabled ? View.VISIBLE : View.INVISIBLE));

        // SADP overrides the enable flag for host and port. Even in edit mode those two stay
        // locked to the discovered values, while the other fields follow isEnabled.
        if (fromSadp) {
            this.regTypeRow.setVisibility(View.GONE);
            this.channelCountRow.setVisibility(View.GONE);
            this.ipDomainAddressEdit.setEnabled(false);
            this.portEdit.setEnabled(false);
        } else {
            this.regTypeRow.setVisibility(View.VISIBLE);
            this.channelCountRow.setVisibility(View.VISIBLE);
        }
    }

    // factory default account
    boolean isDefaultAccount(String username, String password) {
        return "admin".equals(username) && "12345".equals(password);
    }

    /**
     * Rebuilds the whole screen for deviceAction. It is run from onCreate and again after a
     * successful activation result. Every display branch ends with setInputsEnabled,
     * updateStartLiveButton, the popup-trigger clickability and updateTitleAndSave, in that order.
     * The save branch (3) skips them and leaves the screen as it is.
     */
    final void refreshForAction() {
        // Hidden first so that only updateStartLiveButton, in mode 0, can show it again.
        this.startLiveButton.setVisibility(View.GONE);
        switch (deviceAction) {
            case 0:
                setMode(1);
                // first "<alarm host> N" name not yet used by a device, else empty
                String name = "";
                // Tries count+1 candidate names against count devices. With 2 devices it checks i
                // = 0, 1, 2, that is the suffixes for 1, 2 and 3. If the candidates differ, at
                // least one is free, so the empty fallback is not reached.
                for (int i = 0; i < DeviceManager.getInstance().getDeviceCount() + 1; ++i) {
                    String newName = String.valueOf(this.getString(R.string.kAlarmHost)) + " " + HexUtils.toHex(i + 1);
                    boolean hasName = false;
                    for (Device device : DeviceManager.getInstance().getDevices()) {
                        if (!newName.equals(device.getName())) continue;
                        hasName = true;
                        break;
                    }
                    if (hasName) continue;
                    name = newName;
                    break;
                }
                this.deviceNameEdit.setText(name);
                int lastRegMode = DeviceConfig.getInstance().getLastRegMode();
                this.ipDomainAddressEdit.setText("");
                this.ddnsAddressEdit.setText("");
                this.ddnsMarkerEdit.setText("");
                // New devices start with port 8000 and a channel count of 0.
                this.portEdit.setText(String.valueOf(8000));
                this.usernameEdit.setText("");
                this.passwordEdit.setText("");
                this.channelCountEdit.setText(String.valueOf(0));

                // Wi-Fi and SADP entries prefill the name, host and port from currentDevice and
                // force IP_DOMAIN. A plain add restores the connect type last stored in
                // DeviceConfig.
                if (fromWifiConfig) {
                    this.deviceNameEdit.setText(LocalDeviceInfoActivity.currentDevice.getHost());
                    this.ipDomainAddressEdit.setText(LocalDeviceInfoActivity.currentDevice.getHost());
                    this.portEdit.setText(LocalDeviceInfoActivity.currentDevice.getPort() + "");
                    this.showRegType(ConnectType.IP_DOMAIN);
                } else if (fromSadp) {
                    this.deviceNameEdit.setText(LocalDeviceInfoActivity.currentDevice.getHost() + "");
                    this.ipDomainAddressEdit.setText(LocalDeviceInfoActivity.currentDevice.getHost());
                    this.portEdit.setText(LocalDeviceInfoActivity.currentDevice.getPort() + "");
                    this.showRegType(ConnectType.IP_DOMAIN);
                } else {
                    this.showRegType(ConnectType.fromValue(lastRegMode));
                }

                this.setInputsEnabled(true);
                this.updateStartLiveButton();
                this.regTypeLayout.setClickable(true);
                this.updateTitleAndSave();
                break;
            case 1:
                setMode(0);
                Device device = LocalDeviceInfoActivity.currentDevice;
                String deviceName = device.getName();
                ConnectType deviceRegType = device.getConnectType();
                String ipDomainAddress = device.getHost();
                String ddnsAddress = device.getDdnsAddress();
                String ddnsMarker = device.getDdnsDomain();
                int port = device.getPort();
                String username = device.getUserName();
                String password = device.getAdminPassword();
                // The channel count shown is the number of alarm channels on the device, not a
                // stored setting.
                int channelCount = device.getAlarmChannels().size();

                this.deviceNameEdit.setText(deviceName);
                this.ipDomainAddressEdit.setText(ipDomainAddress);
                this.ddnsAddressEdit.setText(ddnsAddress);
                this.ddnsMarkerEdit.setText(ddnsMarker);
                this.portEdit.setText(port + "");
                this.usernameEdit.setText(username);
                this.passwordEdit.setText(password);
                this.channelCountEdit.setText(channelCount + "");

                this.showRegType(deviceRegType);
                // Viewing locks every field, and the type popup trigger is made non-clickable.
                this.setInputsEnabled(false);
                this.updateStartLiveButton();
                this.regTypeLayout.setClickable(false);
                this.updateTitleAndSave();
                break;
            // Edit keeps whatever the fields already show, usually the values from action 1, and
            // only unlocks them.
            case 2:
                setMode(1);
                this.setInputsEnabled(true);
                this.updateStartLiveButton();
                this.regTypeLayout.setClickable(true);
                this.updateTitleAndSave();
                break;
            // Builds a fresh Device from the fields first, and validates it before currentDevice
            // is touched. If the port check or canAddDevice fails, a dialog is shown and the
            // stored device is left as it was.
            case 3:
                Device newDevice;
                boolean isAddDevice;
                this.hideKeyboard(this.rightButton);
                Device requestDevice = new Device();
                if ((newDevice = requestDevice) != null) {
                    String newDeviceName = this.deviceNameEdit.getText().toString();
                    ConnectType newDeviceRegType = this.findRegType(this.regTypeTextView.getText().toString());
                    String newIpDomainAddress = this.ipDomainAddressEdit.getText().toString();
                    String newDdnsAddress = this.ddnsAddressEdit.getText().toString();
                    String newDdnsMarker = this.ddnsMarkerEdit.getText().toString();
                    // Empty port text leaves newPort at 0, which the check below turns into the
                    // port-null error dialog.
                    String newPortStr = this.portEdit.getText().toString();
                    int newPort = 0;
                    if (!TextUtils.isEmpty(newPortStr)) {
                        newPort = Integer.valueOf(newPortStr).intValue();
                    }
                    String newUsername = this.usernameEdit.getText().toString();
                    String newPassword = this.passwordEdit.getText().toString();
                    newDevice.setName(newDeviceName);
                    newDevice.setConnectType(newDeviceRegType);
                    newDevice.setHost(newIpDomainAddress);
                    newDevice.setDdnsAddress(newDdnsAddress);
                    newDevice.setDdnsDomain(newDdnsMarker);
                    newDevice.setPort(newPort);
                    // Server port is fixed at 7071 and the talk channel at 0. Neither has an input
                    // field.
                    newDevice.setServerPort(7071);
                    newDevice.setUserName(newUsername);
                    newDevice.setAdminPassword(newPassword);
                    newDevice.setStartTalkChannel(0);
                }
                if (newDevice.getPort() == 0) {
                    DialogUtil.showMessage(this, this.getString(R.string.kErrorDevicePortNull));
                    return;
                }
                // An id of 0 marks a device not yet stored, so the save counts as an add. Any
                // other id is passed on through setId and the save counts as an update.
                long deviceId = LocalDeviceInfoActivity.currentDevice.getId();
                if (0L == deviceId) {
                    isAddDevice = true;
                } else {
                    newDevice.setId(deviceId);
                    isAddDevice = false;
                }
                // On refusal the message comes from ErrorReporter's current message, so
                // canAddDevice is expected to record its reason there.
                if (!DeviceManager.getInstance().canAddDevice(newDevice)) {
                    DialogUtil.showMessage(this, ErrorReporter.getInstance().getMessage());
                    return;
                }
                // Clearing the flag ends the Wi-Fi flow, so later refreshes show the type arrow
                // again and back no longer asks for confirmation.
                if (this.fromWifiConfig) {
                    this.fromWifiConfig = false;
                }
                // The edited values are copied into the shared currentDevice object rather than
                // replacing it, so other holders of that reference see the update.
                Device storedDevice = LocalDeviceInfoActivity.currentDevice;
                boolean isNameChanged = false;
                String newDevName = newDevice.getName();
                // The name-changed flag is passed to updateDevice alongside the device.
                if (!newDevName.equals(storedDevice.getName())) {
                    isNameChanged = true;
                }
                storedDevice.setName(newDevice.getName());
                storedDevice.setConnectType(newDevice.getConnectType());
                storedDevice.setHost(newDevice.getHost());
                storedDevice.setDdnsAddress(newDevice.getDdnsAddress());
                storedDevice.setDdnsDomain(newDevice.getDdnsDomain());
                storedDevice.setPort(newDevice.getPort());
                storedDevice.setServerPort(newDevice.getServerPort());
                storedDevice.setUserName(newDevice.getUserName());
                storedDevice.setAdminPassword(newDevice.getAdminPassword());
                DeviceManager.getInstance().updateDevice(storedDevice, isNameChanged);
                // The add-or-update decision made above from the id travels to the task. Its two
                // null arguments are the execute parameters.
                new DeviceSaveTask(this, this, LocalDeviceInfoActivity.currentDevice, isAddDevice).execute(null, null);
                // Records the chosen type's value in SystemConfig.
                SystemConfig.getInstance().setDeviceLastRegMode(newDevice.getConnectType().getValue());
                break;
            // Used after activation: the fields are prefilled from currentDevice, but the name is
            // replaced by a generated one (see fillFromDevice). Back then exits directly.
            case 4:
                this.exitAfterActivate = true;
                this.setMode(1);
                this.fillFromDevice();
                this.setInputsEnabled(true);
                this.updateStartLiveButton();
                this.regTypeLayout.setClickable(true);
                this.updateTitleAndSave();
                break;
        }
    }

    /**
     * Copies currentDevice into every field and applies showRegType. Unlike action 1, it proposes
     * a fresh unused name instead of the device's own.
     */
    private void fillFromDevice() {
        Device device = LocalDeviceInfoActivity.currentDevice;
        String deviceName = device.getName();
        ConnectType deviceRegType = device.getConnectType();
        String ipDomainAddress = device.getHost();
        String ddnsAddress = device.getDdnsAddress();
        String ddnsMarker = device.getDdnsDomain();
        int port = device.getPort();
        String username = device.getUserName();
        String password = device.getAdminPassword();
        int channelCount = device.getAlarmChannels().size();
        // first "<alarm host> N" name not yet used by a device, else the device's own name
        for (int i = 0; i < DeviceManager.getInstance().getDeviceCount() + 1; ++i) {
            String newName = String.valueOf(this.getString(R.string.kAlarmHost)) + " " + HexUtils.toHex(i + 1);
            boolean hasName = false;
            for (Device existing : DeviceManager.getInstance().getDevices()) {
                if (!newName.equals(existing.getName())) continue;
                hasName = true;
                break;
            }
            if (hasName) continue;
            deviceName = newName;
            break;
        }

        this.deviceNameEdit.setText(deviceName);
        this.regTypeTextView.setText(deviceRegType.getName());
        this.ipDomainAddressEdit.setText(ipDomainAddress);
        this.ddnsAddressEdit.setText(ddnsAddress);
        this.ddnsMarkerEdit.setText(ddnsMarker);
        this.portEdit.setText(port+"");
        this.usernameEdit.setText(username);
        this.passwordEdit.setText(password);
        this.channelCountEdit.setText(channelCount+"");
        this.showRegType(deviceRegType);
    }

    /**
     * In mode 0 the button and info strip follow currentDevice.getErrorCode(). -1 shows live view
     * with no info. 0 shows Activate with a not-activated note. 1 shows live view and rates the
     * admin password. Any other code leaves the button visible with the text it already had.
     */
    private void updateStartLiveButton() {
        if (this.mode == 0) {
            this.startLiveButton.setVisibility(View.VISIBLE);
            switch (currentDevice.getErrorCode()) {
                case -1:
                    this.startLiveButton.setText(R.string.kStartLiveView);
                    this.startLiveButton.setTextColor(getResources().getColor(R.color.common_color_black));
                    this.infoLayout.setVisibility(View.GONE);
                    break;
                case 0:
                    this.startLiveButton.setText(R.string.kActivate);
                    this.startLiveButton.setTextColor(getResources().getColor(R.color.bg_title_color));
                    this.infoLayout.setVisibility(View.VISIBLE);
                    this.infoLabelView.setVisibility(View.VISIBLE);
                    this.infoLabelView.setText(R.string.kNotActivate);
                    this.infoValueView.setVisibility(View.GONE);
                    break;
                case 1:
                    this.startLiveButton.setText(R.string.kStartLiveView);
                    this.startLiveButton.setTextColor(getResources().getColor(R.color.common_color_black));
                    // checkPasswordLevel is called with the stored admin password and the literal
                    // user name "admin". Level 0 shows Danger, level 1 shows Weak, and any other
                    // level hides the strip.
                    int passwordLevel = MobileUtility.getInstance().checkPasswordLevel(currentDevice.getAdminPassword(), "admin");
                    if (0 == passwordLevel) {
                        this.infoLayout.setVisibility(View.VISIBLE);
                        this.infoLabelView.setVisibility(View.VISIBLE);
                        String levelLabel = getResources().getString(R.string.kPasswordLevel);
                        // The label becomes the password-level string followed by a colon.
                        levelLabel = new StringBuilder(String.valueOf(levelLabel)).append(":").toString();
                        this.infoLabelView.setText(levelLabel);
                        this.infoValueView.setVisibility(View.VISIBLE);
                        this.infoValueView.setText(R.string.kDanger);
                        break;
                    }
                    if (1 == passwordLevel) {
                        this.infoLayout.setVisibility(View.VISIBLE);
                        this.infoLabelView.setVisibility(View.VISIBLE);
                        String levelLabel = getResources().getString(R.string.kPasswordLevel);
                        levelLabel = new StringBuilder(String.valueOf(levelLabel)).append(":").toString();
                        this.infoLabelView.setText(levelLabel);
                        this.infoValueView.setVisibility(View.VISIBLE);
                        this.infoValueView.setText(R.string.kWeak);
                        break;
                    }
                    this.infoLayout.setVisibility(View.GONE);
                    break;
            }
        } else {
            this.startLiveButton.setVisibility(View.GONE);
            this.infoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The title follows deviceAction: add for 0 and 4, device info for 1 and 3, edit for 2. The
     * right button's icon follows mode: edit icon in mode 0, save icon in mode 1.
     */
    private void updateTitleAndSave() {
        switch (this.deviceAction) {
            case 0:
                this.centerTitle.setText(R.string.kAddDevice);
                break;
            case 1:
            case 3:
                this.centerTitle.setText(R.string.kDeviceInfo);
                break;
            case 4:
                this.centerTitle.setText(R.string.kAddDevice);
                break;
            case 2:
                this.centerTitle.setText(R.string.kEditDevice);
                break;
        }

        switch (this.mode) {
            case 0:
                this.rightButton.setBackgroundResource(R.drawable.device_edit_s);
                break;
            case 1:
                this.rightButton.setBackgroundResource(R.drawable.device_save_s);
                break;
        }
    }

    /**
     * Reopens RootActivity on the local-device fragment and closes this screen.
     */
    final void returnToRoot() {
        Intent intent = new Intent();
        intent.setClass(this, RootActivity.class);
        intent.putExtra("switch_to_fragment", BaseFragment.TYPE_LOCAL_DEVICE);
        startActivity(intent);
        finish();
    }

    /**
     * Only the Wi-Fi and SADP flows ask before leaving. The positive and negative handlers are
     * ConfirmExitListener and CancelExitListener. Every other flow goes straight back to the root
     * screen.
     */
    final void confirmExit() {
        if (this.fromWifiConfig || this.fromSadp) {
            AlertDialog.Builder customBuilder = new AlertDialog.Builder(this);
            customBuilder.setTitle(R.string.kPrompt);
            customBuilder.setMessage(this.getResources().getString(R.string.kCancleConfig));
            customBuilder.setPositiveButton(R.string.kConfirm, new ConfirmExitListener(this));
            customBuilder.setNegativeButton(R.string.kCancel, new CancelExitListener(this));
            customBuilder.create().show();
        } else {
            this.returnToRoot();
        }
    }

    // at most 16 channels are handed to live view
    void startLiveView() {
        // Each channel becomes a MemoryChannel with its device id, type and number, and its
        // 0-based position as the last argument. With 20 alarm channels, only positions 0 to 15
        // are passed on.
        ArrayList<MemoryChannel> list = new ArrayList<>();
        int index = 0;
        for (ChannelInfo channel : currentDevice.getAlarmChannels()) {
            if (index == 16) {
                break;
            }
            list.add(new MemoryChannel(0, channel.getDeviceId(), null, channel.getChannelType(), channel.getChannelNo(), index));
            index++;
        }
        // The list is handed to LiveViewManager before RootActivity is asked to switch to live
        // view with the "is_need_replay_liveview" flag.
        LiveViewManager.getInstance().setMemoryChannels(list);
        Intent intent = new Intent();
        intent.setClass(this, RootActivity.class);
        intent.putExtra("is_need_replay_liveview", true);
        intent.putExtra("switch_to_fragment", BaseFragment.TYPE_LIVE_VIEW);
        this.startActivity(intent);
        this.finish();
    }

    /**
     * Request code 1 is handled only on RESULT_OK: the screen is refreshed, then a toast follows.
     * An "activate_status" of 0, or a missing extra, counts as success; any other value shows
     * already-activated. No toast appears if data is null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (Activity.RESULT_OK == resultCode) {
                    this.refreshForAction();
                    if (data != null) {
                        if (data.getIntExtra("activate_status", 0) == 0) {
                            ToastUtil.makeToast(this, R.string.kActivateSuccessful, Toast.LENGTH_SHORT).show();
                        } else {
                            ToastUtil.makeToast(this, R.string.kAlreadyActivate, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.localdevice_info_activity);

        // Reads the action and both flow flags before any view setup, because later steps depend
        // on them.
        final Intent intent = this.getIntent();
        if (intent != null) {
            this.deviceAction = intent.getIntExtra("device_action_key", 0);
            this.fromWifiConfig = intent.getBooleanExtra("from_wifi_config_key", false);
            this.fromSadp = intent.getBooleanExtra("from_sadp_key", false);
        }

        this.leftButton.setBackgroundResource(R.drawable.back_selector);
        this.leftButton.setFocusable(true);
        this.leftButton.requestFocus();

        //设备名称
        this.deviceNameEdit = (ClearEditText) this.findViewById(R.id.deviceedit_devicename_editview);
        this.deviceNameEdit.addTextChangedListener(new InputWatcher(32, this.deviceNameEdit));
        this.regTypeRow = (TableRow)this.findViewById(R.id.deviceedit_deviceregtype_tablerow);
        this.regTypeLayout = (LinearLayout)this.findViewById(R.id.deviceedit_deviceregtype_layout);
        this.regTypeTextView = (TextView)this.findViewById(R.id.deviceedit_deviceregtype_textview);
        this.regTypeArrow = (ImageView)this.findViewById(R.id.deviceedit_deviceregtype_arrow);
        // Hidden early for the Wi-Fi flow. setInputsEnabled keeps it hidden.
        if (this.fromWifiConfig) {
            this.regTypeArrow.setVisibility(View.INVISIBLE);
        }

        this.ipDomainAddressRow = (TableRow)this.findViewById(R.id.deviceedit_ipdomain_address_row);
        this.ipDomainAddressEdit = (ClearEditText) this.findViewById(R.id.deviceedit_ipdomain_address_editview);
        this.ipDomainAddressEdit.addTextChangedListener(new InputWatcher(128, this.ipDomainAddressEdit));

        //DDNS地址
        this.ddnsAddressRow = (TableRow)this.findViewById(R.id.deviceedit_ddns_address_row);
        this.ddnsAddressEdit = (ClearEditText) this.findViewById(R.id.deviceedit_ddns_address_editview);
        this.ddnsAddressEdit.addTextChangedListener(new InputWatcher(128, this.ddnsAddressEdit));

        this.ddnsMarkerRow = (TableRow)this.findViewById(R.id.deviceedit_ddns_marker_row);
        this.ddnsMarkerTextView = (TextView)this.findViewById(R.id.deviceedit_ddns_marker_textview);
        this.ddnsMarkerEdit = (ClearEditText) this.findViewById(R.id.deviceedit_ddns_marker_editview);
        this.ddnsMarkerEdit.addTextChangedListener(new InputWatcher(64, this.ddnsMarkerEdit));

        //设备端口号
        this.ipDomainPortRow = (TableRow)this.findViewById(R.id.deviceedit_ipdomain_port_row);
        this.portEdit = (ClearEditText) this.findViewById(R.id.deviceedit_ipdomain_port_editview);

        //用户名
        this.usernameEdit = (ClearEditText) this.findViewById(R.id.deviceedit_username_editview);
        this.usernameEdit.setText("");
        this.usernameEdit.addTextChangedListener(new InputWatcher(32, this.usernameEdit));

        //密码
        this.passwordEdit = (ClearEditText) this.findViewById(R.id.deviceedit_password_editview);
        this.passwordEdit.setText("");
        this.passwordEdit.addTextChangedListener(new InputWatcher(16, this.passwordEdit));
        this.passwordLine = (ImageView)this.findViewById(R.id.deviceedit_password_line);

        //通道数量
        this.channelCountRow = (TableRow)this.findViewById(R.id.deviceedit_channel_count_tablerow);
        this.channelCountEdit = (ClearEditText) this.findViewById(R.id.deviceedit_channel_count_editview);
        //开始预览
        this.startLiveButton = (Button) this.findViewById(R.id.deviceedit_startlive_button);

        this.infoLayout = (LinearLayout) this.findViewById(R.id.info_layout);
        this.infoLabelView = (TextView)this.findViewById(R.id.info_textview1);
        this.infoValueView = (TextView)this.findViewById(R.id.info_textview2);

        this.checkDeviceInfoLayout = (LinearLayout) this.findViewById(R.id.check_device_info_layout);
        this.checkDeviceTextView = (TextView)this.findViewById(R.id.check_device_textview);

        // Rows are made INVISIBLE here. The later setInputsEnabled call made by refreshForAction
        // switches them to GONE.
        if (this.fromSadp) {
            this.regTypeRow.setVisibility(View.INVISIBLE);
            this.channelCountRow.setVisibility(View.INVISIBLE);
            this.passwordLine.setVisibility(View.GONE);
        }

        // One listener serves back, the right edit/save button, the type row and the start-live
        // button.
        this.clickListener = new SaveClickListener(this);
        this.leftButton.setOnClickListener(this.clickListener);
        this.rightButton.setOnClickListener(this.clickListener);
        // In the Wi-Fi and SADP flows the type row gets no click handler, so the popup cannot be
        // opened there.
        if (!this.fromWifiConfig && !this.fromSadp) {
            this.regTypeLayout.setOnClickListener(this.clickListener);
        }
        this.startLiveButton.setOnClickListener(this.clickListener);
        this.portEdit.addTextChangedListener(new PortTextWatcher(this));
        View layout = LayoutInflater.from(this).inflate(R.layout.localdevice_reg_type_layout, null);
        this.hiddnsLayout = (RelativeLayout)layout.findViewById(R.id.reg_type_hiddns_layout);
        this.hiddnsLine = layout.findViewById(R.id.reg_type_hiddns_line);
        // With no DDNS configured, the DDNS choice and its divider are removed from the popup.
        if (DdnsConfig.ddnsType == DdnsType.NO_DDNS) {
            this.hiddnsLayout.setVisibility(View.GONE);
            this.hiddnsLine.setVisibility(View.GONE);
        }
        this.ipDomainLayout = (RelativeLayout)layout.findViewById(R.id.reg_type_ipdomain_layout);
        this.ipServerLayout = (RelativeLayout)layout.findViewById(R.id.reg_type_ipserver_layout);
        this.hiddnsTag = (ImageView)layout.findViewById(R.id.reg_type_hiddns_tag);
        this.ipDomainTag = (ImageView)layout.findViewById(R.id.reg_type_ipdomain_tag);
        this.ipServerTag = (ImageView)layout.findViewById(R.id.reg_type_ipserver_tag);
        this.regTypeCancelButton = (Button)layout.findViewById(R.id.reg_type_cancel);
        RegTypeClickListener regClickListener = new RegTypeClickListener(this);
        this.hiddnsLayout.setOnClickListener(regClickListener);
        this.ipDomainLayout.setOnClickListener(regClickListener);
        this.ipServerLayout.setOnClickListener(regClickListener);
        this.regTypeCancelButton.setOnClickListener(regClickListener);
        // The popup is as wide as the screen, wraps its content height and is not focusable.
        this.regTypePopup = new PopupWindow(layout, this.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        this.regTypePopup.setAnimationStyle(R.style.PopupAnimation);
        // The mask view is inflated once and kept for the whole activity.
        this.maskView = LayoutInflater.from(this).inflate(R.layout.empty_mask_layout, null);
        this.maskView.setVisibility(View.GONE);
        this.rootLayout.addView(this.maskView);
        this.maskView.setOnClickListener(new MaskClickListener(this));
        this.regTypePopup.setOnDismissListener(new PopupDismissListener(this));
        // Runs last because it needs every view above, and the popup, already bound.
        this.refreshForAction();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret = true;

        // The back key is always consumed here. Any other key goes to the base class.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (this.exitAfterActivate) {
                this.finish();
            } else {
                this.confirmExit();
            }
        } else {
            ret = super.onKeyUp(keyCode, event);
        }

        return ret;
    }

}
