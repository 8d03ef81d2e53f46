// Stand-in for the alarm-host part of the device SDK: the simulated alarm hosts keep the state their commands set.
package com.hikvision.netsdk;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Alarm-host behaviour of the simulated devices of type 142 and 144-147 (stubs/devices.properties):
 * two subsystems (or the device's subSystems), the device's alarm inputs as zones (first half in
 * subsystem 1, the rest in subsystem 2; further subsystems have no zones). Arm, disarm, clear, bypass and zone parameters change the host's state, and the
 * status and parameter reads return that state. Each method answers 0 or an SDK error code.
 */
public final class SimAlarmHost {
    static final int SUBSYSTEMS = 2;

    /** One host's state. */
    public static final class Host {
        final int zones, subSystems;
        final byte[] guardStatus, guardType;
        final byte[][] name;
        final int[] detectorType, zoneType, inDelay, outDelay;
        final byte[] armed, bypass, fault, memory;

        Host(int zones, int subSystems) {
            this.zones = zones;
            this.subSystems = subSystems;
            guardStatus = new byte[subSystems];
            guardType = new byte[subSystems];
            name = new byte[zones][];
            detectorType = new int[zones];
            zoneType = new int[zones];
            inDelay = new int[zones];
            outDelay = new int[zones];
            armed = new byte[zones];
            bypass = new byte[zones];
            fault = new byte[zones];
            memory = new byte[zones];
            for (int i = 0; i < zones; i++) {
                name[i] = ("Zone" + (i + 1)).getBytes(StandardCharsets.US_ASCII);
                detectorType[i] = i % 9;
                zoneType[i] = i % 4;
                inDelay[i] = 30;
                outDelay[i] = 60;
            }
            if (zones > 2) {
                // Zone 3 starts with its alarm-memory flag set in this stub, while a real host's
                // memory flags come only from alarms that actually occurred.
                memory[2] = 1;
            }
        }

        /** Subsystem (1-based) of a zone (0-based). */
        int subSystemOf(int zone) {
            return zone < (zones + 1) / 2 ? 1 : 2;
        }

        public synchronized int[] zone(int i) {
            return new int[] { armed[i], bypass[i], fault[i], memory[i], detectorType[i], zoneType[i], inDelay[i], outDelay[i] };
        }

        public synchronized byte[] zoneName(int i) {
            return name[i].clone();
        }

        public synchronized int[] subSystem(int sub) {
            return new int[] { guardStatus[sub - 1], guardType[sub - 1] };
        }
    }

    private static final Map<String, Host> hosts = new HashMap<>();

    private SimAlarmHost() {
    }

    /** The state of the simulated host with this key in devices.properties, created on first use. */
    public static synchronized Host host(String key) {
        Host host = hosts.get(key);
        if (host == null) {
            SimDevices.Device device = find(key);
            // A key not found in devices.properties gets 8 zones and 2 subsystems in this stub,
            // whereas a real alarm host reports the zone and subsystem counts of its own hardware.
            host = new Host(device != null ? device.alarmIn : 8, device != null ? device.getInt("subSystems", SUBSYSTEMS) : SUBSYSTEMS);
            hosts.put(key, host);
        }
        return host;
    }

    static SimDevices.Device find(String key) {
        for (SimDevices.Device device : SimDevices.devices()) {
            if (device.key.equals(key)) {
                return device;
            }
        }
        return null;
    }

    /** Forgets every host's state. */
    public static synchronized void reset() {
        hosts.clear();
    }

    private static boolean isHost(SimDevices.Device device) {
        int type = device.deviceType;
        return type == 142 || (type >= 144 && type <= 147);
    }

    private static void put(byte[] dst, String text) {
        put(dst, text.getBytes(StandardCharsets.US_ASCII));
    }

    private static void put(byte[] dst, byte[] src) {
        for (int i = 0; i < dst.length; i++) {
            dst[i] = i < src.length ? src[i] : 0;
        }
    }

    private static final String DETECTOR_TYPES = "panicButton,magneticContact,smokeDetector,activeInfraredDetector,"
            + "passiveInfraredDetector,glassBreakDetector,vibrationDetector,dualTechnologyPirDetector,"
            + "tripleTechnologyPirDetector,humidityDetector,temperatureDetector,combustibleGasDetector,otherDetector";
    private static final String ZONE_TYPES = "instantZone,24hourAudibleZone,delayZone,interiorWithDelayZone,keyswitchZone,"
            + "supervisedFireZone,perimeterZone,24hourSlientZone,24hourAuxiliaryAlarmIn,24hourVibrationAlarmIn,disable";

    /** NET_DVR_GetXMLAbility: 0x11 alarm-host ability, 0x01 soft/hardware ability. */
    public static int ability(SimDevices.Device device, int type, byte[] out, int outLen, INT_PTR retLen) {
        if (device == null) {
            return SimDevices.ERR_USER_ID;
        }
        if (!isHost(device) || (type != 0x11 && type != 0x01) || out == null) {
            return SimDevices.ERR_NOT_SUPPORT;
        }
        int zones = host(device.key).zones;
        StringBuilder subSystemNo = new StringBuilder("0");
        for (int i = 1; i <= host(device.key).subSystems; i++) {
            subSystemNo.append(',').append(i);
        }
        // This stub answers with a short fixed XML built only from the zone and subsystem counts,
        // whereas a real device answers NET_DVR_GetXMLAbility with its own full ability document.
        String xml = type == 0x11
                ? "<AlarmHostAbility version=\"2.0\"><Zone><ZoneConfig>"
                        + "<detectorType opt=\"" + DETECTOR_TYPES + "\"/><zoneType opt=\"" + ZONE_TYPES + "\"/>"
                        + "<InDelayTime min=\"1\" max=\"5999\"/><OutDelayTime min=\"1\" max=\"5999\"/>"
                        + "</ZoneConfig></Zone>"
                        + "<SubSystem><subSystemNo opt=\"" + subSystemNo + "\"/><subSystemArmType opt=\"away,stay\"/></SubSystem>"
                        + "<ZoneLinkageChannel><supportZoneNo min=\"1\" max=\"" + zones + "\"/></ZoneLinkageChannel>"
                        + "</AlarmHostAbility>"
                : "<DeviceAbility version=\"2.0\"><HardwareCapability><ZoneNum>"
                        + "<localZoneNo min=\"0\" max=\"" + (zones - 1) + "\"/>"
                        + "</ZoneNum></HardwareCapability></DeviceAbility>";
        byte[] bytes = xml.getBytes(StandardCharsets.UTF_8);
        int n = Math.min(bytes.length, Math.min(outLen, out.length));
        System.arraycopy(bytes, 0, out, 0, n);
        if (retLen != null) {
            retLen.iValue = n;
        }
        return 0;
    }

    /** Whether NET_DVR_GetDVRConfig/SetDVRConfig with this command is an alarm-host one. */
    public static boolean handles(int command) {
        return command == 1182 || command == 1183 || command == 2208 || command == 2072 || command == 2030;
    }

    /** NET_DVR_GetDVRConfig 1183 (zone parameters), 2208 (zone linkage), 2072 (status), 2030 (subsystem). */
    public static int get(SimDevices.Device device, int command, int channel, NET_DVR_CONFIG struct) {
        if (!isHost(device)) {
            return SimDevices.ERR_NOT_SUPPORT;
        }
        Host host = host(device.key);
        synchronized (host) {
            if (command == 1183 && struct instanceof NET_DVR_ALARMIN_PARAM && channel >= 0 && channel < host.zones) {
                NET_DVR_ALARMIN_PARAM param = (NET_DVR_ALARMIN_PARAM) struct;
                put(param.byName, host.name[channel]);
                param.wZoneIndex = channel;
                param.wDetectorType = host.detectorType[channel];
                param.byJointSubSystem = host.subSystemOf(channel);
                param.byType = host.zoneType[channel];
                param.wInDelay = host.inDelay[channel];
                param.wOutDelay = host.outDelay[channel];
                return 0;
            }
            if (command == 2208 && struct instanceof NET_DVR_ZONE_CHANNEL_LINKAGE_CFG && channel >= 0 && channel < host.zones) {
                // In this stub only the first linkage entry of zone 1 is filled, always with
                // camera 1 of the simulated NVR, and other zones answer 0 with the structure left
                // as it was, unlike a real host, which returns the links configured on it.
                NET_DVR_SINGLE_CHANNEL_LINKAGE_CFG link = ((NET_DVR_ZONE_CHANNEL_LINKAGE_CFG) struct).struLinkChannels[0];
                if (channel == 0) {
                    // zone 1 watches camera 1 of the simulated NVR on this machine
                    SimDevices.Device nvr = find("nvr");
                    link.dwChannel = 1;
                    link.byAddressType = 0;
                    link.wDevPort = nvr != null ? nvr.port : 8000;
                    put(link.sUserName, nvr != null ? nvr.user : "admin");
                    put(link.sPassword, nvr != null ? nvr.password : "");
                    put(link.struIP.sIpV4, nvr != null ? nvr.address : "127.0.0.1");
                    put(link.byDevName, "NVR");
                }
                return 0;
            }
            if (command == 2072 && struct instanceof NET_DVR_ALARMHOST_MAIN_STATUS_V40) {
                NET_DVR_ALARMHOST_MAIN_STATUS_V40 status = (NET_DVR_ALARMHOST_MAIN_STATUS_V40) struct;
                System.arraycopy(host.guardStatus, 0, status.bySubSystemGuardStatus, 0, host.subSystems);
                System.arraycopy(host.guardType, 0, status.bySubSystemGuardType, 0, host.subSystems);
                System.arraycopy(host.armed, 0, status.bySetupAlarmStatus, 0, host.zones);
                System.arraycopy(host.bypass, 0, status.byBypassStatus, 0, host.zones);
                System.arraycopy(host.fault, 0, status.byAlarmInFaultStatus, 0, host.zones);
                System.arraycopy(host.memory, 0, status.byAlarmInMemoryStatus, 0, host.zones);
                return 0;
            }
            if (command == 2030 && struct instanceof NET_DVR_SUBSYSTEM_PARAM_EX && channel >= 1 && channel <= host.subSystems) {
                NET_DVR_SUBSYSTEM_PARAM_EX param = (NET_DVR_SUBSYSTEM_PARAM_EX) struct;
                for (int i = 0; i < host.zones; i++) {
                    if (host.subSystemOf(i) == channel) {
                        param.byJointAlarmIn[i / 8] |= (byte) (1 << (i % 8));
                    }
                }
                return 0;
            }
        }
        return SimDevices.ERR_PARAMETER;
    }

    /** NET_DVR_SetDVRConfig 1182: zone parameters; refused while the zone's subsystem is armed. */
    public static int set(SimDevices.Device device, int command, int channel, NET_DVR_CONFIG struct) {
        if (!isHost(device)) {
            return SimDevices.ERR_NOT_SUPPORT;
        }
        Host host = host(device.key);
        synchronized (host) {
            if (command != 1182 || !(struct instanceof NET_DVR_ALARMIN_PARAM) || channel < 0 || channel >= host.zones) {
                return SimDevices.ERR_PARAMETER;
            }
            NET_DVR_ALARMIN_PARAM param = (NET_DVR_ALARMIN_PARAM) struct;
            if (host.guardStatus[host.subSystemOf(channel) - 1] == 1) {
                return SimDevices.ERR_NOT_SUPPORT;
            }
            int n = 0;
            while (n < param.byName.length && param.byName[n] != 0) {
                n++;
            }
            // Only the name, detector type, zone type and delays are stored here, and the
            // structure's subsystem, zone index and siren links are ignored, so a zone's subsystem
            // stays fixed by its index, unlike a real host, which applies the configuration sent.
            host.name[channel] = java.util.Arrays.copyOf(param.byName, n);
            host.detectorType[channel] = param.wDetectorType;
            host.zoneType[channel] = param.byType;
            if (param.wInDelay != -1) {
                host.inDelay[channel] = param.wInDelay;
                host.outDelay[channel] = param.wOutDelay;
            }
            return 0;
        }
    }

    /** NET_DVR_RemoteControl 2036: arm subsystem byIndex (1-based) in mode dwControlParam (1 away, 3 stay). */
    public static int remoteControl(SimDevices.Device device, int command, NET_DVR_CONFIG struct) {
        if (device == null) {
            return SimDevices.ERR_USER_ID;
        }
        if (!isHost(device) || command != 2036 || !(struct instanceof NET_DVR_CONTROL_PARAM)) {
            return SimDevices.ERR_NOT_SUPPORT;
        }
        NET_DVR_CONTROL_PARAM param = (NET_DVR_CONTROL_PARAM) struct;
        int sub = param.byIndex;
        Host host = host(device.key);
        if (sub < 1 || sub > host.subSystems) {
            return SimDevices.ERR_PARAMETER;
        }
        synchronized (host) {
            host.guardStatus[sub - 1] = 1;
            host.guardType[sub - 1] = (byte) param.dwControlParam;
            for (int i = 0; i < host.zones; i++) {
                if (host.subSystemOf(i) == sub && host.bypass[i] == 0) {
                    host.armed[i] = 1;
                }
            }
        }
        return 0;
    }

    /** NET_DVR_AlarmHostSubSystemCloseAlarmChan (disarm) and NET_DVR_AlarmHostClearAlarm of subsystem sub (1-based). */
    public static int subSystemCommand(SimDevices.Device device, int sub, boolean disarm) {
        if (device == null) {
            return SimDevices.ERR_USER_ID;
        }
        if (!isHost(device)) {
            return SimDevices.ERR_NOT_SUPPORT;
        }
        Host host = host(device.key);
        if (sub < 1 || sub > host.subSystems) {
            return SimDevices.ERR_PARAMETER;
        }
        synchronized (host) {
            if (disarm) {
                host.guardStatus[sub - 1] = 0;
                host.guardType[sub - 1] = 0;
            }
            for (int i = 0; i < host.zones; i++) {
                if (host.subSystemOf(i) == sub) {
                    if (disarm) {
                        host.armed[i] = 0;
                    } else {
                        host.memory[i] = 0;
                    }
                }
            }
        }
        return 0;
    }

    /** NET_DVR_BypassAlarmChan / NET_DVR_UnBypassAlarmChan for the flagged zones. */
    public static int bypass(SimDevices.Device device, NET_DVR_ALARMIN_SETUP setup, boolean on) {
        if (device == null) {
            return SimDevices.ERR_USER_ID;
        }
        if (!isHost(device)) {
            return SimDevices.ERR_NOT_SUPPORT;
        }
        Host host = host(device.key);
        boolean any = false;
        synchronized (host) {
            for (int i = 0; i < host.zones && i < setup.byAssiciateAlarmIn.length; i++) {
                if (setup.byAssiciateAlarmIn[i] == 1) {
                    host.bypass[i] = (byte) (on ? 1 : 0);
                    any = true;
                }
            }
        }
        return any ? 0 : SimDevices.ERR_PARAMETER;
    }
}
