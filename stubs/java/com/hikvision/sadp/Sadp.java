// Stand-in for the LAN device-search (SADP) library entry point (reports the simulated devices).
package com.hikvision.sadp;

public class Sadp {
    private static Sadp instance;

    public static synchronized Sadp getInstance() {
        if (instance == null) {
            instance = new Sadp();
        }
        return instance;
    }

    public boolean SADP_Start_V30(DeviceFindCallBack callBack) {
        return false;
    }

    public boolean SADP_SetAutoRequestInterval(int seconds) {
        return true;
    }

    public boolean SADP_Stop() {
        return true;
    }
}
