/*
 * Sends a URL-encoded form by HTTP POST on the calling thread and reports the result through
 * OnCallBack. post(url) creates the request, form(map) attaches the fields, and body(callback)
 * performs it. Each body call ends in onSuccess with the response text or in onFailed with a
 * reason.
 */
package com.z9.channel.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * A form POST that runs synchronously on the calling thread:
 * {@code HttpRequest.post(url).form(map).body(callback)}.
 */
public class HttpRequest {

	/**
	 * In milliseconds. It caps both the connect wait and each read wait at 15 s.
	 */
	private static final int TIMEOUT = 15000;

	private final String url;
	private Map<String, Object> form;

	private HttpRequest(String url) {
		this.url = url;
	}

	public static HttpRequest post(String url) {
		return new HttpRequest(url);
	}

	public HttpRequest form(Map<String, Object> form) {
		this.form = form;
		return this;
	}

	/**
	 * Sends the form and calls onSuccess with the body on HTTP 200, onFailed otherwise.
	 */
	public void body(OnCallBack callBack) {
		String result;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				conn.setRequestMethod("POST");
				conn.setConnectTimeout(TIMEOUT);
				conn.setReadTimeout(TIMEOUT);
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				// The body is the encoded form as UTF-8 bytes. Closing the stream before
				// getResponseCode completes the request body.
				out.write(encodeForm().getBytes("UTF-8"));
				out.close();
				int code = conn.getResponseCode();
				if (code != HttpURLConnection.HTTP_OK) {
					// Any code other than 200 counts as a failure, including other 2xx codes.
					// onFailed runs here, before the finally block disconnects.
					callBack.onFailed("HTTP " + code);
					return;
				}
				result = read(conn.getInputStream());
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			callBack.onFailed(e.toString());
			return;
		}
		// This call sits outside the try, after disconnect. An exception thrown by onSuccess is
		// therefore not turned into an onFailed call.
		callBack.onSuccess(result);
	}

	private String encodeForm() throws IOException {
		StringBuilder sb = new StringBuilder();
		// A null form sends an empty body. Entries are joined with & in the map's iteration order,
		// and a null value becomes an empty value: {a=1, b=null} gives a=1&b=.
		if (form != null) {
			for (Map.Entry<String, Object> entry : form.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				Object value = entry.getValue();
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(value == null ? "" : URLEncoder.encode(value.toString(), "UTF-8"));
			}
		}
		return sb.toString();
	}

	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bytes.write(buf, 0, n);
			}
			// The whole response is decoded as UTF-8, whatever charset the server declares.
			return bytes.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
