/*
 * Drives the game and debug activities through the pay way screen and the pay page with
 * Robolectric. The pay servers are started once for the class, using the keystore path from the
 * payserver.keystore system property, and are told the app's AppId and AppKey. Background work is
 * awaited by polling the main looper. Each test starts by clearing XMXPayManager, because the
 * singleton would otherwise keep the context and callback from an earlier test's application.
 */
package com.ixvevio.pay;

import static com.rallator.runner.MainActivityTest.unityMessages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallator.runner.MainActivity;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import payserver.PayServers;

/**
 * The pay paths, end to end through the stand-in pay servers. Conscrypt is off: the JDK's TLS
 * client does not start beside it.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PayFlowTest {

	private static PayServers servers;

	@BeforeClass
	public static void startServers() throws Exception {
		servers = PayServers.start(System.getProperty("payserver.keystore"), "payserver");
		Properties config = new Properties();
		config.load(new FileInputStream("src/main/assets/z9_sdk.properties"));
		// Registers the same app id and key that the SDK reads from that properties file.
		servers.addApp(config.getProperty("AppId"), config.getProperty("AppKey"));
	}

	@AfterClass
	public static void stopServers() {
		servers.stop();
	}

	@Before
	public void dropManagerOfEarlierApplication() {
		XMXPayManager.clear();
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Each round runs the pending main-looper tasks and then sleeps 50 ms, so worker threads
		// can progress. After 400 rounds, about 20 s, the final assertion fails the test.
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean());
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T open(Class<T> activity) throws InterruptedException {
		// A list is used because the lambda can only capture effectively final references. Intents
		// for other activities are consumed and discarded while polling.
		final List<Intent> started = new ArrayList<Intent>();
		waitFor(() -> {
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (intent != null && intent.getComponent().getClassName().equals(activity.getName())) {
				started.add(intent);
			}
			return !started.isEmpty();
		});
		// Builds the activity from the first matching intent and runs it to a resumed, visible
		// state.
		return Robolectric.buildActivity(activity, started.get(0)).setup().get();
	}

	private static MainActivity payFromGame(String productId) {
		MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
		game.pay(productId, "金币", "6", "cp-1", "100", "vip1", "10", "r1", "runner", "s1");
		return game;
	}

	/** Records each status that the pay manager reports, and whether it came on the main thread. */
	private static List<String> recordStatuses() {
		final XMXPayManager manager = XMXPayManager.getInstance(RuntimeEnvironment.getApplication());
		// Wraps the channel's callback instead of replacing it, so the channel still receives each
		// status. Call this only after pay() has set mCallback.
		final XMXPayManager.PayCallback channel = manager.mCallback;
		final List<String> statuses = Collections.synchronizedList(new ArrayList<String>());
		manager.mCallback = (status, info) -> {
			// A status reported from a worker thread is recorded as, say, "5 off main", which
			// fails an assertion expecting [5].
			statuses.add(status + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off main"));
			channel.OnStatusCallback(status, info);
		};
		return statuses;
	}

	/**
	 * Collects the text of every TextView under the view, depth first, so the amount line can be
	 * searched for.
	 */
	private static List<String> texts(View view, List<String> texts) {
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
		return texts;
	}

	@Test
	public void paidOrderReachesUnityAsSuccess() throws Exception {
		payFromGame("1");
		PayWayAct payWay = open(PayWayAct.class);
		assertTrue(texts(payWay.getWindow().getDecorView(), new ArrayList<String>())
				.contains("支付金额:   6.0元"));

		payWay.alipayButton.performClick();
		XMXPayActivity page = open(XMXPayActivity.class);
		PayInfo info = XMXPayManager.getInstance(page.getApplicationContext()).getCallbackInfo();
		// The order is marked paid, with 200 expected from the server, before the page reports
		// back. The status query that follows then sees it paid.
		assertEquals(200, servers.markPaid(info.getCallbackOrderID()));
		((XMXPayActivity.JsInterface) shadowOf(page.webView).getJavascriptInterface("js2java")).back();

		// Success is judged by the message that reaches Unity, after the JavaScript back() call
		// has ended the page.
		waitFor(() -> !unityMessages().isEmpty());
		assertTrue(page.isFinishing());
		assertEquals("[UnicomBehavior.smspaySuccess(购买成功)]", unityMessages().toString());
	}

	@Test
	public void unpaidOrderIsQueriedTwiceThenReportsFive() throws Exception {
		payFromGame("1");
		open(PayWayAct.class).wechatButton.performClick();
		XMXPayActivity page = open(XMXPayActivity.class);
		List<String> statuses = recordStatuses();
		// The query count is taken before leaving the page, so only this test's queries are
		// counted.
		int queries = servers.requests("/api/order-status");

		page.onBackPressed();

		waitFor(() -> !statuses.isEmpty());
		assertEquals("[5]", statuses.toString());
		// An unpaid order is queried exactly twice before status 5 is reported.
		assertEquals(queries + 2, servers.requests("/api/order-status"));
		// Status 5 sends no message to Unity.
		assertEquals("[]", unityMessages().toString());
	}

	@Test
	public void cancelOnPayWayReportsThreeAndRequestsNoPay() throws Exception {
		// This path starts from the debug app's pay button instead of the game's pay call.
		com.z9.dangbei_debug.MainActivity debug =
				Robolectric.buildActivity(com.z9.dangbei_debug.MainActivity.class).setup().get();
		debug.findViewById(com.z9.dangbei_debug.R.id.btn_pay).performClick();
		PayWayAct payWay = open(PayWayAct.class);
		List<String> statuses = recordStatuses();
		int requests = servers.requests("/api/request-pay");

		payWay.cancelButton.performClick();

		assertTrue(payWay.isFinishing());
		assertEquals("[3]", statuses.toString());
		// Cancelling on the pay way screen sends no pay request, so the count is unchanged.
		assertEquals(requests, servers.requests("/api/request-pay"));
		assertEquals("[]", unityMessages().toString());
	}

	@Test
	public void refusedOrderReachesUnityAsFailure() throws Exception {
		// An empty product id gets the order refused, which reaches Unity as smspayFail.
		payFromGame("");

		waitFor(() -> !unityMessages().isEmpty());
		assertEquals("[UnicomBehavior.smspayFail(参数错误)]", unityMessages().toString());
	}
}
