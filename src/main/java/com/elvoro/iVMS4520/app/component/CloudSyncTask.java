/*
 * Background work that brings cloud-message registration in line with the devices. It makes sure
 * the region servers are known and registers GCM unless the country value is 248. Then it picks a
 * path. If any device has push enabled, it either registers with the cloud-message service, resets
 * devices or logs out, or, for country 248, starts the XMPP service on the main thread. If no
 * device has push enabled, it clears every device registration at the DDNS address.
 */
package com.elvoro.iVMS4520.app.component;

import com.elvoro.iVMS4520.app.CustomApplication;
import com.elvoro.iVMS4520.app.config.SystemConfig;
import com.elvoro.iVMS4520.business.cloudmessage.gcm.GcmHelper;
import com.elvoro.iVMS4520.business.device.DeviceBusinessImpl;
import com.elvoro.iVMS4520.business.cloud.CloudServerManager;
import com.elvoro.iVMS4520.base.ddns.DdnsConfig;
import com.elvoro.iVMS4520.entity.Device;
import com.elvoro.iVMS4520.c.device.DeviceManager;

final class CloudSyncTask implements Runnable {
    final CloudMessageManager cloudMessageManager;

    CloudSyncTask(CloudMessageManager manager) {
        this.cloudMessageManager = manager;
    }

    @Override
    public final void run() {
        CloudServerManager.getInstance().ensureRegionServers();
        int countryId = SystemConfig.getInstance().getCountryValue();

        if (countryId != 248) {
            GcmHelper.registerGcm();
        }

        if (DeviceManager.getInstance().hasPushEnabledDevice()) {
            if (countryId != 248) {
                // The flag is false until the end of the first completed run, which sets it. The
                // first run therefore clears the registrations and resets devices, and later runs
                // take the register path.
                if (SystemConfig.getInstance().isCorrectAlarmSetAboutHikOnline()) {
                    com.elvoro.iVMS4520.business.cloudmessage.CloudMessageManager.getInstance().register(GcmHelper.fetchRegistrationId());
                    com.elvoro.iVMS4520.business.cloudmessage.CloudMessageManager.getInstance().registerAlarmHosts();
                    com.elvoro.iVMS4520.business.cloudmessage.CloudMessageManager.getInstance().addAllDevices();
                } else {
                    com.elvoro.iVMS4520.business.cloudmessage.CloudMessageManager.getInstance().clearAllDevices(DdnsConfig.ddnsType.getAddress());

                    // When the region servers are available, only the push flag of unregistered
                    // devices is reset. Otherwise the alarm hosts are cleared and every device is
                    // logged out.
                    if (CloudServerManager.getInstance().ensureRegionServers()) {
                        // devices marked for cloud messages that are not registered are reset
                        for (Device device : DeviceManager.getInstance().getDevices()) {
                            if (device.getMessagePushFlag() == 1 && !com.elvoro.iVMS4520.business.cloudmessage.CloudMessageManager.getInstance().isRegistered(device)) {
                                device.setMessagePushFlag(0);
                                // The second argument is false for this update; what it controls
                                // is decided in DeviceManager.
                                DeviceManager.getInstance().updateDevice(device, false);
                            }
                        }
                    } else {
                        com.elvoro.iVMS4520.business.cloudmessage.CloudMessageManager.getInstance().clearAlarmHosts();
                        DeviceBusinessImpl.getInstance().logoutAll();
                    }
                }
            } else {
                // The service start is posted to the main handler, so it happens on the main
                // thread rather than on this worker thread.
                CustomApplication.getInstance().getMainHandler().post(new StartXmppRunnable(this));
            }
        } else {
            String centerAddress = DdnsConfig.ddnsType.getAddress();
            String address;
            // Uses the region's DDNS server when one is available, and falls back to the address
            // of the configured DDNS type otherwise.
            if (CloudServerManager.getInstance().ensureRegionServers()) {
                address = CloudServerManager.getInstance().getDdnsServer();
            } else {
                address = centerAddress;
            }

            com.elvoro.iVMS4520.business.cloudmessage.CloudMessageManager.getInstance().clearAllDevices(address);
        }

        // Set on every path, including the paths that did not register, so the next run goes
        // straight to registration.
        SystemConfig.getInstance().setCorrectAlarmSetAboutHikOnline(true);
    }
}
