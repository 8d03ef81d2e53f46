// Stand-in for the cloud account SDK's server addresses.
package com.hikvision.shipin7sdk.bean.resp;

public class ServerInfo {
    private final String host;
    private final int basePort;

    public ServerInfo(String host, int basePort) {
        this.host = host;
        this.basePort = basePort;
    }

    public String getAuthAddr() {
        return host;
    }

    public String getPushAddr() {
        return host;
    }

    public int getPushHttpPort() {
        return basePort;
    }

    public int getPushHttpsPort() {
        return basePort + 1;
    }

    public String getStun1Addr() {
        return host;
    }

    public int getStun1Port() {
        return basePort + 2;
    }

    public String getStun2Addr() {
        return host;
    }

    public int getStun2Port() {
        return basePort + 3;
    }

    public String getTtsAddr() {
        return host;
    }

    public int getTtsPort() {
        return basePort + 4;
    }

    public String getVtmAddr() {
        return host;
    }

    public int getVtmPort() {
        return basePort + 5;
    }
}
