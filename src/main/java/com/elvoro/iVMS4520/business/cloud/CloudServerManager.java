package com.elvoro.iVMS4520.business.cloud;

import android.text.TextUtils;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_CHECK_DDNS_RET;
import com.hikvision.netsdk.NET_DVR_QUERY_COUNTRYID_COND;
import com.hikvision.netsdk.NET_DVR_QUERY_COUNTRYID_RET;
import com.hikvision.netsdk.NET_DVR_QUERY_DDNS_COND;
import com.hikvision.netsdk.NET_DVR_QUERY_DDNS_RET;
import com.hikvision.netsdk.NET_DVR_QUERY_IPSERVER_COND;
import com.hikvision.netsdk.NET_DVR_QUERY_IPSERVER_RET;
import com.hikvision.netsdk.NET_DVR_QUERY_SERVERTYPE_COND;
import com.hikvision.netsdk.NET_DVR_QUERY_SERVERTYPE_RET;
import com.elvoro.iVMS4520.common.constant.ConnectType;
import com.elvoro.iVMS4520.common.constant.DeviceStatus;
import com.elvoro.iVMS4520.base.ddns.DdnsConfig;
import com.elvoro.iVMS4520.common.error.ErrorReporter;
import com.elvoro.iVMS4520.common.NetworkUtil;
import com.elvoro.iVMS4520.common.ByteStrings;
import com.elvoro.iVMS4520.app.CustomApplication;
import com.elvoro.iVMS4520.app.config.SystemConfig;
import com.elvoro.iVMS4520.business.interfaces.AddressResult;
import com.elvoro.iVMS4520.business.interfaces.CloudServerConfig;
import com.elvoro.iVMS4520.entity.Device;

import java.io.UnsupportedEncodingException;

public final class CloudServerManager implements CloudServerConfig {
    private static CloudServerConfig instance = null;
    private String ddnsServer = null, alarmServer = null, pushAddress = null;
    private int pushPort = 0;

    private static int minLength(byte[] a, byte[] b) {
        return a.length < b.length ? a.length : b.length;
    }

    public synchronized static CloudServerConfig getInstance() {
        if (instance == null)
            instance = new CloudServerManager();
        return instance;
    }

    private void fillDdnsCond(NET_DVR_QUERY_DDNS_COND cond, Device device) {
        String productName = CustomApplication.getInstance().getAppInfo().getProductName();
        String versionName = CustomApplication.getInstance().getAppInfo().getVersionName();
        String clientVersion = productName + versionName;

        int length = minLength(cond.szResolveSvrAddr, ddnsServer.getBytes());
        System.arraycopy(ddnsServer.getBytes(), 0, cond.szResolveSvrAddr, 0, length);
        length = minLength(cond.szClientVersion, clientVersion.getBytes());
        System.arraycopy(clientVersion.getBytes(), 0, cond.szClientVersion, 0, length);
        byte[] nickText = toGb2312Bytes(device.getDdnsDomain());
        length = minLength(cond.szDevNickName, nickText);
        System.arraycopy(nickText, 0, cond.szDevNickName, 0, length);
        length = minLength(cond.szDevSerial, nickText);
        System.arraycopy(nickText, 0, cond.szDevSerial, 0, length);
    }

    /**
     * 获取某个国家或地区的DDNS和报警服务器地址，成功返回查询结果；
     * 失败上报错误码并返回 null。
     */
    private NET_DVR_QUERY_COUNTRYID_RET queryCountryServers(int countryValue) {
        String centerServerAddr = DdnsConfig.ddnsType.getAddress();
        String prefix = "4500_CLOUD_MESSAGE";
        String tip = "countryValue: " + countryValue + "  centerServerAddr: " + centerServerAddr;
        String productName = CustomApplication.getInstance().getAppInfo().getProductName();
        String versionName = CustomApplication.getInstance().getAppInfo().getVersionName();
        String clientVersion = productName + versionName;

        NET_DVR_QUERY_COUNTRYID_COND cond = new NET_DVR_QUERY_COUNTRYID_COND();
        NET_DVR_QUERY_COUNTRYID_RET ret = new NET_DVR_QUERY_COUNTRYID_RET();
        int length = minLength(cond.szSvrAddr, centerServerAddr.getBytes());
        System.arraycopy(centerServerAddr.getBytes(), 0, cond.szSvrAddr, 0, length);
        cond.wCountryID = (short) countryValue;
        length = minLength(cond.szClientVersion, clientVersion.getBytes());
        System.arraycopy(clientVersion.getBytes(), 0, cond.szClientVersion, 0, length);

        if (HCNetSDK.getInstance().NET_DVR_GetAddrInfoByServer(0, cond, ret)) {
            String msg = prefix + " countryValue: " + countryValue +
                    "  中心DDNS: " + centerServerAddr +
                    " 区域DDNS地址: " + trimAtNull(new String(ret.szResolveSvrAddr)) +
                    " 区域Alarm地址: " + trimAtNull(new String(ret.szAlarmSvrAddr));
        } else {
            ErrorReporter.getInstance().reportError(HCNetSDK.getInstance().NET_DVR_GetLastError());
            ret = null;
        }
        return ret;
    }

    private static String trimAtNull(String s) {
        return s.split("\u0000", 2)[0];
    }

    private static boolean isDdnsDevice(Device device) {
        boolean ok = device.getConnectType() == ConnectType.DDNS;
        if (!ok) {
            // 设备连接类型错误
            ErrorReporter.getInstance().reportError(5607);
        }
        return ok;
    }

    private static byte[] toGb2312Bytes(String s) {
        byte[] bytes;
        try {
            bytes = s.getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            bytes = s.getBytes();
            e.printStackTrace();
        }
        return bytes;
    }

    private static boolean isNetworkAvailable() {
        boolean ok = NetworkUtil.isConnected();
        if (!ok) {
            // 网络不可用
            ErrorReporter.getInstance().reportError(5600);
        }
        return ok;
    }
    
    @Override
    public final void setCountryId(int countryValue) {
        SystemConfig.getInstance().setCountryValue(countryValue);
    }
    
    @Override
    public final void setDdnsServer(String addr) {
        ddnsServer = addr;
        SystemConfig.getInstance().setRegionDdnsAddr(ddnsServer);
    }

    @Override
    public final synchronized boolean queryCountryAddresses(int countryId, AddressResult result) {
        boolean success = false;
        if (isNetworkAvailable()) {
            if (countryId < 0 || result == null) {
                // 参数错误
                ErrorReporter.getInstance().reportError(5606);
            } else {
                NET_DVR_QUERY_COUNTRYID_RET ret = queryCountryServers(countryId);
                if (ret != null) {
                    result.ddnsServer = trimAtNull(new String(ret.szResolveSvrAddr));
                    result.alarmServer = trimAtNull(new String(ret.szAlarmSvrAddr));
                    success = true;
                }
            }
        }
        return success;
    }

    /**
     * 查询设备状态。 只用于查询DDNS设备。
     */
    @Override
    public final synchronized boolean checkDeviceStatus(Device device) {
        boolean success = false;
        if (isDdnsDevice(device) && isNetworkAvailable() && ensureRegionServers()) {
            String prefix = "4500_CLOUD_MESSAGE";
            String tip;
            NET_DVR_QUERY_DDNS_COND cond = new NET_DVR_QUERY_DDNS_COND();
            NET_DVR_CHECK_DDNS_RET ret = new NET_DVR_CHECK_DDNS_RET();
            fillDdnsCond(cond, device);

            if (HCNetSDK.getInstance().NET_DVR_GetAddrInfoByServer(4, cond, ret)) {
                tip = "设备区域： " + ret.wRegionID + "  设备状态: " + ret.byDevStatus;
                DeviceStatus loginType = DeviceStatus.NORMAL;
                switch (ret.byDevStatus) {
                case 0:
                    loginType = DeviceStatus.NORMAL;
                    break;
                case 1:
                    loginType = DeviceStatus.UN_EXIST;
                    break;
                case 2:
                    loginType = DeviceStatus.OFFLINE;
                    break;
                case 3:
                    loginType = DeviceStatus.NOT_IN_CURRENT_AREA;
                    break;
                default:
                    break;
                }
                device.setLoginType(loginType);
                device.setLoginState(ret.wRegionID);
                success = true;
            } else {
                tip = "检测设备失败， " + "错误码： " + HCNetSDK.getInstance().NET_DVR_GetLastError();
                ErrorReporter.getInstance().reportError(HCNetSDK.getInstance().NET_DVR_GetLastError());
            }
        }
        return success;
    }

    /** {@inheritDoc} */
    @Override
    public final void loadServers() {
        ddnsServer = SystemConfig.getInstance().getRegionDdnsAddr();
        alarmServer = SystemConfig.getInstance().getRegionAlarmAddr();
    }
    
    /**
     * 设置区域报警服务器地址并保存。
     */
    @Override
    public final void setAlarmServer(String addr) {
        alarmServer = addr;
        SystemConfig.getInstance().setRegionAlarmAddr(alarmServer);
    }

    /**
     * 查询DDNS设备的真实IP地址和端口。
     */
    @Override
    public final synchronized boolean queryDdnsDevice(Device device) {
        boolean success = false;
        if (isDdnsDevice(device) && isNetworkAvailable() && ensureRegionServers()) {
            String prefix = "4500_CLOUD_MESSAGE";
            String tip;
            NET_DVR_QUERY_DDNS_COND cond = new NET_DVR_QUERY_DDNS_COND();
            NET_DVR_QUERY_DDNS_RET ret = new NET_DVR_QUERY_DDNS_RET();
            fillDdnsCond(cond, device);

            if (HCNetSDK.getInstance().NET_DVR_GetAddrInfoByServer(2, cond, ret)) {
                String deviceIp;
                byte[] ip = ByteStrings.trimBytes(ret.szDevIP);
                try {
                    deviceIp = new String(ip, 0, ip.length, "ASCII");
                } catch (UnsupportedEncodingException e) {
                    // IP格式错误
                    ErrorReporter.getInstance().reportError(5608);
                    e.printStackTrace();
                    return success;
                }
                int port = ret.wCmdPort;
                device.setHost(deviceIp);
                device.setPort(port);
                tip = "DDNS设备" + "  ip: " + device.getHost() + " port: " + device.getPort();
                success = true;
            } else {
                ErrorReporter.getInstance().reportError(HCNetSDK.getInstance().NET_DVR_GetLastError());
            }
        }
        return success;
    }

    /**
     * 查询IPServer设备的真实IP地址和端口。
     */
    @Override
    public final boolean queryIpServerDevice(Device device) {
        boolean success = false;
        if (device.getConnectType() != ConnectType.IPSERVER) {
            // 设备连接类型错误
            ErrorReporter.getInstance().reportError(5607);
        } else if (isNetworkAvailable()) {
            NET_DVR_QUERY_IPSERVER_COND cond = new NET_DVR_QUERY_IPSERVER_COND();
            NET_DVR_QUERY_IPSERVER_RET ret = new NET_DVR_QUERY_IPSERVER_RET();

            int length = minLength(cond.szResolveSvrAddr, device.getDdnsAddress().getBytes());
            System.arraycopy(device.getDdnsAddress().getBytes(), 0, cond.szResolveSvrAddr, 0, length);
            cond.wResolveSvrPort = device.getServerPort();
            byte[] nickText = toGb2312Bytes(device.getDdnsDomain());
            length = minLength(cond.szDevNickName, nickText);
            System.arraycopy(nickText, 0, cond.szDevNickName, 0, length);
            length = minLength(cond.szDevSerial, nickText);
            System.arraycopy(nickText, 0, cond.szDevSerial, 0, length);

            if (HCNetSDK.getInstance().NET_DVR_GetAddrInfoByServer(6, cond, ret)
                    || HCNetSDK.getInstance().NET_DVR_GetAddrInfoByServer(7, cond, ret)) {
                String deviceIp;
                byte[] ip = ByteStrings.trimBytes(ret.szDevIP);
                try {
                    deviceIp = new String(ip, 0, ip.length, "ASCII");
                } catch (UnsupportedEncodingException e) {
                    // IP格式错误
                    ErrorReporter.getInstance().reportError(5608);
                    e.printStackTrace();
                    return success;
                }
                int port = ret.wCmdPort;
                device.setHost(deviceIp);
                device.setPort(port);
                String prefix = "4500_CLOUD_MESSAGE";
                String tip = "IPServer设备" + "  ip: " + device.getHost() + " port: " + device.getPort();
                success = true;
            } else {
                ErrorReporter.getInstance().reportError(HCNetSDK.getInstance().NET_DVR_GetLastError());
            }
        }
        return success;
    }

    /**
     * 查询区域推送服务器地址和端口，已缓存地址时直接返回 true。
     */
    @Override
    public final synchronized boolean queryPushServer() {
        boolean success = true;
        if (TextUtils.isEmpty(pushAddress)) {
            if (!isNetworkAvailable()) {
                success = false;
            } else {
                if (TextUtils.isEmpty(ddnsServer)) {
                    success = ensureRegionServers();
                }
                if (success) {
                    success = true;
                    NET_DVR_QUERY_SERVERTYPE_COND cond = new NET_DVR_QUERY_SERVERTYPE_COND();
                    NET_DVR_QUERY_SERVERTYPE_RET ret = new NET_DVR_QUERY_SERVERTYPE_RET();
                    String productName = CustomApplication.getInstance().getAppInfo().getProductName();
                    String versionName = CustomApplication.getInstance().getAppInfo().getVersionName();
                    String clientVersion = productName + versionName;

                    int length = minLength(cond.szSvrAddr, ddnsServer.getBytes());
                    System.arraycopy(ddnsServer.getBytes(), 0, cond.szSvrAddr, 0, length);
                    cond.wSvrType = 6;
                    length = minLength(cond.szClientVersion, clientVersion.getBytes());
                    System.arraycopy(clientVersion.getBytes(), 0, cond.szClientVersion, 0, length);

                    if (HCNetSDK.getInstance().NET_DVR_GetAddrInfoByServer(1, cond, ret)) {
                        pushAddress = trimAtNull(new String(ret.szSvrAddr));
                        pushPort = ret.wSvrPort;
                        String prefix = "4500_CLOUD_MESSAGE";
                        String tip = "区域推送服务器地址： " + pushAddress + " 区域推送服务器端口： " + pushPort;
                    } else {
                        ErrorReporter.getInstance().reportError(HCNetSDK.getInstance().NET_DVR_GetLastError());
                        success = false;
                    }
                }
            }
        }
        return success;
    }

    /** {@inheritDoc} */
    @Override
    public final void clearPushAddress(String deviceId) {
        pushAddress = null;
    }

    /**
     * 确保已缓存当前区域的DDNS和报警服务器地址；未选择国家时抛出异常。
     */
    @Override
    public final synchronized boolean ensureRegionServers() {
        boolean success = true;
        if (TextUtils.isEmpty(ddnsServer) || TextUtils.isEmpty(alarmServer)) {
            if (!isNetworkAvailable()) {
                success = false;
            } else if (!hasCountry()) {
                throw new RuntimeException("country not selected");
            } else {
                int countryValue = SystemConfig.getInstance().getCountryValue();
                NET_DVR_QUERY_COUNTRYID_RET ret = queryCountryServers(countryValue);
                if (ret == null) {
                    success = false;
                } else {
                    ddnsServer = trimAtNull(new String(ret.szResolveSvrAddr));
                    alarmServer = trimAtNull(new String(ret.szAlarmSvrAddr));
                    SystemConfig.getInstance().setRegionDdnsAddr(ddnsServer);
                    SystemConfig.getInstance().setRegionAlarmAddr(alarmServer);
                    String prefix = "4500_CLOUD_MESSAGE";
                    String tip = "区域DDNS服务器: " + ddnsServer + " 区域报警服务器: " + alarmServer;
                }
            }
        } else {
            String prefix = "4500_CLOUD_MESSAGE";
            String tip = "区域DDNS服务器: " + ddnsServer + " 区域报警服务器: " + alarmServer;
        }
        return success;
    }

    @Override
    public final int getPushPort() {
        return pushPort;
    }

    /** {@inheritDoc} */
    @Override
    public final boolean hasCountry() {
        return SystemConfig.getInstance().getCountryValue() > 0;
    }

    /** {@inheritDoc} */
    @Override
    public final int getCountryId() {
        return SystemConfig.getInstance().getCountryValue();
    }

    /** 当地Ddns服务器地址 */
    @Override
    public final String getDdnsServer() {
        return ddnsServer;
    }

    /** 当前地的告警服务器地址 */
    @Override
    public final String getAlarmServer() {
        return alarmServer;
    }

    @Override
    public final String getPushAddress() {
        return pushAddress;
    }
}
