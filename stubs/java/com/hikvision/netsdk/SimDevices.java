// Stand-in helper for the device network SDK: the simulated devices of stubs/devices.properties and their sessions.
package com.hikvision.netsdk;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The devices are read with plain Java from the file named by the system property netsdk.devices,
 * else stubs/devices.properties. Other areas read their own keys of a device through get(...) and
 * keep their state in their own Sim* classes.
 */
public final class SimDevices {
    public static final int ERR_PASSWORD = 1;
    public static final int ERR_CONNECT = 7;
    public static final int ERR_PARAMETER = 17;
    public static final int ERR_NOT_SUPPORT = 23;
    public static final int ERR_USER_ID = 47;
    public static final int ERR_NOT_ACTIVATED = 250;
    public static final int ERR_ACTIVATED = 252;
    public static final int ERR_NO_TALK_CHANNEL = 4001;
    public static final int ERR_TALK_BUSY = 4002;

    public static final class Device {
        public final String key;
        private final Properties properties;
        public final String address, user, serial, domain;
        public final int port, deviceType, analogChannels, startChannel, ipChannels, startIpChannel, zeroChannels,
                alarmIn, alarmOut, httpPort;
        public final String[] channelNames;
        public final byte[] alarmOutState;
        public String password;
        public boolean activated;
        private final Map<String, NET_DVR_CONFIG> configs = new HashMap<>();

        Device(String key, Properties properties) {
            this.key = key;
            this.properties = properties;
            address = get("address", "127.0.0.1");
            port = getInt("port", 8000);
            user = get("user", "admin");
            password = get("password", "");
            serial = get("serial", "");
            domain = get("domain", "");
            deviceType = getInt("deviceType", 0);
            analogChannels = getInt("analogChannels", 0);
            startChannel = getInt("startChannel", 1);
            ipChannels = getInt("ipChannels", 0);
            startIpChannel = getInt("startIpChannel", 33);
            zeroChannels = getInt("zeroChannels", 0);
            alarmIn = getInt("alarmIn", 0);
            alarmOut = getInt("alarmOut", 0);
            httpPort = getInt("httpPort", 80);
            activated = Boolean.parseBoolean(get("activated", "true"));
            String names = get("channelNames", "");
            channelNames = names.isEmpty() ? new String[0] : names.split(",");
            alarmOutState = new byte[alarmOut];
        }

        public String get(String name, String defaultValue) {
            return properties.getProperty(key + "." + name, defaultValue).trim();
        }

        public int getInt(String name, int defaultValue) {
            return Integer.parseInt(get(name, String.valueOf(defaultValue)));
        }

        /** Name of a channel by its number, analog first, then IP; "" when the file names none. */
        public String channelName(int channelNo) {
            int index = -1;
            if (channelNo >= startChannel && channelNo < startChannel + analogChannels) {
                index = channelNo - startChannel;
            } else if (channelNo >= startIpChannel && channelNo < startIpChannel + ipChannels) {
                index = analogChannels + channelNo - startIpChannel;
            }
            if (index < 0) {
                return null;
            }
            return index < channelNames.length ? channelNames[index].trim() : "";
        }

        /** A configuration set earlier on this device (same structure, same channel) is copied into config. */
        public synchronized boolean load(int channel, NET_DVR_CONFIG config) {
            NET_DVR_CONFIG saved = configs.get(config.getClass().getName() + "/" + channel);
            if (saved == null) {
                return false;
            }
            copy(saved, config);
            return true;
        }

        public synchronized void store(int channel, NET_DVR_CONFIG config) {
            try {
                NET_DVR_CONFIG saved = config.getClass().getDeclaredConstructor().newInstance();
                copy(config, saved);
                configs.put(config.getClass().getName() + "/" + channel, saved);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static Properties properties;
    private static List<Device> devices;
    private static final Map<Integer, Device> sessions = new HashMap<>();
    private static final Map<Integer, String> voiceHandles = new HashMap<>();
    private static int nextHandle = 0;

    private SimDevices() {
    }

    public static synchronized List<Device> devices() {
        if (devices == null) {
            properties = new Properties();
            String path = System.getProperty("netsdk.devices", "stubs/devices.properties");
            try (InputStream in = new FileInputStream(path);
                 Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                properties.load(reader);
            } catch (IOException e) {
                System.err.println("SimDevices: no device file " + path + ": " + e);
            }
            devices = new ArrayList<>();
            for (String key : properties.getProperty("devices", "").split(",")) {
                if (!key.trim().isEmpty()) {
                    devices.add(new Device(key.trim(), properties));
                }
            }
        }
        return devices;
    }

    /** Forgets all state: the file is read again and every session is closed. */
    public static synchronized void reset() {
        devices = null;
        sessions.clear();
        voiceHandles.clear();
    }

    public static synchronized String setting(String name, String defaultValue) {
        devices();
        return properties.getProperty(name, defaultValue).trim();
    }

    public static synchronized Device find(String address, int port) {
        for (Device device : devices()) {
            if (device.address.equals(address) && device.port == port) {
                return device;
            }
        }
        return null;
    }

    /** A device by its DDNS domain or its serial. */
    public static synchronized Device findByName(String name) {
        for (Device device : devices()) {
            if (name.length() > 0 && (name.equals(device.domain) || name.equals(device.serial))) {
                return device;
            }
        }
        return null;
    }

    public static synchronized int open(Device device) {
        int handle = nextHandle++;
        sessions.put(handle, device);
        return handle;
    }

    public static synchronized Device session(int userId) {
        return sessions.get(userId);
    }

    public static synchronized boolean close(int userId) {
        return sessions.remove(userId) != null;
    }

    public static synchronized void closeAll() {
        sessions.clear();
        voiceHandles.clear();
    }

    public static synchronized int openSessions() {
        return sessions.size();
    }

    /** A talk channel (device key/number) is held by one voice session at a time: -1 while another holds it. */
    public static synchronized int openVoice(String talkChannel) {
        if (voiceHandles.containsValue(talkChannel)) {
            return -1;
        }
        int handle = nextHandle++;
        voiceHandles.put(handle, talkChannel);
        return handle;
    }

    public static synchronized boolean isVoiceOpen(int handle) {
        return voiceHandles.containsKey(handle);
    }

    public static synchronized boolean closeVoice(int handle) {
        return voiceHandles.remove(handle) != null;
    }

    /**
     * The configuration a device holds when nothing was set: built from its description. Answers
     * 0 or the SDK error code.
     */
    static int fill(Device device, int command, int channel, NET_DVR_CONFIG config) {
        if (command == 1062 && config instanceof NET_DVR_IPPARACFG_V40) {
            NET_DVR_IPPARACFG_V40 cfg = (NET_DVR_IPPARACFG_V40) config;
            if (channel * 64 >= Math.max(device.analogChannels, device.ipChannels)) {
                return ERR_PARAMETER;
            }
            // Only the enable flags of the 64 slots are set in this stub; the IP channel details
            // that a real device reports stay as they were.
            for (int i = 0; i < 64; i++) {
                cfg.byAnalogChanEnable[i] = (byte) (channel * 64 + i < device.analogChannels ? 1 : 0);
                cfg.struIPChanInfo[i].byEnable = channel * 64 + i < device.ipChannels ? 1 : 0;
            }
        } else if (command == 1102 && config instanceof NET_DVR_ZEROCHANCFG) {
            if (device.zeroChannels <= 0) {
                return ERR_NOT_SUPPORT;
            }
            ((NET_DVR_ZEROCHANCFG) config).byEnable = 1;
        } else if (command == 1002 && config instanceof NET_DVR_PICCFG_V30) {
            String name = device.channelName(channel);
            if (name == null) {
                return ERR_PARAMETER;
            }
            put(name, ((NET_DVR_PICCFG_V30) config).sChanName);
        } else if (command == 1000 && config instanceof NET_DVR_NETCFG_V30) {
            NET_DVR_NETCFG_V30 cfg = (NET_DVR_NETCFG_V30) config;
            // Only the first interface's IPv4 address and the HTTP port are filled here, whereas a
            // real device reports its whole network setup.
            put(device.address, cfg.struEtherNet[0].struDVRIP.sIpV4);
            cfg.wHttpPortNo = device.httpPort;
        } else if (command == 1026 && config instanceof NET_DVR_ALARMOUTCFG_V30) {
            if (channel < 0 || channel >= device.alarmOut) {
                return ERR_PARAMETER;
            }
            put(device.get("alarmOutName" + channel, ""), ((NET_DVR_ALARMOUTCFG_V30) config).sAlarmOutName);
        } else {
            // Every other command or structure answers ERR_NOT_SUPPORT in this stub, whereas a
            // real device answers many more configuration commands.
            return ERR_NOT_SUPPORT;
        }
        return 0;
    }

    /** Copies text into a fixed field, cut to its size, the rest zero. */
    public static void put(String text, byte[] field) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        java.util.Arrays.fill(field, (byte) 0);
        System.arraycopy(bytes, 0, field, 0, Math.min(bytes.length, field.length));
    }

    /** Text of a fixed field up to its first zero byte. */
    public static String text(byte[] field) {
        int n = 0;
        while (n < field.length && field[n] != 0) {
            n++;
        }
        return new String(field, 0, n, StandardCharsets.UTF_8);
    }

    /** Deep copy of the public fields of one structure into another of the same class. */
    static void copy(Object from, Object to) {
        try {
            for (Field field : from.getClass().getFields()) {
                Object value = field.get(from);
                if (value instanceof byte[]) {
                    field.set(to, ((byte[]) value).clone());
                } else if (value instanceof Object[]) {
                    Object[] source = (Object[]) value;
                    Object[] target = (Object[]) field.get(to);
                    for (int i = 0; i < source.length && i < target.length; i++) {
                        copy(source[i], target[i]);
                    }
                } else if (field.getType().isPrimitive()) {
                    field.set(to, value);
                } else if (value != null) {
                    copy(value, field.get(to));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
