// Stand-in for the alarm-host part of the device SDK: one simulated alarm host that keeps the state its commands set.
package com.hikvision.netsdk;

import java.nio.charset.StandardCharsets;

/**
 * The simulated alarm host behind HCNetSDK: two subsystems with eight zones (zones 1-4 in
 * subsystem 1, zones 5-8 in subsystem 2). Arm, disarm, clear, bypass and zone parameters change
 * its state, and the status and parameter reads return that state.
 */
public final class SimAlarmHost {
    static final int SUBSYSTEMS = 2;
    static final int ZONES = 8;

    private static final byte[] guardStatus = new byte[SUBSYSTEMS];
    private static final byte[] guardType = new byte[SUBSYSTEMS];
    private static final byte[][] zoneName = new byte[ZONES][];
    private static final int[] detectorType = new int[ZONES];
    private static final int[] zoneType = new int[ZONES];
    private static final int[] inDelay = new int[ZONES];
    private static final int[] outDelay = new int[ZONES];
    private static final byte[] armed = new byte[ZONES];
    private static final byte[] bypass = new byte[ZONES];
    private static final byte[] fault = new byte[ZONES];
    private static final byte[] memory = new byte[ZONES];

    static {
        reset();
    }

    private SimAlarmHost() {
    }

    /** Puts the host back to its initial state: disarmed, nothing bypassed, zone 3 in alarm. */
    public static synchronized void reset() {
        for (int i = 0; i < SUBSYSTEMS; i++) {
            guardStatus[i] = 0;
            guardType[i] = 0;
        }
        for (int i = 0; i < ZONES; i++) {
            zoneName[i] = ("Zone" + (i + 1)).getBytes(StandardCharsets.US_ASCII);
            detectorType[i] = i % 9;
            zoneType[i] = i % 4;
            inDelay[i] = 30;
            outDelay[i] = 60;
            armed[i] = 0;
            bypass[i] = 0;
            fault[i] = 0;
            memory[i] = 0;
        }
        memory[2] = 1;
    }

    /** Subsystem (1-based) that zone i (0-based) belongs to. */
    static int subSystemOf(int zone) {
        return zone < ZONES / 2 ? 1 : 2;
    }

    private static void put(byte[] dst, String text) {
        put(dst, text.getBytes(StandardCharsets.US_ASCII));
    }

    private static void put(byte[] dst, byte[] src) {
        for (int i = 0; i < dst.length; i++) {
            dst[i] = i < src.length ? src[i] : 0;
        }
    }

    /** The name bytes up to the first NUL, kept in the device's own encoding. */
    private static byte[] text(byte[] b) {
        int n = 0;
        while (n < b.length && b[n] != 0) {
            n++;
        }
        byte[] r = new byte[n];
        System.arraycopy(b, 0, r, 0, n);
        return r;
    }

    private static final String HOST_ABILITY = "<AlarmHostAbility version=\"2.0\">"
            + "<Zone><ZoneConfig>"
            + "<detectorType opt=\"panicButton,magneticContact,smokeDetector,activeInfraredDetector,"
            + "passiveInfraredDetector,glassBreakDetector,vibrationDetector,dualTechnologyPirDetector,"
            + "tripleTechnologyPirDetector,humidityDetector,temperatureDetector,combustibleGasDetector,otherDetector\"/>"
            + "<zoneType opt=\"instantZone,24hourAudibleZone,delayZone,interiorWithDelayZone,keyswitchZone,"
            + "supervisedFireZone,perimeterZone,24hourSlientZone,24hourAuxiliaryAlarmIn,24hourVibrationAlarmIn,disable\"/>"
            + "<InDelayTime min=\"1\" max=\"5999\"/><OutDelayTime min=\"1\" max=\"5999\"/>"
            + "</ZoneConfig></Zone>"
            + "<SubSystem><subSystemNo opt=\"0,1,2\"/><subSystemArmType opt=\"away,stay\"/></SubSystem>"
            + "<ZoneLinkageChannel><supportZoneNo min=\"1\" max=\"8\"/></ZoneLinkageChannel>"
            + "</AlarmHostAbility>";

    private static final String HARDWARE_ABILITY = "<DeviceAbility version=\"2.0\"><HardwareCapability>"
            + "<ZoneNum><localZoneNo min=\"0\" max=\"7\"/></ZoneNum>"
            + "</HardwareCapability></DeviceAbility>";

    /** NET_DVR_GetXMLAbility: 0x11 alarm-host ability, 0x01 soft/hardware ability. */
    public static boolean getXMLAbility(int type, byte[] out, int outLen, INT_PTR retLen) {
        String xml = type == 0x11 ? HOST_ABILITY : type == 0x01 ? HARDWARE_ABILITY : null;
        if (xml == null || out == null) {
            return false;
        }
        byte[] b = xml.getBytes(StandardCharsets.UTF_8);
        int n = Math.min(b.length, Math.min(outLen, out.length));
        System.arraycopy(b, 0, out, 0, n);
        if (retLen != null) {
            retLen.iValue = n;
        }
        return true;
    }

    /** NET_DVR_GetDVRConfig for the alarm-host commands 1183, 2208, 2072 and 2030. */
    public static synchronized boolean getConfig(int command, int channel, Object struct) {
        switch (command) {
        case 1183: {
            if (channel < 0 || channel >= ZONES) {
                return false;
            }
            NET_DVR_ALARMIN_PARAM p = (NET_DVR_ALARMIN_PARAM) struct;
            put(p.byName, zoneName[channel]);
            p.wZoneIndex = channel;
            p.wDetectorType = detectorType[channel];
            p.byJointSubSystem = subSystemOf(channel);
            p.byType = zoneType[channel];
            p.wInDelay = inDelay[channel];
            p.wOutDelay = outDelay[channel];
            return true;
        }
        case 2208: {
            if (channel < 0 || channel >= ZONES) {
                return false;
            }
            NET_DVR_SINGLE_CHANNEL_LINKAGE_CFG link = ((NET_DVR_ZONE_CHANNEL_LINKAGE_CFG) struct).struLinkChannels[0];
            if (channel == 0) {
                // zone 1 watches camera 1 of an IP device on this machine
                link.dwChannel = 1;
                link.byAddressType = 0;
                link.wDevPort = 8000;
                put(link.sUserName, "admin");
                put(link.sPassword, "nvr12345");
                put(link.struIP.sIpV4, "127.0.0.1");
                put(link.byDevName, "NVR");
                link.byDDNSType = 0;
            }
            return true;
        }
        case 2072: {
            NET_DVR_ALARMHOST_MAIN_STATUS_V40 s = (NET_DVR_ALARMHOST_MAIN_STATUS_V40) struct;
            System.arraycopy(guardStatus, 0, s.bySubSystemGuardStatus, 0, SUBSYSTEMS);
            System.arraycopy(guardType, 0, s.bySubSystemGuardType, 0, SUBSYSTEMS);
            System.arraycopy(armed, 0, s.bySetupAlarmStatus, 0, ZONES);
            System.arraycopy(bypass, 0, s.byBypassStatus, 0, ZONES);
            System.arraycopy(fault, 0, s.byAlarmInFaultStatus, 0, ZONES);
            System.arraycopy(memory, 0, s.byAlarmInMemoryStatus, 0, ZONES);
            return true;
        }
        case 2030: {
            NET_DVR_SUBSYSTEM_PARAM_EX p = (NET_DVR_SUBSYSTEM_PARAM_EX) struct;
            for (int i = 0; i < ZONES; i++) {
                if (subSystemOf(i) == channel) {
                    p.byJointAlarmIn[i / 8] |= (byte) (1 << (i % 8));
                }
            }
            return true;
        }
        default:
            return false;
        }
    }

    /** NET_DVR_SetDVRConfig 1182: zone parameters. */
    public static synchronized boolean setConfig(int command, int channel, Object struct) {
        if (command != 1182 || channel < 0 || channel >= ZONES) {
            return false;
        }
        NET_DVR_ALARMIN_PARAM p = (NET_DVR_ALARMIN_PARAM) struct;
        if (p.wInDelay != -1 && (p.wInDelay < 1 || p.wInDelay > 5999 || p.wOutDelay < 1 || p.wOutDelay > 5999)) {
            return false;
        }
        zoneName[channel] = text(p.byName);
        detectorType[channel] = p.wDetectorType;
        zoneType[channel] = p.byType;
        if (p.wInDelay != -1) {
            inDelay[channel] = p.wInDelay;
            outDelay[channel] = p.wOutDelay;
        }
        return true;
    }

    /** NET_DVR_RemoteControl 2036: arm subsystem byIndex (1-based) in mode dwControlParam. */
    public static synchronized boolean remoteControl(int command, Object struct) {
        NET_DVR_CONTROL_PARAM p = (NET_DVR_CONTROL_PARAM) struct;
        int sub = p.byIndex;
        if (command != 2036 || sub < 1 || sub > SUBSYSTEMS) {
            return false;
        }
        guardStatus[sub - 1] = 1;
        guardType[sub - 1] = (byte) p.dwControlParam;
        for (int i = 0; i < ZONES; i++) {
            if (subSystemOf(i) == sub && bypass[i] == 0) {
                armed[i] = 1;
            }
        }
        return true;
    }

    /** NET_DVR_AlarmHostSubSystemCloseAlarmChan: disarm subsystem sub (1-based). */
    public static synchronized boolean closeAlarmChan(int sub) {
        if (sub < 1 || sub > SUBSYSTEMS) {
            return false;
        }
        guardStatus[sub - 1] = 0;
        guardType[sub - 1] = 0;
        for (int i = 0; i < ZONES; i++) {
            if (subSystemOf(i) == sub) {
                armed[i] = 0;
            }
        }
        return true;
    }

    /** NET_DVR_AlarmHostClearAlarm: clears the alarm memory of subsystem sub (1-based). */
    public static synchronized boolean clearAlarm(int sub) {
        if (sub < 1 || sub > SUBSYSTEMS) {
            return false;
        }
        for (int i = 0; i < ZONES; i++) {
            if (subSystemOf(i) == sub) {
                memory[i] = 0;
            }
        }
        return true;
    }

    /** NET_DVR_BypassAlarmChan / NET_DVR_UnBypassAlarmChan for the flagged zones. */
    public static synchronized boolean bypass(NET_DVR_ALARMIN_SETUP setup, boolean on) {
        boolean any = false;
        for (int i = 0; i < ZONES && i < setup.byAssiciateAlarmIn.length; i++) {
            if (setup.byAssiciateAlarmIn[i] == 1) {
                bypass[i] = (byte) (on ? 1 : 0);
                any = true;
            }
        }
        return any;
    }

    /** Zone state for checks: [armed, bypass, fault, memory]. */
    public static synchronized int[] zoneState(int zone) {
        return new int[] { armed[zone], bypass[zone], fault[zone], memory[zone] };
    }

    public static synchronized byte[] zoneName(int zone) {
        return zoneName[zone].clone();
    }

    public static synchronized int[] zoneParams(int zone) {
        return new int[] { detectorType[zone], zoneType[zone], inDelay[zone], outDelay[zone] };
    }

    public static synchronized int[] subSystemState(int sub) {
        return new int[] { guardStatus[sub - 1], guardType[sub - 1] };
    }
}
