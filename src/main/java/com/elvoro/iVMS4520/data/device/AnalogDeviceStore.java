/*
 * Caches the cloud account's devices as tree nodes, loading them from the database on first access
 * and handing callers copies of the list. clear drops the cache, and it is reloaded lazily on the
 * next read. A changed sign-in empties both the table and the cache. Every public method locks the
 * singleton, and that lock also guards the unlocked helper nodes.
 */
package com.elvoro.iVMS4520.data.device;

import com.elvoro.iVMS4520.business.ezviz.LoginHandler;
import com.elvoro.iVMS4520.database.DatabaseManager;
import com.elvoro.iVMS4520.database.model.DeviceInfo;
import com.elvoro.iVMS4520.entity.DeviceTreeNode;

import java.util.ArrayList;

/**
 * 萤石云设备管理: the cloud account's devices, kept in the shipin7 device table and read back on
 * first use.
 */
public final class AnalogDeviceStore implements LoginHandler {
    private static AnalogDeviceStore instance = null;
    private ArrayList<DeviceTreeNode> deviceNodes = null;

    public static synchronized AnalogDeviceStore getInstance() {
        if (instance == null) {
            instance = new AnalogDeviceStore();
        }
        return instance;
    }

    /**
     * Must be called with the lock held. If the query returns no row list, the cache becomes an
     * empty list, and the table is not queried again until clear.
     */
    private ArrayList<DeviceTreeNode> nodes() {
        if (deviceNodes == null) {
            deviceNodes = new ArrayList<DeviceTreeNode>();
            ArrayList<DeviceInfo> rows = DatabaseManager.getInstance().queryCloudDevices();
            if (rows != null) {
                for (DeviceInfo row : rows) {
                    DeviceTreeNode node = new DeviceTreeNode();
                    node.setDeviceInfo(row);
                    deviceNodes.add(node);
                }
            }
        }
        return deviceNodes;
    }

    public final synchronized ArrayList<DeviceTreeNode> getDeviceNodes() {
        // A copy, so callers can iterate while the store changes, though the nodes themselves are
        // shared with the cache.
        return new ArrayList<DeviceTreeNode>(nodes());
    }

    /**
     * @param name the device name, which remembered cloud channels keep as their file name
     */
    public final synchronized DeviceTreeNode getDeviceByName(String name) {
        for (DeviceTreeNode node : nodes()) {
            if (node.getTitle() != null && node.getTitle().equals(name)) {
                return node;
            }
        }
        return null;
    }

    public final synchronized boolean update(DeviceTreeNode node) {
        // Writes through to the table and returns the database call's success flag; the cached
        // list is not rebuilt.
        return DatabaseManager.getInstance().updateCloudDevice(node.toDeviceInfo());
    }

    /**
     * Forgets the devices held in memory; they are read from the table again on next use.
     */
    public final synchronized void clear() {
        deviceNodes = null;
    }

    /**
     * Another account's devices are dropped from the table when the signed-in account changes.
     */
    @Override
    public final synchronized void onLogin(boolean userNameChanged, String indexCode) {
        if (userNameChanged) {
            DatabaseManager.getInstance().deleteCloudDevices();
            // An empty list rather than null, so the next read does not query the table that was
            // just emptied.
            deviceNodes = new ArrayList<DeviceTreeNode>();
        }
    }
}
