/*
 * Single shared access point for all app tables, handed out as AlarmDao. initDatabase opens one
 * writable connection through DatabaseHelper, which runs any create or upgrade, and builds one DAO
 * per table on that connection. Every other method forwards to those DAOs, so none of them may be
 * called before initDatabase. Most methods hold the instance lock, which serializes them on the
 * single connection. A few also coordinate related tables, such as writing a device with its
 * channels or deleting a favorite with its items.
 */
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
import com.elvoro.iVMS4520.entity.PlaybackTask;
import com.elvoro.iVMS4520.entity.RecordPage;

import java.util.ArrayList;

/**
 * 数据库管理类
 * <p/>
 * 包含对数据库链接的增删改查操作
 */

public final class DatabaseManager implements AlarmDao {
    /**
     * Held as the interface type, so callers see only the AlarmDao methods; getInstance creates it
     * lazily under the class lock.
     */
    private static AlarmDao instance = null;
    private Context context = null;
    private DatabaseHelper helper = null;
    private SQLiteDatabase database = null;
    /**
     * Set by the first initDatabase, after which later calls keep the first Context and
     * connection. Only deleteCloudDevices, deleteCloudDevice and deleteDevice check this flag; the
     * other methods use DAO fields that stay null until initialization.
     */
    private boolean initialized = false;
    private DeviceDao deviceDao = null;
    private ChannelDao channelDao = null;
    private FavoriteDao favoriteDao = null;
    private FavoriteItemDao favoriteItemDao = null;
    private SelectedChannelDao selectedChannelDao = null;
    private WifiQrcodeDao wifiQrcodeDao = null;
    private Shipin7DeviceDao shipin7DeviceDao = null;
    private SubSystemDao subSystemDao = null;
    private AlarmAreaDao alarmAreaDao = null;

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
            // getWritableDatabase is where DatabaseHelper.onCreate or onUpgrade runs, so a first
            // launch or an upgrade does all its table work inside this call, on the calling
            // thread.
            database = helper.getWritableDatabase();
            initialized = true;

            // All DAOs share this one connection, so each sees the others' writes immediately.
            deviceDao = new DeviceDao(database);
            channelDao = new ChannelDao(database);
            favoriteDao = new FavoriteDao(database);
            favoriteItemDao = new FavoriteItemDao(database);
            selectedChannelDao = new SelectedChannelDao(database);
            wifiQrcodeDao = new WifiQrcodeDao(database);
            shipin7DeviceDao = new Shipin7DeviceDao(database);
            subSystemDao = new SubSystemDao(database);
            alarmAreaDao = new AlarmAreaDao(database);
        }
        return true;
    }

    @Override
    public final synchronized boolean deleteCloudDevices() {
        if (false == initialized) {
            return false;
        }
        return shipin7DeviceDao.deleteAllDevices();
    }

    @Override
    public final synchronized ArrayList<DeviceInfo> queryCloudDevices() {
        // Passes true so passwords come back decrypted. Returns null rather than an empty list
        // when there are no cloud devices.
        return shipin7DeviceDao.queryDevices(true);
    }

    @Override
    public final synchronized boolean deleteFavoriteItemsByReserve1(String reserve1) {
        return favoriteItemDao.deleteByChReserve1(reserve1);
    }

    @Override
    public final synchronized boolean updateCloudDevice(DeviceInfo device) {
        if (null == device) {
            return false;
        }

        return shipin7DeviceDao.updateDevice(device);
    }

    @Override
    public final synchronized long saveCloudDevice(DeviceInfo device) {
        if (null == device) {
            return -1;
        }

        return shipin7DeviceDao.insertDevice(device);
    }

    @Override
    public final synchronized boolean deleteCloudDevice(String serial) {
        // The initialized check comes first so the DAO is never touched before initDatabase. A
        // serial with no matching row still yields true.
        return (initialized && shipin7DeviceDao.deleteDeviceBySerial(serial));
    }

    @Override
    public final synchronized ArrayList<DeviceConfig> queryDevices() {
        return deviceDao.queryAll(true);
    }

    @Override
    public final synchronized long saveDevice(DeviceConfig deviceConfig,
                                                 ArrayList<StreamConfig> channels) {
        // Returns -1 for a null config or a failed device insert; otherwise it returns the new
        // device id, even if some channels were not stored. For example, with three channels where
        // the second insert fails, the first channel is stored, the third is never attempted, and
        // the device id is still returned.
        final long NONE = -1;
        long deviceId = NONE;

        if (null == deviceConfig) {
            return NONE;
        }

        deviceId = deviceDao.insert(deviceConfig);
        if (NONE == deviceId) {
            return NONE;
        }
        if (channels == null) {
            return deviceId;
        }

        // Every channel gets the new device id before any insert, so the caller's channel objects
        // carry it even when the loop below stops early.
        for (StreamConfig channel : channels) {
            channel.setDeviceId(deviceId);
        }

        ChannelDao channelDao = this.channelDao;
        for (StreamConfig channel : channels) {
            if (false == channelDao.insert(channel)) {
                break;
            }
        }
        return deviceId;
    }

    @Override
    public final synchronized boolean updateDevice(DeviceConfig deviceConfig) {
        if (null == deviceConfig) {
            return false;
        }

        return deviceDao.update(deviceConfig);
    }

    @Override
    public final synchronized boolean deleteFavoriteItemsByDeviceId(long deviceId) {
        return favoriteItemDao.deleteByDeviceId(deviceId);
    }

    @Override
    public final synchronized ArrayList<WifiQrcode> queryWifiQrcodes() {
        return wifiQrcodeDao.queryAll();
    }

    @Override
    public final synchronized long saveWifiQrcode(WifiQrcode qrcode) {
        return wifiQrcodeDao.insert(qrcode);
    }

    @Override
    public final synchronized boolean updateWifiQrcode(WifiQrcode qrcode) {
        return wifiQrcodeDao.update(qrcode);
    }

    @Override
    public final boolean deleteSelectedChannelsByDeviceId(long deviceId) {
        return selectedChannelDao.deleteByDeviceId(deviceId);
    }

    @Override
    public final boolean deleteSubSystems(DeviceConfig device) {
        return subSystemDao.deleteByDevice(device);
    }

    @Override
    public final boolean saveSubSystems(ArrayList<PlaybackTask> subSystems) {
        // An empty list is reported as failure rather than as a successful no-op; saveZones
        // follows the same rule.
        if (null == subSystems || 0 == subSystems.size()) {
            return false;
        }

        return subSystemDao.insertAll(subSystems);
    }

    @Override
    public final boolean clearSubSystemZones(PlaybackTask subSystem) {
        return alarmAreaDao.deleteByKey(subSystem);
    }

    @Override
    public final ArrayList<PlaybackTask> querySubSystems(DeviceConfig deviceConfig) {
        return subSystemDao.queryByDevice(deviceConfig);
    }

    @Override
    public final ArrayList<RecordPage> queryZones(PlaybackTask subSystem) {
        return alarmAreaDao.queryByKey(subSystem);
    }

    @Override
    public final synchronized boolean saveChannel(StreamConfig streamConfig) {
        // A negative device id, such as the -1 that saveDevice returns on failure, is rejected
        // before any insert.
        if (null == streamConfig || streamConfig.getDeviceId() < 0) {
            return false;
        }

        return channelDao.insert(streamConfig);
    }

    @Override
    public final boolean saveZones(ArrayList<RecordPage> zones) {
        if (null == zones || 0 == zones.size())
            return false;

        return alarmAreaDao.insertAll(zones);
    }

    @Override
    public final boolean updateZone(RecordPage zone) {
        return alarmAreaDao.update(zone);
    }

    @Override
    public final synchronized boolean deleteFavorite(long id) {
        // Short-circuit order: the items are removed only when deleting the favorite row reports
        // success, so a failed first delete leaves both in place.
        return favoriteDao.deleteById(id) && favoriteItemDao.deleteByFavoriteId(id);
    }

    @Override
    public final synchronized ArrayList<NamedItem> queryFavorites() {
        return favoriteDao.queryAll();
    }

    @Override
    public final synchronized long saveFavorite(NamedItem favorite,
                                                 ArrayList<ChannelInfo> items) {
        // A favorite with no items is refused, so this method never stores an empty favorite. The
        // result of insertItems is not checked; the id is returned once the favorite row exists.
        if (null == favorite || null == items || 0 == items.size()) {
            return -1;
        }

        long favoriteId = favoriteDao.insertFavorite(favorite);
        if (-1 == favoriteId) {
            return -1;
        }
        for (ChannelInfo item : items) {
            item.setFavoriteId(favoriteId);
        }
        favoriteItemDao.insertItems(items);
        return favoriteId;
    }

    @Override
    public final boolean updateSelectedChannel(SelectedChannel channel) {
        return selectedChannelDao.update(channel);
    }

    @Override
    public final synchronized ArrayList<ChannelInfo> queryFavoriteItems(long favoriteId) {
        return favoriteItemDao.queryByFavoriteId(favoriteId);
    }

    @Override
    public final synchronized ArrayList<StreamConfig> queryChannels(long deviceId) {
        return channelDao.queryByDeviceId(deviceId);
    }

    @Override
    public final synchronized boolean deleteReservedFavoriteItems() {
        return favoriteItemDao.deleteReserved();
    }

    @Override
    public final synchronized boolean deleteSelectedChannels() {
        return selectedChannelDao.deleteAll();
    }

    @Override
    public final synchronized boolean deleteDevice(long id) {
        boolean withoutException = false;
        // Channels are removed only after the device row delete succeeds. A failed channel delete
        // is retried once and its outcome ignored, so the return value reflects only the device
        // row.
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
    public final synchronized boolean updateChannel(StreamConfig streamConfig) {
        return (null != streamConfig) && channelDao.update(streamConfig);
    }

    @Override
    public final synchronized ArrayList<SelectedChannel> querySelectedChannels() {
        return selectedChannelDao.queryAll();
    }

    @Override
    public final synchronized boolean deleteSelectedChannel(long id) {
        return selectedChannelDao.deleteById(id);
    }

    @Override
    public final synchronized long saveSelectedChannel(SelectedChannel channel) {
        return selectedChannelDao.insert(channel);
    }

    @Override
    public final synchronized boolean deleteSelectedChannelsByName(String name) {
        return selectedChannelDao.deleteByName(name);
    }

    @Override
    public final synchronized boolean deleteWifiQrcode(long id) {
        return wifiQrcodeDao.deleteById(id);
    }
}
