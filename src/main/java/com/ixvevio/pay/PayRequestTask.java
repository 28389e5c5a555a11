/*
 * Posts a signed payment request on a background thread and reports the outcome through
 * PayResultCallback on the main thread. requestPayment builds the form body from PayInfo and
 * Credentials, posts it, reads the reply and parses its JSON. publishProgress then hands a result
 * code to onProgressUpdate, which passes it with the PayInfo to listener. The code is 1 for
 * success, with url and order_id saved into PayInfo, 3 when the server reports failure, and 2 for
 * a transport or parse failure.
 */
package com.ixvevio.pay;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public final class PayRequestTask extends AsyncTask {
	@Override
	protected final Object doInBackground(Object[] params) {
		// The background work returns null; results travel only through publishProgress.
		return requestPayment();
	}
	
	@Override
	protected final void onProgressUpdate(Object[] params) {
		// A cancelled task or an empty progress call sends nothing to the listener.
		if (isCancelled() || params == null || params.length <= 0) {
			return;
		}
		
		int result = (Integer) params[0];
		
		// Locking on the task matches the block in requestPayment that writes the url and order id
		// into PayInfo.
		synchronized (this) {
			if (listener != null) {
				listener.onPayResult(result, payInfo);
			}
		}
	}
	
	public static interface PayResultCallback {
		void onPayResult(int payResult, PayInfo payInfo);
	}
	
	/** The payment parameters. */
	private PayInfo payInfo;
	
	/** Your credentials. */
	private Credentials config;
	
	/** {@link PayResultCallback} instance */
    PayResultCallback listener;
	
	/** Request URL to which the payment parameters are posted. */
	private final String requestUrl = "https://pay.example/api/request-pay";
	
	private final String logTag = "PayTask";
	
	public PayRequestTask(PayInfo payInfo, Credentials config) {
		this.payInfo = payInfo;
		this.config = config;
	}
	
	private Void requestPayment() {
		HttpClient httpClient = PayHttpUtils.createHttpClient();
		HttpPost httpPost = new HttpPost();
		httpPost.setURI(URI.create(requestUrl));
		httpPost.addHeader("Content-Type", "application/x-www-form-urlencoded");
		
		try {
			String signQuery = null;
			if (config != null && payInfo != null) {
				HashMap<String, String> query = new HashMap<String, String>();

		    	query.put("name", payInfo.getName());
		    	query.put("price", String.valueOf(payInfo.getPrice()));
		    	query.put("quantity", String.valueOf(payInfo.getQuantity()));
		    	query.put("payment_type", payInfo.getPayWay() + "");
		    	
		    	query.put("notify_url", payInfo.getNotifyUrl());
		    	query.put("custom_data", payInfo.getCustomData().toString());
		    	
		    	// The key is sent as a field, while the secret is only hashed into the sign and is
		    	// not sent as a field of its own.
		    	query.put("key", config.key);
		    	
		    	signQuery = PayHttpUtils.buildSignedQuery(query,
		    					config.secret);
			}

			StringEntity entity = new StringEntity(signQuery);
			Log.d("paysdk", signQuery);
			
			httpPost.setEntity(entity);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
			
		HttpResponse response;

		try {
			response = httpClient.execute(httpPost);
		} catch (ClientProtocolException e) {
			response = null;
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			response = null;
			e.printStackTrace();
		} catch (IOException e) {
			response = null;
			e.printStackTrace();
		}
		
		// Stays empty unless the reply is HTTP 200 with a readable body; an empty builder leads to
		// code 2.
		StringBuilder sBuilder = new StringBuilder();
		if (response != null && response.getStatusLine() != null &&
				response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			InputStream is = null;
			BufferedReader reader = null;
			try {
				is  = response.getEntity().getContent();
				reader =new BufferedReader(new InputStreamReader(is));
				String line;
				
				try {
					while ((line = reader.readLine()) != null) {
				           // Each line gets its newline back, which JSON parsing ignores.
				           sBuilder.append(line + "\n");
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally{
				// Either handle may be null if getContent failed, so each is checked before
				// closing.
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			
		}
		
		Log.d("paydebug", "result " + sBuilder.toString());
		boolean isOk = false;
		if (!TextUtils.isEmpty(sBuilder.toString())) {
			try {
				JSONObject jsonObject = new JSONObject(sBuilder.toString());
				// A reply missing success, data, url or order_id throws JSONException and ends as
				// code 2. So does a failure reply without msg, because getString throws before 3
				// is published.
				if (jsonObject.getBoolean("success")) {
					JSONObject resultObject = jsonObject.getJSONObject("data");
					String payUrlString = resultObject.getString("url");
					String orderId = resultObject.getString("order_id");
					synchronized (this) {
						payInfo.setCallbackURL(payUrlString);
						payInfo.setCallbackOrderID(orderId);
					}
					publishProgress(1);
				} else {
					jsonObject.getString("msg");
					publishProgress(3);
				}
				// Set only after 1 or 3 has been published, so the check below publishes 2 only
				// when neither was sent.
				isOk = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		if (!isOk) {
			publishProgress(2);
		}
		
		return null;
	}
}
