/*
 * Backs a list of alarm records and hosts the dialogs opened from its rows. getView resolves each
 * alarm's device by the alarm's address and maps the numeric status to a localized label. It then
 * builds a title whose form depends on whether the device exists, whether it is an alarm host, and
 * the status, and decides whether the linkage icon is visible. Tapping an icon runs
 * AlarmLinkageClickListener, which calls back into findRegion, the title formatters,
 * isSimpleAlarm, bindLinkageClicks and showAddDevicePrompt. The linkage and prompt dialogs are
 * kept in package fields so the click listeners in this package can reach and dismiss them.
 */
package com.elvoro.iVMS4520.ui.control.alarm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.common.constant.ConnectType;
import com.elvoro.iVMS4520.c.device.DeviceManager;
import com.elvoro.iVMS4520.entity.Device;
import com.elvoro.iVMS4520.entity.DownloadTask;
import com.elvoro.iVMS4520.entity.PlaybackTask;
import com.elvoro.iVMS4520.entity.RecordItem;
import com.elvoro.iVMS4520.entity.RecordPage;
import com.elvoro.iVMS4520.entity.channel.ChannelInfo;
import com.elvoro.iVMS4520.ui.component.ConfirmDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

public final class AlarmListAdapter extends BaseAdapter
{
    /**
     * Holds the caller's list itself. setAlarms clears and refills this same instance, so the
     * caller's reference sees every change.
     */
    private final LinkedList<DownloadTask> alarms;
    /**
     * Used for inflation, resources and dialogs. AlarmChannelClickListener casts it to
     * RootActivity, so it must be that activity for live view to start.
     */
    final Context context;
    /**
     * Replaced by a new Device on each showAddDevicePrompt call that finds a record item, then
     * prefilled from that item. It is package-visible for the listeners of this package.
     */
    Device device;
    
    /**
     * Shared by every row together with date, which getView resets to each alarm's end time before
     * formatting. Both are reused across rows rather than allocated per row.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
    
    private final Date date = new Date();
    /**
     * Overwritten on each getView call, so it holds the device of the row rendered last, not of
     * any particular alarm.
     */
    private Device currentDevice;
    
    /**
     * Created on each icon tap by AlarmLinkageClickListener and dismissed by the channel listener.
     * It is null until the first tap.
     */
    Dialog linkageDialog;
    /**
     * Replaced on each showAddDevicePrompt call that reaches a record item.
     */
    ConfirmDialog promptDialog;
    
    public AlarmListAdapter(Context context, LinkedList<DownloadTask> list)
    {
        this.context = context;
        this.alarms = list;
    }
            
    /**
     * A null device gives null. Otherwise the zone is looked up by the alarm's priority through
     * DeviceManager.
     */
    static RecordPage findRegion(Device device, DownloadTask alarm)
    {
        if (device == null)
        {
            return null;
        }
        
        return DeviceManager.getInstance().findZone(device, alarm.getPriority());
    }
    
    /**
     * For example, user "admin" and label "PIR" give "admin [PIR]".
     */
    private static String formatTitle(String user, String describle)
    {
        return String.format("%s [%s]", user, describle);
    }
    
    /**
     * For example, ("admin", "Zone 1", "PIR") gives "admin - Zone 1 [PIR]". When no zone name was
     * found, the middle part is empty.
     */
    protected static String formatLinkedTitle(String user, String linkedName, String describle)
    {
        return String.format("%s - %s [%s]", user, linkedName, describle);
    }
    
    /**
     * Same layout as formatLinkedTitle. Callers pass the alarm's storage path, which getView fills
     * with the channel name.
     */
    protected static String formatTitleDetail(String user, String detailName, String describle)
    {
        return String.format("%s - %s [%s]", user, detailName, describle);
    }
    
    /**
     * Builds and shows a fresh alert dialog on each call. Its cancel text gets a listener that
     * holds this dialog, so that listener can close the dialog.
     */
    final void showAlertDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setInverseBackgroundForced(true);
        View dialogView = LayoutInflater.from(this.context).inflate(R.layout.alarm_alert_dialog, null);
        builder.setView(dialogView);
        Dialog dialog = builder.create();
        dialog.show();
        TextView cancelTextView = (TextView) dialogView.findViewById(R.id.alarm_alert_dialog_cancel_textview);
        cancelTextView.setOnClickListener(new DialogDismissClickListener(this, dialog));
    }

    /**
     * True for status 0 and 2 to 10. Status 1 and everything from 11 up are false. For example,
     * status 1 on an alarm host goes down the zone path in the linkage listener, while getView
     * gives it its own title first.
     */
    static boolean isSimpleAlarm(DownloadTask alarm)
    {
        return alarm.getStatus() == 0 ||
        		alarm.getStatus() == 2 ||
        		alarm.getStatus() == 3 ||
        		alarm.getStatus() == 4 ||
        		alarm.getStatus() == 5 ||
        		alarm.getStatus() == 6 ||
        		alarm.getStatus() == 7 ||
        		alarm.getStatus() == 8 ||
        		alarm.getStatus() == 9 ||
        		alarm.getStatus() == 10;
    }
    
    /**
     * LinkedList.get walks the list to the position, and it throws for a position outside 0 to
     * size - 1.
     */
    public final DownloadTask getAlarm(int position)
    {
        return this.alarms.get(position);
    }
    
    /**
     * A null or empty region leads to the plain alert dialog. Otherwise the first record item's
     * type chooses the connection kind that the new device is prefilled with before the prompt
     * opens.
     */
    protected final void showAddDevicePrompt(RecordPage region)
    {
        // Each call fills a new device, so no value of an earlier call stays.
        device = new Device();
        
        // copyItems is called once to check the size and again to take element 0. Only the first
        // item is ever used.
        RecordItem item = (region == null || region.copyItems().size() <= 0) ? null : region.copyItems().get(0);
        if (item == null)
        {
            showAlertDialog();
        }
        else
        {
            // 无匹配，弹出提示框
            if (item.getType() == 1)
            {
                // Type 1: the prompt shows the item's data key. The device gets the IPSERVER
                // connection, the fixed port 8000, and the server port, login and domain fields
                // read from the item.
                promptDialog = new ConfirmDialog(context, context.getResources().getString(R.string.kPrompt),
                            context.getResources().getString(R.string.kPleaseAddDevices), item.getDataKey(),
                            context.getResources().getString(R.string.kConfirm),
                            context.getResources().getString(R.string.kCancel));
                    
                // 预填充设备id信息等
                device.setConnectType(ConnectType.IPSERVER);
                device.setDdnsAddress(item.getOwnerName());
                device.setPort(8000);
                device.setServerPort(item.getOwnerId());
                device.setUserName(item.getAliasText());
                device.setLoginPassword(item.getRemarkText());
                device.setDdnsDomain(item.getDataKey());
            }
            else if (item.getType() == 2)
            {
                // Type 2: the same prompt and the same prefilled fields as type 1, but with the
                // DDNS connection type.
                promptDialog = new ConfirmDialog(context, context.getResources().getString(R.string.kPrompt),
                            context.getResources().getString(R.string.kPleaseAddDevices), item.getDataKey(),
                            context.getResources().getString(R.string.kConfirm),
                            context.getResources().getString(R.string.kCancel));
                    
                // 预填充设备id信息等
                device.setConnectType(ConnectType.DDNS);
                device.setDdnsAddress(item.getOwnerName());
                device.setServerPort(item.getOwnerId());
                device.setPort(8000);
                device.setUserName(item.getAliasText());
                device.setLoginPassword(item.getRemarkText());
                device.setDdnsDomain(item.getDataKey());
            }
            else
            {
                // Any other type: IP_DOMAIN. Match mode 0 takes the host from the name key; any
                // other mode takes the serial key. The port comes from the item's channel index,
                // and the prompt shows the chosen host.
                device.setConnectType(ConnectType.IP_DOMAIN);
                if (item.getMatchMode() == 0)
                {
                    device.setHost(item.getNameKey());
                }
                else
                {
                    device.setHost(item.getSerialKey());
                }
                device.setLoginPassword(item.getRemarkText());
                device.setPort(item.getChannelIndex());
                device.setUserName(item.getAliasText());

                promptDialog = new ConfirmDialog(context, context.getResources().getString(R.string.kPrompt),
                        context.getResources().getString(R.string.kPleaseAddDevices), device.getHost(),
                        context.getResources().getString(R.string.kConfirm),
                        context.getResources().getString(R.string.kCancel));
            }
            
            // Every branch that reaches here has assigned promptDialog. The listener receives this
            // adapter, through which the prefilled device field is reachable.
            promptDialog.show();
            promptDialog.setListener(new AlarmDeviceActionListener(this));
        }
    }
    
    /**
     * Each call attaches new listeners to the four dialog texts. The channel may be null, in which
     * case the live option shows the alert dialog instead of starting live view.
     */
    protected final void bindLinkageClicks(Device parentDevice, ChannelInfo channel, TextView liveTextView, TextView playbackTextView, 
                                           TextView memoryRecheckTextView, DownloadTask alarm, TextView cancelTextView)
    {
        liveTextView.setOnClickListener(new AlarmChannelClickListener(this, channel));
        
        playbackTextView.setOnClickListener(new AlarmPlaybackClickListener(this, channel, alarm, parentDevice));
        memoryRecheckTextView.setOnClickListener(new AlarmMemoryChannelClickListener(this, channel));
        
        cancelTextView.setOnClickListener(new AlarmDismissClickListener(this));
    }
    
    /**
     * Copies the contents into the held list. If the adapter's own list is passed in, clear
     * empties it before addAll, so the list ends up empty.
     */
    public final void setAlarms(LinkedList<DownloadTask> newAlarms)
    {
        this.alarms.clear();
        this.alarms.addAll(newAlarms);
        notifyDataSetChanged();
    }
    
    /**
     * Counts the held list, so it follows every change made through setAlarms or through the
     * caller's reference.
     */
    @Override
    public final int getCount()
    {
        return this.alarms.size();
    }

    @Override
    public final Object getItem(int index)
    {
        return getAlarm(index);
    }

    /**
     * The id is just the position, so ids do not follow an alarm when the list is refilled.
     */
    @Override
    public final long getItemId(int index)
    {
        return index;
    }

    /**
     * Recycles rows through a holder kept in the view's tag. Each call resolves the row's device,
     * labels the status, builds the title, sets the color and time, decides icon visibility, and
     * rebinds the icon's click.
     */
    @Override
    public final View getView(int index, View convertView, ViewGroup parent)
    {
        AlarmDialogViewHolder holder;
        // New row: the holder is created and its child views are looked up once. Recycled rows
        // reuse them through the tag.
        if (convertView == null)
        {
            holder = new AlarmDialogViewHolder(this);
            convertView = LayoutInflater.from(this.context).inflate(R.layout.alarm_list_item, null);
            convertView.setTag(holder);
            
            holder.titleView = (TextView) convertView.findViewById(R.id.alarm_describle_textview);
            holder.contentView = (TextView) convertView.findViewById(R.id.alarm_time_textview);
            holder.iconView = (ImageView) convertView.findViewById(R.id.alarm_link_imageview);
            holder.divider = convertView.findViewById(R.id.alarm_link_divider_line);
        }
        else
        {
            holder = (AlarmDialogViewHolder) convertView.getTag();
        }
        
        DownloadTask alarm = getAlarm(index);
        
        // May be null when no registered device has the alarm's address. Every branch below
        // handles that case.
        currentDevice = DeviceManager.getInstance().getDeviceBySerial(alarm.getAddress());
        
        // recordable is the alarm-host result for this row's device. It steers both the title and
        // the icon logic.
        boolean recordable = DeviceManager.getInstance().isAlarmHost(currentDevice);
        // This local variable hides the device field, which belongs to showAddDevicePrompt.
        Device device=currentDevice;
        int alarmType = alarm.getStatus();
        String describle = null;
        Resources resources = context.getResources();
        // Each status from 0 to 76 has its own label, and status 10 uses a fixed literal. Any
        // other value falls to the file name at the end.
        if (alarmType == 0)
        {
        	describle = resources.getString(R.string.kMotionDetectionAlarm);
        } else if (alarmType == 1){
        	describle = resources.getString(R.string.kIOAlarm);
        } else if (alarmType == 3){
        	describle = resources.getString(R.string.kShelterAlarm);
        } else if (alarmType == 2){
            describle = resources.getString(R.string.kVideoLossAlarm);
        } else if (alarmType == 3){
        	describle = resources.getString(R.string.kShelterAlarm);
        } else if (alarmType == 4) {
        	describle = resources.getString(R.string.kFaceDetectionAlarm);
        } else if (alarmType == 5) {
        	describle = resources.getString(R.string.kDefocusAlarm);
        } else if (alarmType == 6) {
        	describle = resources.getString(R.string.kAudioExceptionAlarm);
        } else if (alarmType == 7) {
        	describle = resources.getString(R.string.kSceneChangeDetectionAlarm);
        } else if (alarmType == 8) {
        	describle = resources.getString(R.string.kFieldDetectionAlarm);
        } else if (alarmType == 9) {
        	describle = resources.getString(R.string.kLineDetectionAlarm);
        } else if (alarmType == 10) {
        	describle = "PIR";  
        } else if (alarmType == 11){
        	describle = resources.getString(R.string.kAlarmTrig);
        } else if (alarmType == 12){
        	describle = resources.getString(R.string.kAlarmRest);
        } else if (alarmType == 13){
        	describle = resources.getString(R.string.kAudio24Trig);
        } else if (alarmType == 14){
        	describle = resources.getString(R.string.kAudio24Rest);
        } else if (alarmType == 15){
        	describle = resources.getString(R.string.kEnterexitTrig);
        } else if (alarmType == 16){
        	describle = resources.getString(R.string.kEnterexitRest);
        } else if (alarmType == 17){
        	describle = resources.getString(R.string.kInternalTrig);
        } else if (alarmType == 18){
        	describle = resources.getString(R.string.kInternalRest);
        } else if (alarmType == 19){
        	describle = resources.getString(R.string.kFireTrig);
        } else if (alarmType == 20){
        	describle = resources.getString(R.string.kFireRest);
        } else if (alarmType == 21){
        	describle = resources.getString(R.string.kPerimeterTrig);
        } else if (alarmType == 22){
        	describle = resources.getString(R.string.kPerimeterRest);
        } else if (alarmType == 23){
        	describle = resources.getString(R.string.kSilent24Trig);
        } else if (alarmType == 24){
        	describle = resources.getString(R.string.kSilent24rest);
        } else if (alarmType == 25){
        	describle = resources.getString(R.string.kCallhelp);
        } else if (alarmType == 26){
        	describle = resources.getString(R.string.kAux24Trig);
        } else if (alarmType == 27){
        	describle = resources.getString(R.string.kAux24Rest);
        } else if (alarmType == 28){
        	describle = resources.getString(R.string.kVib24Trig);
        } else if (alarmType == 29){
        	describle = resources.getString(R.string.kVib24Rest);
        } else if (alarmType == 30){
        	describle = resources.getString(R.string.kSensorDemol);
        } else if (alarmType == 31){
        	describle = resources.getString(R.string.kSensorRecov);
        } else if (alarmType == 32){
        	describle = resources.getString(R.string.kSoftEmergTrig);
        } else if (alarmType == 33){
        	describle = resources.getString(R.string.kSoftFireTrig);
        } else if (alarmType == 34){
        	describle = resources.getString(R.string.kSoftBanditTrig);
        } else if (alarmType == 35){
        	describle = resources.getString(R.string.kHostageReport);
        } else if (alarmType == 36){
        	describle = resources.getString(R.string.kDevTampering);
        } else if (alarmType == 37){
        	describle = resources.getString(R.string.kDevTamperRecov);
        } else if (alarmType == 38){
        	describle = resources.getString(R.string.kACDown);
        } else if (alarmType == 39){
        	describle = resources.getString(R.string.kACRecov);
        } else if (alarmType == 40){
        	describle = resources.getString(R.string.kLowBatVol);
        } else if (alarmType == 41){
        	describle = resources.getString(R.string.kNorBatVol);
        } else if (alarmType == 42){
        	describle = resources.getString(R.string.kTelDiscon);
        } else if (alarmType == 43){
        	describle = resources.getString(R.string.kTelRecov);
        } else if (alarmType == 44){
        	describle = resources.getString(R.string.kXBUSDiscon);
        } else if (alarmType == 45){
        	describle = resources.getString(R.string.kXBUSRecov);
        } else if (alarmType == 46){
        	describle = resources.getString(R.string.kKeyboardDisconn);
        } else if (alarmType == 47){
        	describle = resources.getString(R.string.kKeyboardRecov);
        } else if (alarmType == 48){
        	describle = resources.getString(R.string.kKBUSTrigDiscon);
        } else if (alarmType == 49){
        	describle = resources.getString(R.string.kKBUSTrigRecov);
        } else if (alarmType == 50){
        	describle = resources.getString(R.string.kAutoArmFail);
        } else if (alarmType == 51){
        	describle = resources.getString(R.string.kAutoDisarmFail);
        } else if (alarmType == 52){
        	describle = resources.getString(R.string.kWirelessExcep);
        } else if (alarmType == 53){
        	describle = resources.getString(R.string.kWirelessRecov);
        } else if (alarmType == 54){
        	describle = resources.getString(R.string.kSIMExcep);
        } else if (alarmType == 55){
        	describle = resources.getString(R.string.kSIMRecov);
        } else if (alarmType == 56){
        	describle = resources.getString(R.string.kHostReset);
    	} else if (alarmType == 57){
    		describle = resources.getString(R.string.kAlarmDisarm);
    	} else if (alarmType == 58){
    		describle = resources.getString(R.string.kAlarmArm);
    	} else if (alarmType == 59){
    		describle = resources.getString(R.string.kAutoDisarm);
    	} else if (alarmType == 60){
    		describle = resources.getString(R.string.kAutoArm);
    	} else if (alarmType == 61){
    		describle = resources.getString(R.string.kClearAlarmHostAlarm);
    	} else if (alarmType == 62){
    		describle = resources.getString(R.string.kInstantArm);
    	} else if (alarmType == 63){
    		describle = resources.getString(R.string.kKeyDisarm);
    	} else if (alarmType == 64){
    		describle = resources.getString(R.string.kKeyArm);
    	} else if (alarmType == 65){
    		describle = resources.getString(R.string.kStayArm);
    	} else if (alarmType == 66){
    		describle = resources.getString(R.string.kForcedArm);
    	} else if (alarmType == 67){
    		describle = resources.getString(R.string.kBypassAlarm);
    	} else if (alarmType == 68){
    		describle = resources.getString(R.string.kBypassRecov);
    	} else if (alarmType == 69){
    		describle = resources.getString(R.string.kGrpBypass);
    	} else if (alarmType == 70){
    		describle = resources.getString(R.string.kGrpBypassRecov);
    	} else if (alarmType == 71){
    		describle = resources.getString(R.string.kManualRep);
        } else if (alarmType == 72){
        	describle = resources.getString(R.string.kTimingRep);
    	} else if (alarmType == 74){
    		describle = resources.getString(R.string.kSingleArm);
    	} else if( alarmType == 73){
    		describle = resources.getString(R.string.kSingleDisarm); 
    	} else if( alarmType == 75){
    	    describle = resources.getString(R.string.kHardDiskFull);
        } else if( alarmType == 76){
            describle = resources.getString(R.string.kHardDiskABNormal);
        } else {
            // Status outside 0 to 76, for example 80: the file name is shown as the label.
            describle = alarm.getFileName();
        }
        String title;
        
        // The time and icon logic below still run for a row whose title is empty.
        if (device == null) // 没有对应设备
        {
            title = "";
        }
        else
        {
            // Copies the channel name into the alarm's storage path. The detail titles and the
            // linkage dialog read it back, so a row must be rendered before its dialog shows the
            // channel name. When no channel matches, the earlier value stays.
            ChannelInfo channel = device.findChannelByNo(alarm.getPort()); 
            if (channel != null)
            {
                alarm.setStoragePath(channel.getName());
            }
            
            // Checked before recordable, so IO alarms get this title even on alarm hosts. For
            // example, port 3 gives "admin - A3 [label]".
            if (alarmType == 1)
            {
                title = String.format("%s - A%s [%s]", alarm.getUsername(), String.valueOf(alarm.getPort()), describle);
            }
            else if (recordable)
            {
            	// 1) 获取区域命名
                String name = "";
                // Looks for a zone whose index is the alarm's priority minus one, so priority 2
                // matches index 1. The break leaves only the inner loop, so a match in a later
                // task overwrites an earlier one.
                for (PlaybackTask task : device.getTasks())
                {
                    for (RecordPage otherRegion : task.getZones())
                    {
                        // 区域序号比报警中的序号少1
                        if (otherRegion.getIndex() == alarm.getPriority() - 1)
                        {
                            name = otherRegion.getAreaName();
                            break;
                        }
                    }
                }

                // 2) 获取通道名
                if (isSimpleAlarm(alarm)) {
                  // A port above 0 gives the user, the channel name and the label. Port 0 gives
                  // just the user and the label.
                  title = alarm.getPort() > 0 ? 
                	        AlarmListAdapter.formatTitleDetail(alarm.getUsername(), alarm.getStoragePath(), describle) : AlarmListAdapter.formatTitle(alarm.getUsername(), describle);
                } else 
                {
                	int status = alarm.getStatus();
                    // Lists every status from 11 to 76. Together with the simple statuses and
                    // status 1 handled earlier, only values outside 0 to 76 reach the empty title.
                    boolean linkable = status == 11 ||
                                       status == 12 ||
                                       status == 13 ||
                                       status == 14 ||
                                       status == 15 ||
                                       status == 16 ||
                                       status == 17 ||
                                       status == 18 ||
                                       status == 19 ||
                                       status == 20 ||
                                       status == 21 ||
                                       status == 22 ||
                                       status == 23 ||
                                       status == 24 ||
                                       status == 25 ||
                                       status == 26 ||
                                       status == 27 ||
                                       status == 28 ||
                                       status == 29 ||
                                       status == 30 ||
                                       status == 31 ||
                                       status == 32 ||
                                       status == 33 ||
                                       status == 34 ||
                                       status == 35 ||
                                       status == 36 ||
                                       status == 37 ||
                                       status == 38 ||
                                       status == 39 ||
                                       status == 40 ||
                                       status == 41 ||
                                       status == 42 ||
                                       status == 43 ||
                                       status == 44 ||
                                       status == 45 ||
                                       status == 46 ||
                                       status == 47 ||
                                       status == 48 ||
                                       status == 49 ||
                                       status == 50 ||
                                       status == 51 ||
                                       status == 52 ||
                                       status == 53 ||
                                       status == 54 ||
                                       status == 55 ||
                                       status == 56 ||
                                       status == 57 ||
                                       status == 58 ||
                                       status == 59 ||
                                       status == 60 ||
                                       status == 61 ||
                                       status == 62 ||
                                       status == 63 ||
                                       status == 64 ||
                                       status == 65 ||
                                       status == 66 ||
                                       status == 67 ||
                                       status == 68 ||
                                       status == 69 ||
                                       status == 70 ||
                                       status == 71 ||
                                       status == 72 ||
                                       status == 74 ||
                                       status == 73 ||
                                       status == 76 ||
                                       status == 75;
                                       
                    if (linkable)
                    {
                    	// If no zone matched above, name is empty and the title reads "admin -
                    	// [label]".
                    	title = AlarmListAdapter.formatLinkedTitle(alarm.getUsername(), name, describle);
                    }
                    else
                    {
                    	title = "";
                    }
                }
            }
            else
            {
                // Not an alarm host: the same two title forms as the simple-alarm case.
                title = alarm.getPort() > 0 ? 
            	        AlarmListAdapter.formatTitleDetail(alarm.getUsername(), alarm.getStoragePath(), describle) : AlarmListAdapter.formatTitle(alarm.getUsername(), describle);
            }
        }
        
        // The title can be empty when there is no device or the status is unknown to an alarm
        // host.
        holder.titleView.setText(title);

        // The linkage listener marks an alarm finished, after which its row is redrawn in the
        // finished color.
        if (alarm.isFinished())
        {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.text_color_404040));
        }
        else
        {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.bg_title_color));
        }

        // The end time is taken as epoch milliseconds and shown in the yyyy-MM-dd HH:mm:ss format.
        date.setTime(alarm.getEndTime());
        holder.contentView.setText(dateFormat.format(date));

        // The icon and divider show for any non-IO alarm of a device that is not an alarm host,
        // and for simple statuses. Other alarm-host statuses show them only when their zone has
        // items.
        if (alarm.getStatus() != 1)
        {
            if (!recordable) // 单独判定
            {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
            }
            else if (isSimpleAlarm(alarm))
            {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
            }
            else
            {
                // currentDevice is this row's device here, since it was set earlier in this same
                // call.
                RecordPage region = findRegion(currentDevice, alarm);

                if (region != null && region.hasItems())
                {
                    holder.iconView.setVisibility(View.VISIBLE);
                    holder.divider.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.iconView.setVisibility(View.GONE);
                    holder.divider.setVisibility(View.GONE);
                }
            }
        }
        else // IO没有截图
        {
            // Status 1 always hides the icon and divider, whatever the device.
            holder.iconView.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
        }

        // Rebound on each render, even when the icon is hidden, so a recycled row's icon always
        // acts on the alarm it now shows.
        holder.iconView.setOnClickListener(new AlarmLinkageClickListener(this, alarm));
        
        return convertView;
    }
    
}
