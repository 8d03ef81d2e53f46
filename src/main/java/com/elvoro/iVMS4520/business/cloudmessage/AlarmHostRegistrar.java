/*
 * Points a device's alarm notification target at the cloud alarm server, or clears that target,
 * and reports whether the device accepted the change. Both public methods lead into
 * updateAlarmHost, which first needs CloudServerManager to have its region servers resolved.
 * Devices that DeviceManager treats as alarm hosts go through
 * DeviceBusinessImpl.setAlarmCenterAddress. Every other device gets an HTTP PUT of an
 * HttpHostNotification XML document with Basic authentication, sent through HttpRequester, and
 * failed answers are passed to ErrorReporter.
 */
package com.elvoro.iVMS4520.business.cloudmessage;

import android.text.TextUtils;

import com.elvoro.iVMS4520.business.cloud.CloudServerManager;
import com.elvoro.iVMS4520.business.api.DeviceBusiness;
import com.elvoro.iVMS4520.business.device.DeviceBusinessImpl;
import com.elvoro.iVMS4520.entity.Device;
import com.elvoro.iVMS4520.c.device.DeviceManager;
import com.elvoro.iVMS4520.util.IpAddressUtils;
import com.elvoro.iVMS4520.util.codec.Base64Encoder;
import com.elvoro.iVMS4520.common.error.ErrorReporter;

public final class AlarmHostRegistrar {
	/**
	 * Returns true only when the device confirmed the change. Clearing sends the same request with
	 * an empty host and port 0.
	 */
	private static boolean updateAlarmHost(final Device device,
			final boolean register) {
		boolean success = false;

		// Without resolved region servers there is no alarm server address to send, so nothing is
		// attempted and false is returned.
		if (!CloudServerManager.getInstance().ensureRegionServers()) {
			success = false;
		} else {
			String alarmHost = CloudServerManager.getInstance()
					.getAlarmServer();

			if (!DeviceManager.getInstance().isAlarmHost(device)) {
				final DeviceBusiness businessImpl = DeviceBusinessImpl
						.getInstance();
				// The request is abandoned only when the HTTP port update fails and the device
				// also has no host. Otherwise the URL is built from getHost and getHttpPort.
				if (!businessImpl.updateHttpPort(device)
						&& TextUtils.isEmpty(device.getHost())) {
					success = false;
				} else {
					final String url = String.format(
							"http://%1$s:%2$d/PSIA/Custom/Event/notification/httpHost/1",
							device.getHost(), device.getHttpPort());

					final Base64Encoder b64 = new Base64Encoder();
					// The credentials are base64 of "user:password", built from the device user
					// name and admin password with the platform default charset.
					final String encoded = b64.encode(String.format("%s:%s",
							device.getUserName(), device.getAdminPassword())
							.getBytes());
					final String authorization = String.format("Basic %s", encoded);
					final String[][] headerFields = { { "Content-type",
							"text/xml; charset=utf-8" },
							{ "Authorization", authorization } };
					// These are the same port and interval passed to setAlarmCenterAddress for
					// alarm hosts below, so both paths register the same target. The interval goes
					// into intervalBetweenEvents.
					int alarmPort = 7200;
					final int heartbeatInterval = 30;

					// Clearing the alarm host sends an empty address and port 0
					if (!register) {
						alarmHost = "";
						alarmPort = 0;
					}

					String message;
					// The two templates differ only in addressing. An address that IpAddressUtils
					// accepts as an IP fills ipAddress with addressingFormatType ipaddress;
					// anything else is sent as hostName.
					if (IpAddressUtils.isIpAddress(alarmHost)) {
						message = String
								.format("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
										+ "<HttpHostNotification version=\"1.0\" xmlns=\"urn:psialliance-org\"><id>1</id>"
										+ "<url>/</url>"
										+ "<protocolType>HTTP</protocolType>"
										+ "<parameterFormatType>XML</parameterFormatType>"
										+ "<addressingFormatType>ipaddress</addressingFormatType>"
										+ "<ipAddress>%1$s</ipAddress>"
										+ "<portNo>%2$d</portNo><userName></userName>"
										+ "<httpAuthenticationMethod>none</httpAuthenticationMethod>"
										+ "<Extensions xmlns=\"urn:selfextension:psiaext-ver10-xsd\">"
										+ "<intervalBetweenEvents>%3$d</intervalBetweenEvents>"
										+ "</Extensions></HttpHostNotification>",
										alarmHost, alarmPort, heartbeatInterval);
					} else {
						message = String
								.format("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
										+ "<HttpHostNotification version=\"1.0\" xmlns=\"urn:psialliance-org\"><id>1</id>"
										+ "<url>/</url>"
										+ "<protocolType>HTTP</protocolType>"
										+ "<parameterFormatType>XML</parameterFormatType>"
										+ "<addressingFormatType>hostname</addressingFormatType>"
										+ "<hostName>%1$s</hostName>"
										+ "<portNo>%2$d</portNo><userName></userName>"
										+ "<httpAuthenticationMethod>none</httpAuthenticationMethod>"
										+ "<Extensions xmlns=\"urn:selfextension:psiaext-ver10-xsd\">"
										+ "<intervalBetweenEvents>%3$d</intervalBetweenEvents>"
										+ "</Extensions></HttpHostNotification>",
										alarmHost, alarmPort, heartbeatInterval);
					}

					final int resultCode = HttpRequester.sendRequest(
							url, "PUT", headerFields, message).getCode();

					StringBuilder sb = new StringBuilder();
					sb.append("4500_CLOUD_MESSAGE  ");
					sb.append("向设备");
					if (register) {
						sb.append("设置报警服务器地址");
					} else {
						sb.append("清除报警服务器地址");
					}
					sb.append(" (").append(alarmHost).append(")");
					sb.append("  返回值：").append(resultCode);
					sb.append(" (“200-300”表示成功)");
					sb.toString();

					// Any status from 200 to 299 counts as success. A code of -1 is reported as 7,
					// and any other status as 23; in both cases the result stays false.
					if (resultCode >= 200 && resultCode < 300) {
						success = true;
					} else if (resultCode == -1) {
						ErrorReporter.getInstance().report(7);
					} else {
						ErrorReporter.getInstance().report(23);
					}
				}
			} else {
				// Alarm hosts skip the HTTP request and receive the same server, port 7200 and
				// interval 30 through DeviceBusinessImpl, whose result is returned unchanged.
				success = DeviceBusinessImpl.getInstance()
						.setAlarmCenterAddress(device, register, alarmHost,
								7200, 30);
			}
		}

		return success;
	}

	public final boolean registerAlarmHost(final Device device) {
		return updateAlarmHost(device, true);
	}

	public final boolean clearAlarmHost(final Device device) {
		return updateAlarmHost(device, false);
	}
}
