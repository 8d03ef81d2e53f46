/*
 * Creates and migrates the app's SQLite file through SQLiteOpenHelper. A fresh install runs
 * onCreate, which builds all nine tables from per-table helpers; each helper assembles one CREATE
 * TABLE statement and returns false instead of throwing. A file stored under an older version runs
 * onUpgrade once with that version. Version 1 is rebuilt from scratch, with its devices carried
 * over through LegacyDeviceInfoReader and DeviceDao, while versions 2 to 4 get only the tables and
 * row rewrites they lack. No caller checks the helpers' results, so a failed CREATE leaves only a
 * printed stack trace.
 */
package com.elvoro.iVMS4520.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elvoro.iVMS4520.app.CustomApplication;
import com.elvoro.iVMS4520.app.config.SystemConfig;
import com.elvoro.iVMS4520.database.model.DeviceConfig;
import com.elvoro.iVMS4520.database.model.DeviceInfo;

import java.util.ArrayList;

/**
 * DatabaseManager opens this helper and calls getWritableDatabase on it once; that call is what
 * triggers onCreate or onUpgrade below.
 */
public final class DatabaseHelper extends SQLiteOpenHelper
{
    public final String tag = "DatabaseHelper";
    /**
     * Schema version stored in the file. Raising it makes the next open call onUpgrade with the
     * old number, so a new value needs its own branch there, or a file at version 5 would only
     * reach the final alarm-table block.
     */
    private static final int VERSION = 5;
    /**
     * Name of the file in the app's database directory; a different name opens a new empty
     * database instead of upgrading the existing one.
     */
    private static final String DATABASE_NAME = "database.hik";

    public DatabaseHelper(Context context)
    {
        super(context, DATABASE_NAME, null, VERSION);
    }

    /**
     * Concatenates one fragment per column into a single CREATE TABLE statement. Each fragment
     * carries its own trailing comma and the last one closes the list, so a new column must go
     * before chReserve3 with a comma. AUTOINCREMENT keeps ids of deleted devices from being
     * reused, and the not-null name and DDNS marker columns make any insert lacking them fail.
     * Returns false when execSQL throws, for example when the table already exists, because the
     * statement has no IF NOT EXISTS.
     */
    private static boolean createDeviceInfoTable(SQLiteDatabase database)
    {
        boolean f = true;
        try
        {
            StringBuilder builder = new StringBuilder();
            String head = "CREATE TABLE deviceinfo (";
            String nDeviceID = "nDeviceID INTEGER primary key autoincrement, ";
            String chDeviceName = "chDeviceName text not null, ";
            String chDeviceSerialNo = "chDeviceSerialNo text ,";
            String nDeviceType = "nDeviceType INTEGER, ";
            String nRegMode = "nRegMode INTEGER, ";
            String chDeviceAddr = "chDeviceAddr text, ";
            String nDevicePort = "nDevicePort INTEGER, ";
            String chDeviceLoginName = "chDeviceLoginName text, ";
            String chDeviceLoginPwd = "chDeviceLoginPwd text, ";
            String nChannelNum = "nChannelNum INTEGER, ";
            String nStartChan = "nStartChan INTEGER, ";
            String nIPChannelNum = "nIPChannelNum INTEGER, ";
            String nStartIPChan = "nStartIPChan INTEGER, ";
            String nZeroChannelNum = "nZeroChannelNum INTEGER, ";
            String nStartZeroChannelNo = "nStartZeroChannelNo INTEGER, ";
            String chDDNSAddress = "chDDNSAddress text ,";
            String chDDNSMarker = "chDDNSMarker text not null, ";
            String nDDNSPort = "nDDNSPort INTEGER, ";
            String nAlarmRcvFlag = "nAlarmRcvFlag INTEGER, ";
            String nMsgPushFlag = "nMsgPushFlag INTEGER, ";
            String nDomainID = "nDomainID INTEGER, ";
            String nReserve1 = "nReserve1 INTEGER, ";
            String nReserve2 = "nReserve2 INTEGER, ";
            String nReserve3 = "nReserve3 INTEGER, ";
            String chReserve1 = "chReserve1 text, ";
            String chReserve2 = "chReserve2 text, ";
            String chReserve3 = "chReserve3 text );";
            String sql = head + nDeviceID + chDeviceName + chDeviceSerialNo + nDeviceType + nRegMode + chDeviceAddr + nDevicePort + chDeviceLoginName + chDeviceLoginPwd
                    + nChannelNum + nStartChan + nIPChannelNum + nStartIPChan + nZeroChannelNum + nStartZeroChannelNo + chDDNSAddress + chDDNSMarker + nDDNSPort +
                    nAlarmRcvFlag + nMsgPushFlag + nDomainID + nReserve1 + nReserve2 + nReserve3 +
                    chReserve1 + chReserve2 + chReserve3;
            builder.append(sql);
            database.execSQL(builder.toString());
        } catch (Exception e)
        {
            e.printStackTrace();
            f = false;
        }
        return f;
    }

    /**
     * Same pattern for channelinfo, but with no primary key: rows belong to a device only through
     * nDeviceID plus nChannelNo, and the schema does not prevent duplicates of that pair.
     */
    private static boolean createChannelInfoTable(SQLiteDatabase database)
    {
        boolean f = true;
        try
        {
            StringBuilder builder = new StringBuilder();
            String head = "CREATE TABLE channelinfo (";
            String nDeviceID = "nDeviceID INTEGER, ";
            String nChannelNo = "nChannelNo INTEGER, ";
            String chChannelName = "chChannelName text, ";
            String nChannelType = "nChannelType INTEGER, ";
            String nEnable = "nEnable INTEGER, ";
            String nUpdateName = "nUpdateName INTEGER, ";
            String nReserve1 = "nReserve1 INTEGER, ";
            String nReserve2 = "nReserve2 INTEGER, ";
            String chReserve1 = "chReserve1 text ,";
            String chReserve2 = "chReserve2 text );";
            String sql = head + nDeviceID + nChannelNo + chChannelName + nChannelType + nEnable + nUpdateName + nReserve1 + nReserve2 + chReserve1 + chReserve2;
            builder.append(sql);
            database.execSQL(builder.toString());
        } catch (Exception e)
        {
            e.printStackTrace();
            f = false;
        }
        return f;
    }

    /**
     * Favorites get their own autoincrement id, which DatabaseManager.saveFavorite copies into
     * every item row it stores.
     */
    private static boolean createFavoriteInfoTable(SQLiteDatabase database)
    {
        boolean f = true;
        try
        {
            StringBuilder builder = new StringBuilder();
            String head = "CREATE TABLE favoriteinfo (";
            String nFavoriteID = "nFavoriteID INTEGER primary key autoincrement, ";
            String chFavoriteName = "chFavoriteName text, ";
            String nReserve1 = "nReserve1 INTEGER, ";
            String nReserve2 = "nReserve2 INTEGER, ";
            String chReserve1 = "chReserve1 text, ";
            String chReserve2 = "chReserve2 text );";
            String sql = head + nFavoriteID + chFavoriteName + nReserve1 + nReserve2 + chReserve1 + chReserve2;
            builder.append(sql);
            database.execSQL(builder.toString());
        } catch (Exception e)
        {
            e.printStackTrace();
            f = false;
        }
        return f;
    }

    /**
     * Member rows of a favorite, one per channel and stream type. They link to favoriteinfo and
     * deviceinfo only through plain integer columns, since no foreign keys are declared, so
     * DatabaseManager deletes them explicitly alongside their parent.
     */
    private static boolean createFavoriteItemTable(SQLiteDatabase database)
    {
        boolean f = true;
        try
        {
            StringBuilder builder = new StringBuilder();
            String head = "CREATE TABLE favoriteiteminfo (";
            String nFavoriteID = "nFavoriteID INTEGER, ";
            String nDeviceID = "nDeviceID INTEGER, ";
            String nChannelType = "nChannelType INTEGER, ";
            String nChannelNo = "nChannelNo INTEGER, ";
            String nStreamType = "nStreamType INTEGER, ";
            String nReserve1 = "nReserve1 INTEGER, ";
            String nReserve2 = "nReserve2 INTEGER, ";
            String chReserve1 = "chReserve1 text, ";
            String chReserve2 = "chReserve2 text );";
            String sql = head + nFavoriteID + nDeviceID + nChannelType + nChannelNo + nStreamType + nReserve1 + nReserve2 + chReserve1 + chReserve2;
            builder.append(sql);
            database.execSQL(builder.toString());
        } catch (Exception e)
        {
            e.printStackTrace();
            f = false;
        }
        return f;
    }

    /**
     * Selected channels get their own autoincrement id, independent of the device id they point
     * to.
     */
    private static boolean createSelectedChannelTable(SQLiteDatabase database)
    {
        boolean f = true;
        try
        {
            StringBuilder builder = new StringBuilder();
            String head = "CREATE TABLE selectedchannel (";
            String nSelectedID = "nSelectedID INTEGER primary key autoincrement, ";
            String nDeviceID = "nDeviceID INTEGER, ";
            String nChannelType = "nChannelType INTEGER, ";
            String nChannelNo = "nChannelNo INTEGER, ";
            String nReserve1 = "nReserve1 INTEGER, ";
            String nReserve2 = "nReserve2 INTEGER, ";
            String chReserve1 = "chReserve1 text, ";
            String chReserve2 = "chReserve2 text );";
            String sql = head + nSelectedID + nDeviceID + nChannelType + nChannelNo + nReserve1 + nReserve2 + chReserve1 + chReserve2;
            builder.append(sql);
            database.execSQL(builder.toString());
        } catch (Exception e)
        {
            e.printStackTrace();
            f = false;
        }
        return f;
    }

    /**
     * Built on fresh installs and for files coming from version 2 or 3. Only the SSID is required,
     * and nEncryptionType falls back to 0 when an insert omits it.
     */
    private static boolean createWifiQrcodeTable(SQLiteDatabase database)
    {
        boolean f = true;
        try
        {
            StringBuilder builder = new StringBuilder();
            String head = "CREATE TABLE wifiQrcode (";
            String nWifiQRID = "nWifiQRID INTEGER primary key autoincrement, ";
            String chSSID = "chSSID text not null,";
            String chPassword = "chPassword text,";
            String nEncryptionType = "nEncryptionType integer default 0 )";
            String sql = head + nWifiQRID + chSSID + chPassword + nEncryptionType;
            builder.append(sql);
            database.execSQL(builder.toString());
        } catch (Exception e)
        {
            e.printStackTrace();
            f = false;
        }
        return f;
    }

    /**
     * Cloud-account device table used by Shipin7DeviceDao. Rows carry their own id but are updated
     * and deleted by chDeviceSerialNo, and chAccount must be present on insert.
     */
    private static boolean createShipin7DeviceTable(SQLiteDatabase database)
    {
        boolean f = true;
        try
        {
            StringBuilder builder = new StringBuilder();
            String head = "CREATE TABLE shipin7_deviceinfo (";
            String nDeviceID = "nDeviceID INTEGER primary key autoincrement, ";
            String chAccount = "chAccount text not null, ";
            String chDeviceName = "chDeviceName text , ";
            String nDeviceType = "nDeviceType INTEGER, ";
            String chDeviceSerialNo = "chDeviceSerialNo text, ";
            String chDeviceLoginName = "chDeviceLoginName text, ";
            String chDeviceLoginPwd = "chDeviceLoginPwd text, ";
            String nReserve1 = "nReserve1 INTEGER, ";
            String nReserve2 = "nReserve2 INTEGER, ";
            String nReserve3 = "nReserve3 INTEGER, ";
            String chReserve1 = "chReserve1 text, ";
            String chReserve2 = "chReserve2 text, ";
            String chReserve3 = "chReserve3 text );";
            String sql = head + nDeviceID + chAccount + chDeviceName + nDeviceType + chDeviceSerialNo +
                    chDeviceLoginName + chDeviceLoginPwd + nReserve1 + nReserve2 + nReserve3 +
                    chReserve1 + chReserve2 + chReserve3;
            builder.append(sql);
            database.execSQL(builder.toString());
        } catch (Exception e)
        {
            e.printStackTrace();
            f = false;
        }
        return f;
    }

    /**
     * Subsystems of an alarm host device, looked up through nDeviceID.
     */
    private static boolean createSubsystemTable(SQLiteDatabase database)
    {
        boolean f = true;
        try
        {
            StringBuilder builder = new StringBuilder();
            String head = "CREATE TABLE subsystem_info (";
            String nSubSystemID = "nSubSystemID INTEGER primary key autoincrement, ";
            // Declared LONG, which SQLite gives NUMERIC affinity rather than INTEGER; integer
            // device ids still store and compare as integers.
            String nDeviceID = "nDeviceID LONG, ";
            String nSystemNo = "nSystemNo INTEGER,";
            String nSystemName = "nSystemName text, ";
            String nSystemStatus = "nSystemStatus INTEGER, ";
            String nReserve1 = "nReserve1 INTEGER, ";
            String nReserve2 = "nReserve2 INTEGER, ";
            String nReserve3 = "nReserve3 INTEGER, ";
            String chReserve1 = "chReserve1 text, ";
            String chReserve2 = "chReserve2 text, ";
            String chReserve3 = "chReserve3 text );";
            String sql = head + nSubSystemID + nDeviceID + nSystemNo + nSystemName + nSystemStatus +
                    nReserve1 + nReserve2 + nReserve3 + chReserve1 + chReserve2 + chReserve3;
            builder.append(sql);
            database.execSQL(builder.toString());
        } catch (Exception e)
        {
            e.printStackTrace();
            f = false;
        }
        return f;
    }

    /**
     * Zones of a subsystem, referenced by nDeviceID and nSystemID, with one integer column per
     * kind of status.
     */
    private static boolean createAlarmAreaTable(SQLiteDatabase database)
    {
        boolean f = true;
        try
        {
            StringBuilder builder = new StringBuilder();
            String head = "CREATE TABLE alarmarea_info (";
            String nAlarmAreaID = "nAlarmAreaID INTEGER primary key autoincrement, ";
            String nDeviceID = "nDeviceID LONG, ";
            String nSystemID = "nSystemID INTEGER,";
            String nAreaNo = "nAreaNo INTEGER, ";
            String nAreaName = "nAreaName text, ";
            String nAreaStatus = "nAreaStatus INTEGER, ";
            String nByPassStatus = "nByPassStatus INTEGER, ";
            String nAlarmStatus = "nAlarmStatus INTEGER, ";
            String nBrokenDownStatus = "nBrokenDownStatus INTEGER, ";
            // Despite the n prefix, this column and nAreaName are declared text.
            String nAssociatedChannelList = "nAssociatedChannelList text, ";
            String nReserve1 = "nReserve1 INTEGER, ";
            String nReserve2 = "nReserve2 INTEGER, ";
            String nReserve3 = "nReserve3 INTEGER, ";
            String chReserve1 = "chReserve1 text, ";
            String chReserve2 = "chReserve2 text, ";
            String chReserve3 = "chReserve3 text );";
            String sql = head + nAlarmAreaID + nDeviceID + nSystemID + nAreaNo + nAreaName +
                    nAreaStatus + nByPassStatus + nAlarmStatus + nBrokenDownStatus + nAssociatedChannelList +
                    nReserve1 + nReserve2 + nReserve3 + chReserve1 + chReserve2 + chReserve3;
            builder.append(sql);
            database.execSQL(builder.toString());
        } catch (Exception e)
        {
            e.printStackTrace();
            f = false;
        }
        return f;
    }

    /**
     * Creates every table in a fixed order. Each helper swallows its own failure, so one failed
     * table does not stop the ones after it. The version 1 upgrade reuses this method after
     * dropping the old tables.
     */
    @Override
    public final void onCreate(SQLiteDatabase database)
    {
        createDeviceInfoTable(database);
        createChannelInfoTable(database);
        createFavoriteInfoTable(database);
        createFavoriteItemTable(database);
        createSelectedChannelTable(database);
        createWifiQrcodeTable(database);
        createShipin7DeviceTable(database);
        createSubsystemTable(database);
        createAlarmAreaTable(database);
    }

    /**
     * Runs one branch per stored version rather than a chain of steps, so each branch has to bring
     * that version straight to 5. For example, a version 3 file takes the oldVersion 3 branch for
     * the Wi-Fi and cloud-device tables, then the final block for the subsystem and zone tables.
     * newVersion is never read.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
    {
        if (1 == oldVersion) {
            // The devices must be read before the drops below, because deviceinfo is one of the
            // tables removed; the reader holds the old rows in memory as DeviceConfig objects.
            LegacyDeviceInfoReader deviceInfoAdapterVersion1 = new LegacyDeviceInfoReader(database);
            ArrayList<DeviceConfig> deviceList = deviceInfoAdapterVersion1.loadVersion1Devices();

            // 删除旧表
            database.execSQL("DROP TABLE IF EXISTS userinfo;");
            database.execSQL("DROP TABLE IF EXISTS domainfo;");
            database.execSQL("DROP TABLE IF EXISTS deviceinfo;");
            database.execSQL("DROP TABLE IF EXISTS channelinfo;");
            database.execSQL("DROP TABLE IF EXISTS groupinfo;");
            database.execSQL("DROP TABLE IF EXISTS groupiteminfo;");
            database.execSQL("DROP TABLE IF EXISTS bookmarkinfo;");
            database.execSQL("DROP TABLE IF EXISTS bookmarkiteminfo;");
            database.execSQL("DROP TABLE IF EXISTS localcfginfo;");
            database.execSQL("DROP TABLE IF EXISTS favoriteinfo;");
            database.execSQL("DROP TABLE IF EXISTS favoriteiteminfo;");
            database.execSQL("DROP TABLE IF EXISTS selectedchannel;");

            // 创建新表
            this.onCreate(database);

            // Re-inserts the carried-over devices into the new deviceinfo table. Their channels,
            // favorites and selections were dropped and are not restored here.
            DeviceDao deviceDao = new DeviceDao(database);
            for (DeviceConfig deviceConfig : deviceList) {
                deviceDao.insert(deviceConfig);
            }
        } else if (2 == oldVersion) {
            // Rewrites every device row through DeviceDao, reading with queryAll(false) and
            // writing back with update. This is skipped only when the running build reports
            // exactly version code 12 under the com.elvoro.iVMS4520 package.
            if (12 != SystemConfig.getInstance().getCurrentVersionCode() ||
                    !CustomApplication.getInstance().getPackageName().equals("com.elvoro.iVMS4520")) {
                ArrayList<DeviceConfig> configList = new ArrayList<>();
                DeviceDao deviceDao = new DeviceDao(database);
                configList = deviceDao.queryAll(false);
                for (DeviceConfig deviceConfig : configList) {
                    deviceDao.update(deviceConfig);
                }
            }

            // Version 2 and version 3 files both lack these two tables, so both branches create
            // them.
            createWifiQrcodeTable(database);
            createShipin7DeviceTable(database);
        } else if (3 == oldVersion) {
            createWifiQrcodeTable(database);
            createShipin7DeviceTable(database);
        } else if (4 == oldVersion) {
            // Version 4 already has the cloud-device table. queryDevices(false) returns stored
            // passwords untouched, and updateDevice passes them through toContentValues, which
            // encrypts any non-empty value. Every stored password is therefore run through the
            // cipher before being written back by serial.
            Shipin7DeviceDao deviceInfoAdapter = new Shipin7DeviceDao(database);
            ArrayList<DeviceInfo> infos = null;
            infos = deviceInfoAdapter.queryDevices(false);
            // queryDevices returns null both on a failed query and on an empty table, so this
            // check also covers a version 4 file with no cloud devices.
            if (null != infos) {
                for (DeviceInfo info : infos) {
                    deviceInfoAdapter.updateDevice(info);
                }
            }
        }
        // Version 1 is excluded because its onCreate call already made these tables; running the
        // helpers again would only fail on the existing tables.
        if (1 != oldVersion) {
            // Versions 2 to 4 had no alarm-host tables yet.
            createSubsystemTable(database);
            createAlarmAreaTable(database);
        }
    }

}
