// Stand-in for the device SDK's server-type query (NET_DVR_GetAddrInfoByServer type 1) against the local cloud service.
package com.hikvision.netsdk;

/**
 * The region server asked ("host:port") also serves the push API, so a push-server query answers
 * with that host and port; a bare host falls back to the servers.* settings.
 */
final class SimCloud {
    private SimCloud() {
    }

    static boolean queryServer(NET_DVR_QUERY_SERVERTYPE_COND cond, NET_DVR_QUERY_SERVERTYPE_RET result, String local) {
        String asked = SimDevices.text(cond.szSvrAddr);
        int colon = asked.lastIndexOf(':');
        if (colon > 0) {
            SimDevices.put(asked.substring(0, colon), result.szSvrAddr);
            result.wSvrPort = Integer.parseInt(asked.substring(colon + 1));
        } else {
            SimDevices.put(local, result.szSvrAddr);
            result.wSvrPort = Integer.parseInt(SimDevices.setting("servers.pushPort", "5222"));
        }
        // Always succeeds here without contacting any server, whereas the SDK call can return
        // false.
        return true;
    }
}
