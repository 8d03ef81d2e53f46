/*
 * Background loop that keeps an authenticated XMPP connection open for push notifications, using
 * the fields it shares with XmppManager. While not connected, it gets the push server address from
 * the DDNS server's queryServerInfo.do. It then registers the phone there to get a device token
 * and an XMPP host and port, connects, logs in with the token and attaches the manager's
 * listeners. Each step runs only when its data is missing, so values cached on the manager are
 * reused on later passes. While connected it sleeps 3 seconds between checks, and setting
 * manager.stopping ends the loop.
 */
package com.elvoro.iVMS4520.business.cloudmessage.xmpp;

import android.text.TextUtils;

import com.elvoro.iVMS4520.app.CustomApplication;
import com.elvoro.iVMS4520.app.config.SystemConfig;
import com.elvoro.iVMS4520.business.cloud.CloudServerManager;
import com.elvoro.iVMS4520.business.cloudmessage.HttpRequester;
import com.elvoro.iVMS4520.common.HexUtils;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.provider.ProviderManager;

final class ConnectThread extends Thread {
	final XmppManager manager;

	ConnectThread(final XmppManager xmppManager) {
		manager = xmppManager;
	}

	@Override
	public final void run() {
		try {
			while (!manager.stopping) {
				if (!manager.isXmppConnected()) {
					try {
						// Without region servers this pass does nothing and the loop tries again
						// at once.
						if (!CloudServerManager.getInstance()
								.ensureRegionServers()) {
						} else {
							boolean success = true;
							// The push server address is fetched only when the IP or port is
							// missing. The request is an XML body with servertype 6 and a
							// clientversion of the product name, " V" and the version name.
							if (TextUtils.isEmpty(manager.serverIp)
									|| TextUtils.isEmpty(manager.serverPort)) {
								final String address = CloudServerManager
										.getInstance().getDdnsServer();
								final String urlStr = String
										.format("http://%s/mobileService/queryServerInfo.do",
												address);
								final String method = "POST";
								final String ver = CustomApplication
										.getInstance().getAppInfo()
										.getVersionName();
								final String appName = CustomApplication
										.getInstance().getAppInfo().getProductName();
								String buffer = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
								buffer = buffer
										+ "<request servertype=\"6\" version=\"1.0\" clientversion=\"";
								buffer = buffer + appName + " V" + ver;
								buffer = buffer + "\"></request>";
								final String[][] headerFields = { { "Content-type",
										"text/xml; charset=utf-8" } };
								final String rstr = HttpRequester
										.sendRequest(urlStr, method, headerFields,
												buffer).getBody();
								String temp = "XMPPPushServerOperator  获取推送服务器地址      返回值：";
								temp = temp + rstr;

								if (rstr == null) {
									success = false;
								} else {
									// Reads the ip and port elements of the reply. If either is
									// empty, all cached connection info is cleared.
									manager.serverIp = HexUtils.extractBetween(rstr,
											"<ip>", "</ip>");
									manager.serverPort = HexUtils.extractBetween(
											rstr, "<port>", "</port>");
									if (TextUtils.isEmpty(manager.serverIp)
											|| TextUtils.isEmpty(manager.serverPort)) {
										success = false;
										manager.resetConnectionInfo();
									}
								}
							}

							// A failure clears everything, so the next pass starts again from the
							// address query.
							if (!success) {
								manager.resetConnectionInfo();
							} else {
								final boolean serverIpReady = !TextUtils
										.isEmpty(manager.serverIp)
										&& !TextUtils
												.isEmpty(manager.serverPort);
								final boolean xmppPortReady = !TextUtils
										.isEmpty(manager.xmppHost)
										&& manager.xmppPort != -1;
								final boolean deviceTokenReady = !TextUtils
										.isEmpty(manager.deviceToken);

								// Registration with the push server is skipped when the server
								// address, XMPP host and port, and token are all known from an
								// earlier pass.
								success = serverIpReady && xmppPortReady
										&& deviceTokenReady;
								if (!success) {
									final String US = SystemConfig
											.getInstance().getHardwareCode();
									final String ver = CustomApplication
											.getInstance().getAppInfo()
											.getVersionName();

									// This uses the same client_api.do form as PushRegistrar, but
									// with type=1, sim set to the hardware code and the token
									// field left empty. The token comes back in the reply.
									final StringBuffer buffer = new StringBuffer();
									buffer.append("action=register");
									buffer.append("&");
									buffer.append("username=");
									buffer.append(US);
									buffer.append("&");
									buffer.append("type=1");
									buffer.append("&");
									buffer.append("sim=");
									buffer.append(US);
									buffer.append("&");
									buffer.append("token=");
									buffer.append("&");
									buffer.append("ver=");
									buffer.append(ver);
									buffer.append("&");
									buffer.append("app=");
									buffer.append(CustomApplication.getInstance()
											.getAppInfo().getProductName());

									final String urlStr = String.format(
											"http://%s:%s/client_api.do",
											manager.serverIp, manager.serverPort);
									final String method = "POST";
									final String[][] headerFields = { { "Content-type",
											"application/x-www-form-urlencoded" } };
									String temp = "XMPPPushServerOperator buffer = ";
									temp += buffer.toString();

									final String rstr = HttpRequester
											.sendRequest(urlStr, method,
													headerFields,
													buffer.toString()).getBody();
									String temp3 = "XMPPPushServerOperator  向推送服务器注册手机      返回值：";
									temp3 = temp3 + rstr;

									if (rstr == null) {
										success = false;
									} else {
										// Response: "<code>,<token>,<host>:<port>"
										final String[] rstrArray = rstr.split(",");
										if (rstrArray == null
												|| rstrArray.length < 3) {
											success = false;
										} else {
											// Codes 100 and 101 count as failure, and any other
											// code is accepted. For example, "0,abc,host:5222"
											// gives deviceToken "abc", xmppHost "host" and
											// xmppPort 5222.
											final String errCode = rstrArray[0];
											if ("100".equals(errCode)
													|| "101".equals(errCode)) {
												success = false;
											} else {
												manager.deviceToken = rstrArray[1];
												if (TextUtils
														.isEmpty(manager.deviceToken)) {
													success = false;
												} else {
													final String[] xmppServerArray = rstrArray[2]
															.split(":");

													if (xmppServerArray == null
															|| xmppServerArray.length < 2) {
														success = false;
													} else {
														manager.xmppHost = xmppServerArray[0];

														if (TextUtils
																.isEmpty(xmppServerArray[1])) {
															success = false;
														} else {
															// A port that is not a number throws here, and the
															// generic handler at the end of the loop body
															// catches it.
															manager.xmppPort = Integer
																	.valueOf(xmppServerArray[1]);
															if (!TextUtils
																	.isEmpty(manager.xmppHost)
																	&& manager.xmppPort != -1) {
																success = true;
															}
														}
													}
												}
											}
										}
									}
								}

								// Any registration failure drops the host, port and token but
								// keeps the push server address, so the next pass only registers
								// again.
								if (!success) {
									manager.xmppHost = null;
									manager.xmppPort = -1;
									manager.deviceToken = null;
								} else {
									// The connection is built while holding manager.lock, the lock
									// isXmppConnected takes. Callers of isXmppConnected therefore
									// wait until connect, login and listener setup have finished.
									if (!manager.isXmppConnected()) {
										synchronized (manager.lock) {
											final ConnectionConfiguration config = new ConnectionConfiguration(
													manager.xmppHost,
													manager.xmppPort);
											// Transport security is required and SASL is off.
											// Login below uses the device token as the user name,
											// a null password and a fixed resource.
											config.setSecurityMode(ConnectionConfiguration.SecurityMode.required);// 设置安全模式
											config.setSASLAuthenticationEnabled(false);
											config.setCompressionEnabled(false);
											manager.connection = new XMPPConnection(
													config);
											manager.connection.connect();
											// The provider is registered before login, so
											// notification IQs are parsed into NotificationIQ. The
											// PacketTypeFilter below then selects those for the
											// packet listener.
											ProviderManager.getInstance().addIQProvider(
													"notification",
													"androidpn:iq:notification",
													new NotificationIQProvider());
											manager.connection.login(
													manager.deviceToken, null,
													"HIK");
											final PacketFilter packetfilter = new PacketTypeFilter(
													NotificationIQ.class);
											// 网络连接监听
											manager.connection
													.addConnectionListener(manager.connectionListener);
											// 监听是否收到消息
											manager.connection.addPacketListener(
													manager.packetListener,
													packetfilter);
										}
									}
								}
							}
						}
					} catch (final XMPPException e) {
						// An error message containing 401 clears all cached info, so the next pass
						// asks for the address and registers for a new token again. Other failures
						// keep the cached values and retry.
						e.printStackTrace();
						if (e.getMessage() != null && e.getMessage().contains("401")) {
							manager.resetConnectionInfo();
						}
					} catch (final Exception e) {
						e.printStackTrace();
					}
				} else {
					Thread.sleep(3000);
				}
			}
			// Reset here so that a stop request does not also end the next ConnectThread that
			// startConnectThread creates.
			manager.stopping = false;
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
}
