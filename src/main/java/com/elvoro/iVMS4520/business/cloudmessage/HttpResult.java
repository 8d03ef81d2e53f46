/*
 * Holds one HTTP outcome; code stays -1 and body null until HttpRequester sets them.
 */
package com.elvoro.iVMS4520.business.cloudmessage;

public final class HttpResult {
	private int code = -1;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getBody() {
		return body;
	}

	private String body = null;
}
