package com.z9.channel.utils;

/**
 * The outcome of an HttpRequest: the response body on success, or why it failed.
 */
public interface OnCallBack {

	/**
	 * HttpRequest passes the response body here as a String.
	 */
	void onSuccess(Object object);

	void onFailed(String message);
}
