/*
 * Reads device rows from a version 1 deviceinfo table during DatabaseHelper's upgrade and converts
 * them into DeviceConfig objects, without writing anything. Each row's old registration mode
 * decides whether the address and port fields or the DDNS fields are filled. The caller re-inserts
 * the returned list after rebuilding the tables.
 */
package com.elvoro.iVMS4520.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.elvoro.iVMS4520.common.constant.ConnectType;
import com.elvoro.iVMS4520.database.model.DeviceConfig;

import java.util.ArrayList;

public final class LegacyDeviceInfoReader
{
    private SQLiteDatabase database = null;

    /**
     * Projection for the query. loadVersion1Devices reads cursor values by their index in this
     * array, so reordering it changes which value lands in which field; index 12 is chReserve1.
     */
    private final String[] columns = new String[] { 
            "nDeviceID",
            "chDeviceName",         /* 设备名称 */
            "chDeviceSerialNo",     /* 设备编号 */
            "nRegMode",             /* 注册模式 */
            "chDeviceAddr",         /* 设备地址 */
            "nDevicePort",          /* 设备端口 */
            "chDeviceLoginName",    /* 设备登录用户名 */
            "chDeviceLoginPwd",     /* 设备登录密码 */
            "nChannelNum",          /* 设备通道数 */
            "nDomainID",
            "nReserve1",
            "nReserve2",
            "chReserve1",
            "chReserve2" 
    };

    LegacyDeviceInfoReader(SQLiteDatabase database)
    {
        this.database = database;
    }

    public final ArrayList<DeviceConfig> loadVersion1Devices()
    {
        Cursor cursor = null;
        try
        {
            cursor = database.query("deviceinfo", columns, null, null, null, null, null);
        } catch (SQLiteException e)
        {
            e.printStackTrace();
            // A failed query returns null, whereas a table with no rows gives an empty list.
            return null;
        }
        if (cursor == null)
        {
            Log.e("DeviceInfoAdapterVersion1", "Query version1 device info failed!");
            return null;
        }

        ArrayList<DeviceConfig> deviceList = new ArrayList<DeviceConfig>();

        if (cursor.moveToFirst())
        {
            do
            {
                DeviceConfig deviceConfig = new DeviceConfig();

                String name = cursor.getString(1);
                String serial = cursor.getString(2);
                int mode = cursor.getInt(3);
                String address = cursor.getString(4);
                int port = cursor.getInt(5);
                String user = cursor.getString(6);
                String passwd = cursor.getString(7);
                int channels = cursor.getInt(8);

                // The value used below as the DDNS server host comes from chReserve1.
                String host = cursor.getString(12);

                deviceConfig.setName(name);
                deviceConfig.setSerial(serial);

                // Modes 0 and 1 become IP_DOMAIN with address and port. Mode 2 becomes DDNS when
                // the host equals the fixed string below, and IPSERVER for any other host. In both
                // mode 2 cases the device name is reused as the DDNS domain and the port as the
                // DDNS port.
                switch (mode)
                {
                case 0:
                case 1:
                    deviceConfig.setRegMode(ConnectType.IP_DOMAIN.getValue());
                    deviceConfig.setAddress(address);
                    deviceConfig.setPort(port);
                    break;
                case 2:
                    if ("ddns.vendor.example".equals(host))
                    {
                        deviceConfig.setRegMode(ConnectType.DDNS.getValue());
                    } else
                    {
                        deviceConfig.setRegMode(ConnectType.IPSERVER.getValue());
                    }
                    deviceConfig.setDdnsAddress(host);
                    deviceConfig.setDdnsDomain(name);
                    deviceConfig.setDdnsPort(port);
                    break;
                // Any other mode leaves the connection fields unset; name, serial, credentials and
                // channel count are still copied.
                default:
                    break;
                }
                deviceConfig.setUserName(user);
                deviceConfig.setPassword(passwd);
                deviceConfig.setChannelNum(channels);
                deviceList.add(deviceConfig);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return deviceList;
    }

}
