/*
 * Provides the HTTP plumbing for payment requests. createHttpClient builds a thread-safe HTTP/1.1
 * client with UTF-8 content. buildSignedQuery turns a parameter map into a sorted, URL-encoded
 * form body that ends in a sign field, which md5Hex computes over the body plus a secret.
 */
package com.ixvevio.pay;

import android.text.TextUtils;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public final class PayHttpUtils {
	 public static HttpClient createHttpClient() {
			HttpClient client;
			// If wiring the custom scheme registry fails, a default client is built instead, so
			// callers get a client rather than an exception.
			try {
				// platform default certificate and host name checks
				SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
				
				HttpParams params = new BasicHttpParams();
				HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
				HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
				
				SchemeRegistry schemeReg = new SchemeRegistry();
				schemeReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
				schemeReg.register(new Scheme("https", sf, 443));
				
				// The thread-safe connection manager lets one client serve requests from several
				// threads at once.
				ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeReg);
				
				client = new DefaultHttpClient(ccm, params);
				
			} catch(Exception e) {
				client = new DefaultHttpClient();
			}
			
			return client;
		}
	 
	 public static String buildSignedQuery(HashMap<String, String> params, String key) {
		 ArrayList<String> pairs = new ArrayList<String>();
		 StringBuffer buf = new StringBuffer();
		 
		 try {
			 for (Map.Entry<String, String> entry : params.entrySet())
			 {
				 pairs.add(URLEncoder.encode(entry.getKey(), "UTF-8") + "=" + URLEncoder.encode(entry.getValue(), "UTF-8"));
			 }
			 
			 // Sorting compares each whole encoded key=value string, ignoring case, so the signed
			 // text does not depend on HashMap iteration order.
			 Collections.sort(pairs, new ParamKeyComparator());
			 
			 for (String pair : pairs) {
				 buf.append(pair);
				 buf.append("&");
			 }
			 
			 // With no params the buffer is empty, so the sign is the hash of the key alone;
			 // otherwise the trailing & is cut before signing. Example: {b=2, a=1} builds
			 // a=1&b=2&, signs a=1&b=2 plus key, and returns a=1&b=2&sign=<32 hex digits>.
			 if (TextUtils.isEmpty(buf.toString())) {
				 buf.append("sign=" + md5Hex(buf.toString(), key));
			 } else {
				 buf.append("sign=" + md5Hex(buf.substring(0, buf.length() - 1), key));
			 }
			 
		 } catch (Exception e) {
			 // On an encoding failure the partly built buffer is returned as it stands, possibly
			 // with no sign field.
			 e.printStackTrace();
		 }
		 
		 return buf.toString();
	 }
	 
	 private static String md5Hex(String content, String secret) {
		 String statements = content + secret;
		 StringBuffer sb = new StringBuffer();
		 
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(statements.getBytes("UTF-8"));
			// Each digest byte becomes two lowercase hex digits, so a full MD5 result is 32
			// characters; if hashing fails, the empty or partial string is returned.
			for (byte b: md.digest()) {
				sb.append(String.format("%02x", b & 0xff));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		 
		 return sb.toString();
	 }
}
