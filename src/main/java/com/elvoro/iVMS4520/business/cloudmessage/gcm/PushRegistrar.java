/*
 * Registers the phone's push token with the cloud push server, or logs it out, through a
 * form-encoded POST to client_api.do. register and unregister both need
 * CloudServerManager.queryPushServer to succeed first, then share sendRegistration, which builds
 * the form and accepts only a body of exactly "1". The registered flag stops repeat register calls
 * from contacting the server until unregister succeeds.
 */
package com.elvoro.iVMS4520.business.cloudmessage.gcm;

import android.text.TextUtils;

import com.elvoro.iVMS4520.app.CustomApplication;
import com.elvoro.iVMS4520.app.config.SystemConfig;
import com.elvoro.iVMS4520.business.cloud.CloudServerManager;
import com.elvoro.iVMS4520.business.cloudmessage.HttpRequester;
import com.elvoro.iVMS4520.common.error.ErrorReporter;

public final class PushRegistrar {
	/**
	 * An empty token reports 5400 and sends nothing. Otherwise the form is action, username (the
	 * hardware code), type=4, an empty sim, then token for register or deviceid for logout, then
	 * ver and app. For example, registering token abc gives
	 * action=register&username=US&type=4&sim=&token=abc&ver=...&app=...
	 */
	private static boolean sendRegistration(final boolean register,
			final String token) {
		boolean success = true;

		if (TextUtils.isEmpty(token)) {
			ErrorReporter.getInstance().report(5400);
			success = false;
		} else {
			String US = SystemConfig.getInstance().getHardwareCode();
			String ver = CustomApplication.getInstance().getAppInfo()
					.getVersionName();

			final StringBuffer buffer = new StringBuffer();
			if (register) {
				buffer.append("action=register");
			} else {
				buffer.append("action=logout");
			}

			buffer.append("&");
			buffer.append("username=");
			buffer.append(US);
			buffer.append("&");
			buffer.append("type=4");
			buffer.append("&");
			buffer.append("sim=");
			buffer.append("&");
			if (register) {
				buffer.append("token=");
			} else {
				buffer.append("deviceid=");
			}

			buffer.append(token);
			buffer.append("&");
			buffer.append("ver=");
			buffer.append(ver);
			buffer.append("&");
			buffer.append("app=");
			buffer.append(CustomApplication.getInstance().getAppInfo()
					.getProductName());

			final String url = CloudServerManager.getInstance()
					.getPushAddress();
			final int port = CloudServerManager.getInstance().getPushPort();

			final String urlStr = String.format("http://%s:%s/client_api.do",
					url, port);
			final String method = "POST";
			final String[][] headerFields = { { "Content-type",
					"application/x-www-form-urlencoded" } };

			final String rstr = HttpRequester
					.sendRequest(urlStr, method, headerFields,
							buffer.toString()).getBody();

			StringBuilder sb = new StringBuilder();
			sb.append("4500_CLOUD_MESSAGE");
			sb.append(register ? "  向推送服务器注册手机    " : " 向推送服务器注销手机 ");
			sb.append("(").append(url).append(")");
			sb.append(" 返回值：").append(rstr);
			sb.append("  (“1”表示成功)");
			sb.toString();

			// A missing body and any body other than "1" are treated alike: the result is false,
			// with 5402 reported for register and 5403 for logout.
			if (rstr == null) {
				success = false;
				if (register) {
					ErrorReporter.getInstance().report(5402);
				} else {
					ErrorReporter.getInstance().report(5403);
				}
			} else {
				if ("1".equals(rstr)) {
					success = true;
				} else {
					success = false;
					if (register) {
						ErrorReporter.getInstance().report(5402);
					} else {
						ErrorReporter.getInstance().report(5403);
					}
				}
			}
		}

		return success;
	}

	/**
	 * Set only after a successful registration and cleared only after a successful logout.
	 */
	private boolean registered = false;

	public final boolean register(final String token) {
		boolean success = true;

		// Once registered, this returns true without contacting any server, whatever token is
		// passed.
		if (!registered) {
			if (!CloudServerManager.getInstance().queryPushServer()) {
				success = false;
			} else {
				success = sendRegistration(true, token);
				if (success) {
					registered = true;
				}
			}
		}

		return success;
	}

	public final boolean unregister(final String token) {
		boolean success;

		// Unlike register, logout is attempted whatever the registered flag says.
		if (CloudServerManager.getInstance().queryPushServer()) {
			success = sendRegistration(false, token);
			if (success) {
				registered = false;
			}
		} else {
			success = false;
		}

		return success;
	}
}
