/*
 * Robolectric tests of the data layer. They cover the device registry reached as
 * AlarmAreaRepository, saved settings in SystemConfig and DeviceConfig, and upgrades of
 * database.hik from older schema versions. Singletons are dropped around each test, and
 * openRegistry drops them again mid-test. That makes each read-back go through new objects on the
 * same files, as after a restart. Errors are checked through the last code ErrorReporter holds.
 */
package com.elvoro.iVMS4520.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvoro.iVMS4520.app.config.DeviceConfig;
import com.elvoro.iVMS4520.app.config.SystemConfig;
import com.elvoro.iVMS4520.c.device.DeviceManager;
import com.elvoro.iVMS4520.common.constant.ConnectType;
import com.elvoro.iVMS4520.common.error.ErrorReporter;
import com.elvoro.iVMS4520.database.DatabaseHelper;
import com.elvoro.iVMS4520.database.DatabaseManager;
import com.elvoro.iVMS4520.entity.Device;
import com.elvoro.iVMS4520.entity.channel.ChannelInfo;
import com.elvoro.iVMS4520.manager.contract.AlarmAreaRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    /**
     * The full table set expected after any upgrade; it is compared as a set once SQLite and
     * Android tables are removed.
     */
    private static final String[] V5_TABLES = {"deviceinfo", "channelinfo", "favoriteinfo", "favoriteiteminfo",
            "selectedchannel", "wifiQrcode", "shipin7_deviceinfo", "subsystem_info", "alarmarea_info"};
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The config singletons are dropped here, while the database ones are dropped by
        // openRegistry when a test opens it.
        reset(SystemConfig.class, DeviceConfig.class);
    }

    /** The next test's application starts with a database and settings of its own. */
    @After
    public void tearDown() throws Exception {
        reset(DatabaseManager.class, DeviceManager.class, SystemConfig.class, DeviceConfig.class);
    }

    /** Drops the singletons, as a new process would start without them. */
    private static void reset(Class<?>... classes) throws Exception {
        for (Class<?> c : classes) {
            // Each class must declare a static field named instance, or the lookup throws.
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** A fresh DatabaseManager and DeviceManager on the app's database file. */
    private AlarmAreaRepository openRegistry() throws Exception {
        // Both are dropped so the registry rereads the file. The database is initialised before
        // DeviceManager is first fetched.
        reset(DatabaseManager.class, DeviceManager.class);
        DatabaseManager.getInstance().initDatabase(app);
        return DeviceManager.getInstance();
    }

    /**
     * Every device built here has the same host, port and user, so two of them always collide on
     * address.
     */
    private static Device newDevice(String name) {
        Device device = new Device();
        device.setName(name);
        device.setConnectType(ConnectType.IP_DOMAIN);
        device.setHost("127.0.0.1");
        device.setPort(8000);
        device.setUserName("admin");
        device.setLoginPassword("secret12");
        return device;
    }

    private Set<String> tables() {
        // Opened read-only and separately from the managers, so what is seen is what reached the
        // file.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("database.hik").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        Set<String> names = new HashSet<>();
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ?", new String[] {"table"});
        while (c.moveToNext()) {
            names.add(c.getString(0));
        }
        c.close();
        db.close();
        return names;
    }

    @Test
    public void deviceRegistryKeepsDevicesWithEncryptedPassword() throws Exception {
        AlarmAreaRepository registry = openRegistry();
        // An empty name is refused with 5108.
        assertFalse(registry.saveDevice(newDevice("")));
        assertEquals(5108, ErrorReporter.getInstance().getLastError());

        Device device = newDevice("Hall");
        device.addChannel(new ChannelInfo(-1, "Camera 1", 1, 1, true));
        device.addChannel(new ChannelInfo(-1, "Camera 2", 0, 33, false));
        assertTrue(registry.saveDevice(device));
        // A second device with the same name is refused with 5100.
        assertFalse(registry.saveDevice(newDevice("Hall")));
        assertEquals(5100, ErrorReporter.getInstance().getLastError());

        device.setPort(8001);
        assertTrue(registry.updateDevice(device, true));

        // Reads the raw column to show the password is stored in a form other than its plain text.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("database.hik").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        Cursor c = db.rawQuery("SELECT chDeviceLoginPwd FROM deviceinfo", null);
        assertTrue(c.moveToFirst());
        assertNotEquals("secret12", c.getString(0));
        c.close();
        db.close();

        // A new registry reads back the updated port and the decoded password, with two channels,
        // one of them counted as an alarm channel.
        registry = openRegistry();
        assertEquals(1, registry.getDeviceCount());
        Device read = registry.getDevices().get(0);
        assertEquals("Hall", read.getName());
        assertEquals(8001, read.getPort());
        assertEquals("secret12", read.getLoginPassword());
        assertEquals(2, read.getChannelCount());
        assertEquals(1, read.getAlarmChannelCount());

        assertTrue(registry.removeDevice(read.getId()));
        // After removal by id, a new registry on the file finds no devices.
        assertEquals(0, openRegistry().getDeviceCount());
    }

    @Test
    public void batchAddNumbersRepeatedNames() throws Exception {
        AlarmAreaRepository registry = openRegistry();
        assertTrue(registry.saveDevice(newDevice("Gate")));
        Device second = newDevice("Gate");
        // The ports differ from the saved device's 8000, so only the name repeats.
        second.setPort(8002);
        Device third = newDevice("Gate");
        third.setPort(8003);
        // Names are numbered on the passed objects themselves: "Gate" exists, so the second
        // becomes "Gate(2)" and the third "Gate(3)".
        ArrayList<Device> added = registry.addDevices(new ArrayList<>(Arrays.asList(second, third)));
        assertEquals(2, added.size());
        assertEquals("Gate(2)", second.getName());
        assertEquals("Gate(3)", third.getName());
    }

    @Test
    public void sameAddressIsRefusedAsDuplicateDevice() throws Exception {
        AlarmAreaRepository registry = openRegistry();
        assertTrue(registry.saveDevice(newDevice("Yard")));
        // Porch has the same host, port and user as Yard, so it is refused with 5101.
        assertFalse(registry.canAddDevice(newDevice("Porch")));
        assertEquals(5101, ErrorReporter.getInstance().getLastError());
        Device noUser = newDevice("Porch");
        noUser.setUserName("");
        // With an empty user name the check returns 5113.
        assertFalse(registry.canAddDevice(noUser));
        assertEquals(5113, ErrorReporter.getInstance().getLastError());
    }

    @Test
    public void settingsSurviveANewInstance() throws Exception {
        SystemConfig.getInstance().init(app);
        DeviceConfig.getInstance().init(app);
        SystemConfig.getInstance().setPassword("4321");
        SystemConfig.getInstance().saveSp7Account("viewer@example.com", "cloudpw");
        SystemConfig.getInstance().setCountryValue(44);
        DeviceConfig.getInstance().setLastRegMode(ConnectType.IPSERVER.getValue());

        // Dropping both configs and calling init again reads the values back from the preference
        // files.
        reset(SystemConfig.class, DeviceConfig.class);
        SystemConfig config = SystemConfig.getInstance();
        config.init(app);
        DeviceConfig.getInstance().init(app);
        assertEquals("4321", config.getPassword());
        assertEquals("viewer@example.com", config.getSp7AccountUsername());
        assertEquals("cloudpw", config.getSp7AccountPassword());
        // The raw preference holds neither an empty string nor the plain password, yet
        // getSp7AccountPassword returns "cloudpw".
        String stored = app.getSharedPreferences("system_config", 0).getString("sp7_account_password", "");
        assertFalse(stored.isEmpty() || stored.equals("cloudpw"));
        assertEquals(44, config.getCountryValue());
        assertEquals(2, DeviceConfig.getInstance().getLastRegMode());
        // SystemConfig reports the same last registration mode that DeviceConfig saved, 2 for
        // IPSERVER.
        assertEquals(2, config.getDeviceLastRegMode());
    }

    @Test
    public void version1DatabaseIsUpgradedWithItsDevices() throws Exception {
        app.deleteDatabase("database.hik");
        app.getDatabasePath("database.hik").getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("database.hik"), null);
        // Builds the version 1 schema by hand. There is an older deviceinfo without the later
        // columns, plus a groupinfo table that the upgrade must remove.
        db.execSQL("CREATE TABLE deviceinfo (nDeviceID INTEGER primary key autoincrement, chDeviceName text,"
                + " chDeviceSerialNo text, nRegMode INTEGER, chDeviceAddr text, nDevicePort INTEGER,"
                + " chDeviceLoginName text, chDeviceLoginPwd text, nChannelNum INTEGER, nDomainID INTEGER,"
                + " nReserve1 INTEGER, nReserve2 INTEGER, chReserve1 text, chReserve2 text)");
        db.execSQL("CREATE TABLE groupinfo (nGroupID INTEGER)");
        ContentValues v = new ContentValues();
        v.put("chDeviceName", "Office");
        v.put("chDeviceSerialNo", "DS-0001");
        v.put("nRegMode", 2);
        v.put("chDeviceAddr", "");
        v.put("nDevicePort", 80);
        v.put("chDeviceLoginName", "admin");
        v.put("chDeviceLoginPwd", "legacy1");
        v.put("nChannelNum", 4);
        v.put("chReserve1", "ddns.vendor.example");
        db.insert("deviceinfo", null, v);
        // Setting version 1 makes the helper run its upgrade when openRegistry opens the file.
        db.setVersion(1);
        db.close();

        AlarmAreaRepository registry = openRegistry();
        assertEquals(new HashSet<>(Arrays.asList(V5_TABLES)), withoutSystemTables(tables()));
        Device device = registry.getDevices().get(0);
        assertEquals("Office", device.getName());
        // The old row with nRegMode 2 and a domain in chReserve1 reads back as a DDNS device, and
        // its legacy password is still readable.
        assertEquals(ConnectType.DDNS, device.getConnectType());
        assertEquals("legacy1", device.getLoginPassword());
    }

    @Test
    public void version4DatabaseGainsTheAlarmHostTables() throws Exception {
        app.deleteDatabase("database.hik");
        // Creates the current schema, then drops the two alarm host tables and marks version 4, so
        // reopening must recreate them.
        DatabaseHelper helper = new DatabaseHelper(app);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues v = new ContentValues();
        v.put("chDeviceName", "Store");
        v.put("chDDNSMarker", "");
        v.put("nRegMode", 1);
        v.put("chDeviceAddr", "127.0.0.1");
        v.put("nDevicePort", 8000);
        db.insert("deviceinfo", null, v);
        db.execSQL("DROP TABLE subsystem_info");
        db.execSQL("DROP TABLE alarmarea_info");
        db.setVersion(4);
        // Closing the helper lets openRegistry open the file anew and run the upgrade from 4.
        helper.close();

        AlarmAreaRepository registry = openRegistry();
        assertEquals(new HashSet<>(Arrays.asList(V5_TABLES)), withoutSystemTables(tables()));
        assertEquals("Store", registry.getDevices().get(0).getName());
    }

    private static Set<String> withoutSystemTables(Set<String> names) {
        // Removes SQLite's internal tables and android_metadata, which Android adds. The passed
        // set itself is changed and returned.
        names.removeIf(n -> n.startsWith("sqlite_") || n.equals("android_metadata"));
        return names;
    }
}
