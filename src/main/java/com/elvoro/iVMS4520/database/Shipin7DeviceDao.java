/*
 * Reads and writes the shipin7_deviceinfo table of cloud-account devices. Every write goes through
 * toContentValues, which encrypts a non-empty password with a Triple DES cipher built once per
 * instance; queryDevices reverses that only when asked. Rows are inserted with a generated id but
 * updated and deleted by serial number. The delete and update methods report success whenever the
 * call does not throw, even when no row matched.
 */
package com.elvoro.iVMS4520.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.elvoro.iVMS4520.common.crypto.CipherException;
import com.elvoro.iVMS4520.common.crypto.DesCipher;
import com.elvoro.iVMS4520.database.model.DeviceInfo;

import java.util.ArrayList;

/**
 * 设备表数据库读写类
 *
 */

public final class Shipin7DeviceDao {

    private SQLiteDatabase database = null;
    /**
     * Built once with a fixed key and shared by toContentValues and queryDevices, so stored
     * passwords decrypt only with that same key.
     */
    private DesCipher cipher = null;

    private static final String[] COLUMNS = { "nDeviceID", "chAccount",
            "chDeviceName", "nDeviceType","chDeviceSerialNo","chDeviceLoginName", "chDeviceLoginPwd",
            "nReserve1", "nReserve2", "nReserve3", "chReserve1", "chReserve2",
            "chReserve3" };

    /**
     * 构造函数
     *
     * @param database
     *            数据库
     */
    Shipin7DeviceDao(SQLiteDatabase database) {
        this.database = database;
        try{
            cipher = new DesCipher("DESede","DESEDE_KEY_PLACEHOLDER_0123456789");
        }catch (CipherException e){
            e.printStackTrace();
        }
    }

    /**
     * 把设备实体类对象转换成用于存入数据库的键值对
     *
     * @param deviceConfig
     *            一个设备实体类对象
     * @return 用于存入数据库的键值对
     */
    private ContentValues toContentValues(DeviceInfo deviceConfig) {
        // The reserved integer columns are written as 0 and chReserve1 and chReserve2 as empty
        // text, so every update resets them.
        ContentValues values = new ContentValues();

        values.put("chAccount", deviceConfig.getAccount());
        values.put("chDeviceName", deviceConfig.getName());
        values.put("nDeviceType", deviceConfig.getType());
        values.put("chDeviceSerialNo", deviceConfig.getSerial());
        values.put("chDeviceLoginName", deviceConfig.getUserName());

        String password = deviceConfig.getPassword();
        // A null or empty password is stored as empty text without encryption, and queryDevices
        // passes it back unchanged.
        if (TextUtils.isEmpty(password)) {
            values.put("chDeviceLoginPwd", "");
        } else {
            try {
                // If encryption throws, no password column is put: an insert then leaves the
                // column null, and an update keeps the previous value.
                values.put("chDeviceLoginPwd", cipher.encrypt(password));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        values.put("nReserve1", 0);
        values.put("nReserve2", 0);
        values.put("nReserve3", 0);
        values.put("chReserve1", "");
        values.put("chReserve2", "");
        values.put("chReserve2", "");

        return values;
    }

    /**
     * 插入一条设备配置数据到数据库中
     *
     * @param deviceConfig 设备配置类对象
     * @return 结果
     */
    public final long insertDevice(DeviceInfo deviceConfig)
    {
        long id = -1;
        ContentValues values = toContentValues(deviceConfig);

        try
        {
            // SQLiteDatabase.insert returns -1 on failure instead of throwing, and the id is
            // copied onto the object either way, so a failed insert leaves the object with id -1.
            id = database.insert("shipin7_deviceinfo", null, values);
            deviceConfig.setId(id);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return id;
    }

    /**
     * 从数据库中查询所有配置列表
     *
     * @param cb 是否解密登录密码
     *
     * @return 设备配置列表
     */
    public final ArrayList<DeviceInfo> queryDevices(boolean cb)
    {
        Cursor cursor = null;
        ArrayList<DeviceInfo> ret = null;
        try
        {
            cursor = database.query("shipin7_deviceinfo", COLUMNS, null, null, null, null, null);
        } catch (SQLiteException e)
        {
            e.printStackTrace();
            return ret;
        }
        if (cursor == null)
        {
            return ret;
        }

        // ret is created only when the first move succeeds, so an empty table returns null just
        // like a failed query, and callers must treat null as no devices.
        if (cursor.moveToFirst())
        {
            ret = new ArrayList<DeviceInfo>();

            do
            {
                Long nDeviceID = cursor.getLong(0);
                String chAccount = cursor.getString(1);
                String chDeviceName = cursor.getString(2);
                Integer nDeviceType = cursor.getInt(3);
                String chDeviceSerialNo = cursor.getString(4);
                String chDeviceLoginName = cursor.getString(5);
                String chDeviceLoginPwd = cursor.getString(6);
                DeviceInfo deviceConfig = new DeviceInfo();
                deviceConfig.setId(nDeviceID);
                deviceConfig.setAccount(chAccount);
                deviceConfig.setName(chDeviceName);
                deviceConfig.setType(nDeviceType);

                deviceConfig.setSerial(chDeviceSerialNo);
                deviceConfig.setUserName(chDeviceLoginName);

                // With cb true, a non-empty password is decrypted, and if decryption throws the
                // stored text is kept, so a row holding unencrypted text is still readable. With
                // cb false the stored value is returned as-is, which the version 4 upgrade relies
                // on.
                if (true == cb) {
                    if (TextUtils.isEmpty(chDeviceLoginPwd)) {
                        deviceConfig.setPassword(chDeviceLoginPwd);
                    } else {
                        try {
                            deviceConfig.setPassword(cipher
                                    .decrypt(chDeviceLoginPwd));
                        } catch (Exception e) {
                            deviceConfig.setPassword(chDeviceLoginPwd);
                            e.printStackTrace();
                        }
                    }
                } else {
                    deviceConfig.setPassword(chDeviceLoginPwd);
                }

                ret.add(deviceConfig);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return ret;
    }

    public final boolean deleteAllDevices()
    {
        boolean f = false;
        try
        {
            database.delete("shipin7_deviceinfo", null, null);
            f = true;
        } catch (Exception e)
        {
            f = false;
            e.printStackTrace();
        }
        return f;
    }

    /**
     * 按设备序列号从数据库中删除设备配置
     *
     * @param deviceId 设备序列号
     * @return 删除结果
     */
    public final boolean deleteDeviceBySerial(String deviceId) {
        int nCount;
        try {
            nCount = database.delete("shipin7_deviceinfo",
                    "chDeviceSerialNo=?", new String[] { deviceId });
        } catch (Exception e) {
            nCount = -1;
            e.printStackTrace();
        }
        // delete returns the number of rows removed, so zero matches still yield true; only an
        // exception gives false.
        return (nCount >= 0);
    }

    /**
     * 更新数据库内设备配置
     *
     * @param deviceConfig 设备配置的对象
     * @return 更新结果
     */
    public final boolean updateDevice(DeviceInfo deviceConfig) {
        int nCount;
        ContentValues values = toContentValues(deviceConfig);
        try {
            // Rows are matched by serial, so every row sharing it is rewritten. Zero matches still
            // count as success, because only an exception sets -1.
            nCount = database.update("shipin7_deviceinfo", values,
                    "chDeviceSerialNo=?", new String[] { deviceConfig.getSerial() });
        } catch (Exception e) {
            nCount = -1;
            e.printStackTrace();
        }
        return (nCount >= 0);
    }
}
