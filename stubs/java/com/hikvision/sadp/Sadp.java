// Stand-in for the LAN device-search (SADP) library entry point (reports the simulated devices).
package com.hikvision.sadp;

import com.hikvision.netsdk.SimDevices;

public class Sadp {
    private static Sadp instance;
    private volatile Thread search;
    private volatile int intervalSeconds = 10;

    public static synchronized Sadp getInstance() {
        if (instance == null) {
            instance = new Sadp();
        }
        return instance;
    }

    /** Reports every simulated device to the callback from a search thread, again at each interval, until stopped. */
    public synchronized boolean SADP_Start_V30(final DeviceFindCallBack callBack) {
        if (search != null) {
            return false;
        }
        search = new Thread(new Runnable() {
            @Override
            public void run() {
                while (search == Thread.currentThread()) {
                    for (SimDevices.Device device : SimDevices.devices()) {
                        SADP_DEVICE_INFO info = new SADP_DEVICE_INFO();
                        SimDevices.put(device.serial, info.szSerialNO);
                        SimDevices.put(device.address, info.szIPv4Address);
                        info.dwPort = device.port;
                        info.iResult = 1;
                        callBack.fDeviceFindCallBack(info);
                    }
                    try {
                        Thread.sleep(intervalSeconds * 1000L);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "sadp-search");
        search.setDaemon(true);
        search.start();
        return true;
    }

    public boolean SADP_SetAutoRequestInterval(int seconds) {
        intervalSeconds = seconds;
        return true;
    }

    public synchronized boolean SADP_Stop() {
        Thread running = search;
        search = null;
        if (running != null) {
            running.interrupt();
        }
        return true;
    }
}
