package com.elvoro.iVMS4520.data.dao;

import android.content.Context;

import com.elvoro.iVMS4520.database.model.ChannelInfo;
import com.elvoro.iVMS4520.database.model.DeviceConfig;
import com.elvoro.iVMS4520.database.model.DeviceInfo;
import com.elvoro.iVMS4520.database.model.NamedItem;
import com.elvoro.iVMS4520.database.model.SelectedChannel;
import com.elvoro.iVMS4520.database.model.StreamConfig;
import com.elvoro.iVMS4520.database.model.WifiQrcode;
import com.elvoro.iVMS4520.entity.PlaybackTask;
import com.elvoro.iVMS4520.entity.RecordPage;

import java.util.ArrayList;

/**
 * Persistence contract for the app's tables: devices with their channels, alarm-host subsystems
 * and zones, favorites with their items, selected channels, Wi-Fi QR codes and cloud devices.
 */
public interface AlarmDao {
	public boolean initDatabase(Context context);
	public boolean deleteCloudDevices();
	public boolean deleteReservedFavoriteItems();
	public boolean deleteSelectedChannels();
	
	/**
	 * Cloud devices are saved and updated as whole records, but deletion goes by serial alone.
	 */
	public long saveCloudDevice(DeviceInfo deviceInfo);
	public boolean deleteSelectedChannelsByName(String name);
	public boolean deleteFavoriteItemsByReserve1(String reserve1);
	public boolean deleteCloudDevice(String serial);
	public boolean deleteSubSystems(DeviceConfig device);
	public boolean deleteFavoriteItemsByDeviceId(long deviceId);
	public boolean updateCloudDevice(DeviceInfo deviceInfo);
	public ArrayList<DeviceInfo> queryCloudDevices();
	
	/**
	 * A favorite is saved together with its item list in one call, and queryFavoriteItems reads
	 * that list back by favorite id.
	 */
	public long saveFavorite(NamedItem favorite, ArrayList<ChannelInfo> items);
	public boolean deleteDevice(long deviceId);
	public ArrayList<NamedItem> queryFavorites();
	public ArrayList<ChannelInfo> queryFavoriteItems(long favoriteId);
	
	/**
	 * A device is saved together with its channel list, and querySubSystems reads an alarm host's
	 * subsystems back.
	 */
	public long saveDevice(DeviceConfig device, ArrayList<StreamConfig> channels);
	public boolean updateDevice(DeviceConfig device);
	public boolean saveSubSystems(ArrayList<PlaybackTask> subSystems);
	public boolean clearSubSystemZones(PlaybackTask subSystem);
	public ArrayList<PlaybackTask> querySubSystems(DeviceConfig host);
	
	public long saveSelectedChannel(SelectedChannel channel);
	public boolean updateSelectedChannel(SelectedChannel channel);
	public ArrayList<SelectedChannel> querySelectedChannels();
	
	public boolean updateZone(RecordPage zone);
	public boolean saveZones(ArrayList<RecordPage> zones);
	public ArrayList<RecordPage> queryZones(PlaybackTask subSystem);
	
	public long saveWifiQrcode(WifiQrcode qrcode);
	public boolean deleteSelectedChannelsByDeviceId(long deviceId);
	public boolean updateWifiQrcode(WifiQrcode qrcode);
	public ArrayList<WifiQrcode> queryWifiQrcodes();
	
	public boolean saveChannel(StreamConfig channel);
	public boolean updateChannel(StreamConfig channel);
	public boolean deleteSelectedChannel(long id);
	public boolean deleteFavorite(long id);
	public boolean deleteWifiQrcode(long id);
	
	public ArrayList<StreamConfig> queryChannels(long deviceId);
	public ArrayList<DeviceConfig> queryDevices();
	
}
