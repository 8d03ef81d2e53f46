/*
 * Sends one HTTP request with a body and collects the status code and response text into an
 * HttpResult. Any failure is swallowed and shows up as the result's default values.
 */
package com.elvoro.iVMS4520.business.cloudmessage;

import com.elvoro.iVMS4520.common.HexUtils;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpRequester {
	/**
	 * Http 请求
	 */
	public static HttpResult sendRequest(String strUrl, String method,
			String[][] properties, String entityString)
	{
		HttpURLConnection httpurlconnection;
		httpurlconnection = null;
		HttpResult httpResult = new HttpResult();
		try {
			// URL构造器
			URL url = new URL(strUrl);
			// 返回一个URLConnection对象 它表示到URL所引用的远程对象的连接
			httpurlconnection = (HttpURLConnection) (url.openConnection());
			httpurlconnection.setConnectTimeout(10000);
			httpurlconnection.setReadTimeout(10000);
			httpurlconnection.setDoOutput(true);
			httpurlconnection.setDoInput(true);
			httpurlconnection.setRequestMethod(method);
			
			// Each row of properties is a name and value pair; a shorter row throws, and the
			// request is then never sent.
			for (int i = 0; i < properties.length; i++) {
				String name = properties[i][0];
				String value = properties[i][1];
				httpurlconnection.setRequestProperty(name, value);
			}

			DataOutputStream outputStream = new DataOutputStream(
					httpurlconnection.getOutputStream());
			// The body is encoded with the platform default charset.
			outputStream.write(entityString.getBytes(), 0, entityString.getBytes().length);
			outputStream.flush();
			outputStream.close();

			int responseCode = httpurlconnection.getResponseCode();
			httpResult.setCode(responseCode);
			// getInputStream throws for HTTP error statuses, in which case code is set but body
			// stays null.
			String response = HexUtils.readStream(new BufferedInputStream(httpurlconnection.getInputStream()));
			httpResult.setBody(response);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The connection is always disconnected, whether or not the request succeeded.
			if (httpurlconnection != null) {
				try {
					String log = "CustomLog  connect responseCode: "
							+ httpurlconnection.getResponseCode();
				} catch (Exception e) {
					e.printStackTrace();
				}
				httpurlconnection.disconnect();
			}
		}
		return httpResult;
	}
}
