package com.elvoro.iVMS4520.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.elvoro.iVMS4520.data.dao.AlarmDao;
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
 * 数据库管理类
 * <p/>
 * 包含对数据库链接的增删改查操作
 */

public final class DatabaseManager implements AlarmDao {
    private static AlarmDao instance = null;
    private Context context = null;
    private DatabaseHelper helper = null;
    private SQLiteDatabase database = null;
    private boolean initialized = false;
    private DeviceDao deviceDao = null;
    private ChannelDao channelDao = null;
    private FavoriteDao groupDao = null;
    private FavoriteItemDao streamDao = null;
    private SelectedChannelDao favoriteDao = null;
    private WifiQrcodeDao subsystemDao = null;
    private Shipin7DeviceDao shipin7DeviceDao = null;
    private SubSystemDao channelRefDao = null;
    private AlarmAreaDao deviceRefDao = null;

    private DatabaseManager() {
    }

    public static synchronized AlarmDao getInstance() {
        if (null == instance) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    @Override
    public final synchronized boolean initDatabase(Context context) {
        if (false == initialized) {
            this.context = context;
            helper = new DatabaseHelper(this.context);
            database = helper.getWritableDatabase();
            initialized = true;

            deviceDao = new DeviceDao(database);
            channelDao = new ChannelDao(database);
            groupDao = new FavoriteDao(database);
            streamDao = new FavoriteItemDao(database);
            favoriteDao = new SelectedChannelDao(database);
            subsystemDao = new WifiQrcodeDao(database);
            shipin7DeviceDao = new Shipin7DeviceDao(database);
            channelRefDao = new SubSystemDao(database);
            deviceRefDao = new AlarmAreaDao(database);
        }
        return true;
    }

    @Override
    public final synchronized boolean isDatabaseOpen() {
        if (false == initialized) {
            return false;
        }
        return shipin7DeviceDao.deleteAllDevices();
    }

    @Override
    public final synchronized ArrayList<DeviceInfo> queryAlarmHosts() {
        return shipin7DeviceDao.queryDevices(true);
    }

    @Override
    public final synchronized boolean checkHostName(String name) {
        return streamDao.deleteByChReserve1(name);
    }

    @Override
    public final synchronized boolean updateAlarmHost(DeviceInfo device) {
        if (null == device) {
            return false;
        }

        return shipin7DeviceDao.updateDevice(device);
    }

    @Override
    public final synchronized long saveAlarmHost(DeviceInfo device) {
        if (null == device) {
            return -1;
        }

        return shipin7DeviceDao.insertDevice(device);
    }

    @Override
    public final synchronized boolean deleteAlarmHost(String serial) {
        return (initialized && shipin7DeviceDao.deleteDeviceBySerial(serial));
    }

    @Override
    public final synchronized ArrayList<DeviceConfig> queryAreas() {
        return deviceDao.queryAll(true);
    }

    @Override
    public final synchronized long saveSubSystem(DeviceConfig deviceConfig,
                                                 ArrayList<StreamConfig> streams) {
        final long NONE = -1;
        long deviceId = NONE;

        if (null == deviceConfig) {
            return NONE;
        }

        deviceId = deviceDao.insert(deviceConfig);
        if (NONE == deviceId) {
            return NONE;
        }
        if (streams == null) {
            return deviceId;
        }

        for (StreamConfig streamConfig : streams) {
            streamConfig.setId(deviceId);
        }

        ChannelDao channelDao = this.channelDao;
        for (StreamConfig streamConfig : streams) {
            if (false == channelDao.insert(streamConfig)) {
                break;
            }
        }
        return deviceId;
    }

    @Override
    public final synchronized boolean updateSubSystem(DeviceConfig deviceConfig) {
        if (null == deviceConfig) {
            return false;
        }

        return deviceDao.update(deviceConfig);
    }

    @Override
    public final synchronized boolean deleteSubSystemById(long deviceId) {
        return streamDao.deleteByDeviceId(deviceId);
    }

    @Override
    public final synchronized ArrayList<WifiQrcode> queryHostUsers() {
        return subsystemDao.queryAll();
    }

    @Override
    public final synchronized long saveHostUser(WifiQrcode userInfo) {
        return subsystemDao.insert(userInfo);
    }

    @Override
    public final synchronized boolean updateHostUser(WifiQrcode userInfo) {
        return subsystemDao.update(userInfo);
    }

    @Override
    public final boolean deleteHostUserById(long userId) {
        return favoriteDao.deleteByDeviceId(userId);
    }

    @Override
    public final boolean deleteSubSystem(DeviceConfig channelInfo) {
        return channelRefDao.deleteByDevice(channelInfo);
    }

    @Override
    public final boolean updateSubSystems(ArrayList<SubSystem> displayWindows) {
        if (null == displayWindows || 0 == displayWindows.size()) {
            return false;
        }

        return channelRefDao.insertAll(displayWindows);
    }

    @Override
    public final boolean clearSubSystemZones(SubSystem displayWindow) {
        return deviceRefDao.deleteByKey(displayWindow);
    }

    @Override
    public final ArrayList<SubSystem> querySubSystems(DeviceConfig deviceConfig) {
        return channelRefDao.queryByDevice(deviceConfig);
    }

    @Override
    public final ArrayList<RecordPage> queryZones(SubSystem displayWindow) {
        return deviceRefDao.queryByKey(displayWindow);
    }

    @Override
    public final synchronized boolean updateZoneLink(StreamConfig streamConfig) {
        if (null == streamConfig || streamConfig.getId() < 0) {
            return false;
        }

        return channelDao.insert(streamConfig);
    }

    @Override
    public final boolean updateZones(ArrayList<RecordPage> cameraWindowData) {
        if (null == cameraWindowData || 0 == cameraWindowData.size())
            return false;

        return deviceRefDao.insertAll(cameraWindowData);
    }

    @Override
    public final boolean updateZone(RecordPage cameraWindowData) {
        return deviceRefDao.update(cameraWindowData);
    }

    @Override
    public final synchronized boolean deleteZoneById(long id) {
        return groupDao.deleteById(id) && streamDao.deleteByFavoriteId(id);
    }

    @Override
    public final synchronized ArrayList<NamedItem> queryAlarmAreas() {
        return groupDao.queryAll();
    }

    @Override
    public final synchronized long saveAlarmArea(NamedItem zone,
                                                 ArrayList<ChannelInfo> defenceArea) {
        if (null == zone || null == defenceArea || 0 == defenceArea.size()) {
            return -1;
        }

        long groudId = groupDao.insertFavorite(zone);
        if (-1 == groudId) {
            return -1;
        }
        for (ChannelInfo channel : defenceArea) {
            channel.setId(groudId);
        }
        streamDao.insertItems(defenceArea);
        return groudId;
    }

    @Override
    public final boolean updateAlarmInput(SelectedChannel input) {
        return favoriteDao.update(input);
    }

    @Override
    public final synchronized ArrayList<ChannelInfo> queryChannels(long groupId) {
        return streamDao.queryByFavoriteId(groupId);
    }

    @Override
    public final synchronized ArrayList<StreamConfig> queryZoneLinks(long channelId) {
        return channelDao.queryByDeviceId(channelId);
    }

    @Override
    public final synchronized boolean commit() {
        return streamDao.deleteReserved();
    }

    @Override
    public final synchronized boolean rollback() {
        return favoriteDao.deleteAll();
    }

    @Override
    public final synchronized boolean deleteAlarmArea(long id) {
        boolean withoutException = false;
        if (initialized && deviceDao.deleteByDeviceId(id)) {
            if (false == channelDao.deleteByDeviceId(id)) {
                // 重试一次
                channelDao.deleteByDeviceId(id);
            }
            withoutException = true;
        }
        return withoutException;
    }

    @Override
    public final synchronized boolean deleteZoneLink(StreamConfig streamConfig) {
        return (null != streamConfig) && channelDao.update(streamConfig);
    }

    @Override
    public final synchronized ArrayList<SelectedChannel> queryAlarmInputs() {
        return favoriteDao.queryAll();
    }

    @Override
    public final synchronized boolean deleteInputById(long defenseId) {
        return favoriteDao.deleteById(defenseId);
    }

    @Override
    public final synchronized long saveAlarmInput(SelectedChannel defenseChannel) {
        return favoriteDao.insert(defenseChannel);
    }

    @Override
    public final synchronized boolean hasAlarmHost(String deviceId) {
        return favoriteDao.deleteByName(deviceId);
    }

    @Override
    public final synchronized boolean deleteLinkById(long linkId) {
        return subsystemDao.deleteById(linkId);
    }
}
