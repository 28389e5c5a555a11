// Stand-in for the two billing services that the app calls, which are not rebuilt here: the Z9
// order server (create, query and pay callback) and the XMX pay service (request-pay and
// order-status). One small HTTPS server on 127.0.0.1:443 serves both from its own store; the
// test JVM's hosts file (stubs/hosts) points their names here, and start() makes the JVM trust
// the server's self-signed certificate. Every order is unpaid until a test calls markPaid.
package payserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayServers {

	public static final String PAGE_PATH = "/pay/page";

	private final HttpsServer server;
	/** The pay service's apps: key to secret. */
	private final Map<String, String> secrets = new ConcurrentHashMap<String, String>();
	private final Map<String, Map<String, String>> z9Orders = new ConcurrentHashMap<String, Map<String, String>>();
	private final Map<String, Map<String, String>> payOrders = new ConcurrentHashMap<String, Map<String, String>>();
	private final Map<String, AtomicInteger> requests = new ConcurrentHashMap<String, AtomicInteger>();
	private final AtomicInteger sequence = new AtomicInteger();

	/** Starts the server with the key in a PKCS12 keystore, and makes this JVM trust it. */
	public static PayServers start(String keystore, String password) throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(keystore);
		try {
			ks.load(in, password.toCharArray());
		} finally {
			in.close();
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, password.toCharArray());
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(ks);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		SSLContext.setDefault(ssl);
		HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
		return new PayServers(ssl);
	}

	private PayServers(SSLContext ssl) throws IOException {
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				count(path).incrementAndGet();
				String query = "GET".equals(exchange.getRequestMethod())
						? exchange.getRequestURI().getRawQuery() : read(exchange.getRequestBody());
				Map<String, String> params = parseForm(query);
				String body;
				try {
					body = route(path, params);
				} catch (JSONException e) {
					throw new IOException(e);
				}
				byte[] bytes = (body == null ? "not found" : body).getBytes("UTF-8");
				exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** Registers an app of the pay service with its key and secret. */
	public void addApp(String key, String secret) {
		secrets.put(key, secret);
	}

	/** How many requests the path has had. */
	public int requests(String path) {
		return count(path).get();
	}

	/**
	 * Marks the pay service's order paid and notifies its notify_url with its custom_data, as the
	 * real service does. Returns the notify call's HTTP status.
	 */
	public int markPaid(String orderId) throws IOException {
		Map<String, String> order = payOrders.get(orderId);
		order.put("status", "1");
		Map<String, String> form = new HashMap<String, String>();
		form.put("order_id", orderId);
		form.put("custom_data", order.get("custom_data"));
		HttpURLConnection conn = (HttpURLConnection) new URL(order.get("notify_url")).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		OutputStream out = conn.getOutputStream();
		out.write(encode(form).getBytes("UTF-8"));
		out.close();
		int status = conn.getResponseCode();
		conn.disconnect();
		return status;
	}

	private AtomicInteger count(String path) {
		requests.putIfAbsent(path, new AtomicInteger());
		return requests.get(path);
	}

	private String route(String path, Map<String, String> params) throws JSONException {
		if (path.endsWith("/z9pay/order/create")) {
			return createZ9Order(params);
		} else if (path.endsWith("/z9pay/order/query")) {
			return queryZ9Order(params);
		} else if (path.endsWith("/z9pay/order/callback")) {
			return z9Callback(params);
		} else if (path.equals("/api/request-pay")) {
			return requestPay(params);
		} else if (path.equals("/api/order-status")) {
			return orderStatus(params);
		} else if (path.equals(PAGE_PATH)) {
			return "<html><body><button onclick=\"js2java.back()\">返回</button></body></html>";
		}
		return null;
	}

	private String createZ9Order(Map<String, String> params) throws JSONException {
		String[] required = { "appId", "productId", "total_fee" };
		for (int i = 0; i < required.length; i++) {
			if (isEmpty(params.get(required[i]))) {
				return new JSONObject().put("code", 60001 + i).put("msg", required[i] + " missing").toString();
			}
		}
		String orderId = "Z9" + sequence.incrementAndGet();
		Map<String, String> order = new HashMap<String, String>(params);
		order.put("orderId", orderId);
		order.put("tradeStatus", "TRADE_WAIT");
		z9Orders.put(orderId, order);
		return new JSONObject().put("code", 20000).put("orderId", orderId).toString();
	}

	private String queryZ9Order(Map<String, String> params) throws JSONException {
		Map<String, String> order = z9Orders.get(String.valueOf(params.get("orderId")));
		if (order == null) {
			return new JSONObject().put("code", 30001).toString();
		}
		JSONObject result = new JSONObject().put("code", 30000);
		String[] fields = { "tradeStatus", "orderId", "partnerOrderId", "appId", "userId", "pmUserId", "productId" };
		for (String field : fields) {
			result.put(field, order.containsKey(field) ? order.get(field) : "");
		}
		return result.toString();
	}

	/** The pay service's notify: custom_data names the Z9 order and the app's secret. */
	private String z9Callback(Map<String, String> params) throws JSONException {
		JSONObject custom = new JSONObject(params.get("custom_data"));
		Map<String, String> order = z9Orders.get(custom.optString("orderId"));
		if (order == null || !custom.optString("secret").equals(secrets.get(order.get("appId")))) {
			return "fail";
		}
		order.put("tradeStatus", "TRADE_SUCCESS");
		return "success";
	}

	private String requestPay(Map<String, String> params) throws JSONException {
		if (!signed(params)) {
			return new JSONObject().put("success", false).put("msg", "sign error").toString();
		}
		String orderId = "XMX" + sequence.incrementAndGet();
		Map<String, String> order = new HashMap<String, String>(params);
		order.put("status", "0");
		payOrders.put(orderId, order);
		JSONObject data = new JSONObject().put("url", "https://pay.example" + PAGE_PATH + "?order_id=" + orderId)
				.put("order_id", orderId);
		return new JSONObject().put("success", true).put("data", data).toString();
	}

	private String orderStatus(Map<String, String> params) throws JSONException {
		Map<String, String> order = payOrders.get(String.valueOf(params.get("order_id")));
		if (!signed(params) || order == null) {
			return new JSONObject().put("success", false).put("msg", "unknown order").toString();
		}
		JSONObject data = new JSONObject().put("status", Integer.parseInt(order.get("status")));
		return new JSONObject().put("success", true).put("data", data).toString();
	}

	/**
	 * The pay service's sign: the MD5 hex of the other parameters, each URL-encoded as key=value,
	 * in case-insensitive order and joined by "&", followed by the app's secret.
	 */
	private boolean signed(Map<String, String> params) {
		String secret = secrets.get(String.valueOf(params.get("key")));
		if (secret == null || params.get("sign") == null) {
			return false;
		}
		List<String> pairs = new ArrayList<String>();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (!entry.getKey().equals("sign")) {
				pairs.add(encode(Collections.singletonMap(entry.getKey(), entry.getValue())));
			}
		}
		pairs.sort(String.CASE_INSENSITIVE_ORDER);
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					(String.join("&", pairs) + secret).getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString().equals(params.get("sign"));
		} catch (Exception e) {
			return false;
		}
	}

	private static boolean isEmpty(String value) {
		return value == null || value.trim().isEmpty();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;) {
			bytes.write(buf, 0, n);
		}
		return bytes.toString("UTF-8");
	}

	private static Map<String, String> parseForm(String form) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		if (form != null && !form.isEmpty()) {
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			}
		}
		return params;
	}

	private static String encode(Map<String, String> form) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : form.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
