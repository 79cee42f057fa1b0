package com.ks.selfhelp.okhttp;

/**
 * Error body of a failed request: {message}
 */
public class RegErrorMsg {
	private String message;

	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
}
