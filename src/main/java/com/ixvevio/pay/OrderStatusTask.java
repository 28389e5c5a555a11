/*
 * Queries the payment server once, on a background thread, for the status of the order in PayInfo,
 * and reports one integer code to a StatusListener on the main thread. queryStatus builds a signed
 * GET URL, reads the whole body and turns each outcome into a code through publishProgress.
 * AsyncTask hands that code to onProgressUpdate and then reportStatus. The server's data.status is
 * forwarded on success. Code 3 covers a failed or non-200 request, an empty body or success false;
 * 4 an unparsable or incomplete JSON reply; 5 a read timeout.
 */
package com.ixvevio.pay;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;
import org.json.JSONObject;

public final class OrderStatusTask extends AsyncTask<Void, Integer, Void> {

	public interface StatusListener {
		void onStatus(int status);
	}

	/**
	 * Package-private and read on the main thread when progress arrives, so set it before execute;
	 * while it is null, codes are dropped.
	 */
	StatusListener listener;
	
	private final String statusUrl = "https://pay.shop.example/api/order-status";

	private PayInfo payInfo;
	private Credentials credentials;

	public OrderStatusTask(PayInfo payInfo, Credentials credentials) {
		this.payInfo = payInfo;
		this.credentials = credentials;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return queryStatus();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		reportStatus(values);
	}

	private Void queryStatus() {
		HttpClient client = PayHttpUtils.createHttpClient();

		HttpGet request = new HttpGet();
		String statusQuery = null;
		StringBuilder url = new StringBuilder(statusUrl).append("?");

		if (credentials != null && payInfo != null) {

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("order_id", payInfo.getCallbackOrderID());
			params.put("key", credentials.key);
			// Signs order_id and key with the secret; this is only done when both PayInfo and
			// Credentials are present.
			statusQuery = PayHttpUtils.buildSignedQuery(params, credentials.secret);
		}

		url.append(statusQuery);

		request.setURI(URI.create(url.toString()));
		HttpResponse response = null;
		// 仅在读取响应超时时为true
		boolean orderStatusFailed = false;
		try {
			// Any failure here leaves response null, which later falls through to code 3.
			response = client.execute(request);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		StringBuilder sb = new StringBuilder();
		// Missing responses and non-200 replies skip reading, which leaves sb empty.
		if (response != null && response.getStatusLine() != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

			InputStream is = null;
			BufferedReader in = null;

			try {
				is = response.getEntity().getContent();
				in = new BufferedReader(new InputStreamReader(is));
				String line;
				while ((line = in.readLine()) != null) {
					sb.append(line + "\n");
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				orderStatusFailed = true;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (is != null){
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		// Timeout is checked first, so a partial body read before it is never parsed.
		if (orderStatusFailed) {
			publishProgress(5);
		} else if (!TextUtils.isEmpty(sb.toString())) {

			boolean returnCodeCheckFailed = false;

			try {
				JSONObject resultJSON = new JSONObject(sb.toString());
				if (resultJSON.getBoolean("success")) {
					// A missing data object or status field throws JSONException here, before
					// anything is published, so only code 4 is sent.
					int status = resultJSON.getJSONObject("data").getInt("status");
					publishProgress(status);					
					return null;
				} else {					
					publishProgress(3);
				}			

			} catch (JSONException e) {
				e.printStackTrace();
				returnCodeCheckFailed = true;
			}

			if (returnCodeCheckFailed) {
				publishProgress(4);
			}

		} else {
			publishProgress(3);
		}

		return null;
	}

	private void reportStatus(Integer... values) {
		if (values != null && values.length > 0) {
			int status = values[0];
			if (listener != null) {
				listener.onStatus(status);
			}
		}
	}
}
