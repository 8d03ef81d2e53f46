package com.elvoro.iVMS4520.data.dao;

import android.content.Context;

import com.elvoro.iVMS4520.database.model.ChannelInfo;
import com.elvoro.iVMS4520.database.model.DeviceConfig;
import com.elvoro.iVMS4520.database.model.DeviceInfo;
import com.elvoro.iVMS4520.database.model.NamedItem;
import com.elvoro.iVMS4520.database.model.SelectedChannel;
import com.elvoro.iVMS4520.database.model.StreamConfig;
import com.elvoro.iVMS4520.database.model.WifiQrcode;
import com.elvoro.iVMS4520.entity.SubSystem;
import com.elvoro.iVMS4520.entity.RecordPage;

import java.util.ArrayList;

/**
 * Persistence contract for alarm-host data: hosts, areas with their channels, subsystems with
 * their zones, alarm inputs, zones, host users and zone links.
 */
public interface AlarmDao {
	public boolean initDatabase(Context context);
	public boolean isDatabaseOpen();
	public boolean commit();
	public boolean rollback();
	
	/**
	 * Hosts are saved and updated as whole records, but lookup and deletion go by serial alone.
	 */
	public long saveAlarmHost(DeviceInfo deviceInfo);
	public boolean hasAlarmHost(String serial);
	public boolean checkHostName(String name);
	public boolean deleteAlarmHost(String serial);
	public boolean deleteSubSystem(DeviceConfig subSystem);
	public boolean deleteSubSystemById(long id);
	public boolean updateAlarmHost(DeviceInfo deviceInfo);
	public ArrayList<DeviceInfo> queryAlarmHosts();
	
	/**
	 * An area is saved together with its detector list in one call, and queryChannels reads that
	 * list back by area id.
	 */
	public long saveAlarmArea(NamedItem area, ArrayList<ChannelInfo> detectorList);
	public boolean deleteAlarmArea(long areaId);
	public ArrayList<NamedItem> queryAlarmAreas();
	public ArrayList<ChannelInfo> queryChannels(long areaId);
	
	/**
	 * A subsystem is saved together with its zone list, and querySubSystems reads subsystems back
	 * per host.
	 */
	public long saveSubSystem(DeviceConfig subSystem, ArrayList<StreamConfig> zoneList);
	public boolean updateSubSystem(DeviceConfig subSystem);
	public boolean updateSubSystems(ArrayList<SubSystem> subSystems);
	public boolean clearSubSystemZones(SubSystem subSystem);
	public ArrayList<SubSystem> querySubSystems(DeviceConfig host);
	
	public long saveAlarmInput(SelectedChannel alarmpu);
	public boolean updateAlarmInput(SelectedChannel alarmpu);
	public ArrayList<SelectedChannel> queryAlarmInputs();
	
	public boolean updateZone(RecordPage zone);
	public boolean updateZones(ArrayList<RecordPage> zones);
	public ArrayList<RecordPage> queryZones(SubSystem ipc);
	
	public long saveHostUser(WifiQrcode customer);
	public boolean deleteHostUserById(long id);
	public boolean updateHostUser(WifiQrcode customer);
	public ArrayList<WifiQrcode> queryHostUsers();
	
	public boolean updateZoneLink(StreamConfig zoneLink);
	public boolean deleteZoneLink(StreamConfig zoneLink);
	public boolean deleteInputById(long id);
	public boolean deleteZoneById(long id);
	public boolean deleteLinkById(long id);
	
	public ArrayList<StreamConfig> queryZoneLinks(long zoneId);
	public ArrayList<DeviceConfig> queryAreas();
	
}
