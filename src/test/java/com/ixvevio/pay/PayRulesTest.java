/*
 * Tests the pay module's rules on Robolectric: the signed query that PayHttpUtils builds, how
 * PayOrderStatusListener and PayManagerCallback turn statuses and results into reports, and how
 * XMXPayActivity's WebView and chrome client behave. setUp calls XMXPayManager.clear(), then takes
 * the instance and replaces its mCallback with one that appends every reported status to statuses.
 * Each test therefore reads what the manager reported, in order.
 */
package com.ixvevio.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {

	private XMXPayManager manager;
	private final List<Integer> statuses = new ArrayList<Integer>();

	@Before
	public void setUp() {
		XMXPayManager.clear();
		manager = XMXPayManager.getInstance(RuntimeEnvironment.getApplication());
		// statuses starts empty in every test because JUnit builds a new test object for each test
		// method.
		manager.mCallback = (status, info) -> statuses.add(status);
	}

	@Test
	public void signedQuerySortsEncodedPairsIgnoringCaseAndSignsThemWithTheKey() {
		// With two plain pairs, the query is the key=value pairs in key order joined by "&", with
		// sign added last.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("b", "2");
		params.put("a", "1");
		assertEquals("a=1&b=2&sign=af97cb1e07cd9f9f1279e0bae215015d",
				PayHttpUtils.buildSignedQuery(params, "k"));

		params.clear();
		// Keys "a", "B" and "c" come out as a, B, c, where a case-sensitive sort would put B
		// first. The space becomes "+", and the non-ASCII value becomes its UTF-8 bytes in percent
		// form.
		params.put("c", "金");
		params.put("B", "x y");
		params.put("a", "1");
		assertEquals("a=1&B=x+y&c=%E9%87%91&sign=b1cf75f5757bb63e2967a838f375971b",
				PayHttpUtils.buildSignedQuery(params, "k"));

		// An empty map still gives a sign, computed over no pairs and the key.
		assertEquals("sign=8ce4b16b22b58894aa86c421e8759df3",
				PayHttpUtils.buildSignedQuery(new HashMap<String, String>(), "k"));
	}

	@Test
	public void orderStatusAfterTheRequeryIsFinal() {
		// With orderCount at 1, the seven statuses below give only six reports, so one of them
		// reports nothing, and orderCount is left at 1.
		manager.orderCount = 1;
		PayOrderStatusListener listener = new PayOrderStatusListener(manager);
		for (int status : new int[] { 0, 1, 2, 3, 4, 5, 9 }) {
			listener.onStatus(status);
		}
		assertEquals("[5, 6, 7, 4, 4, 0]", statuses.toString());
		assertEquals(1, manager.orderCount);

		// With orderCount at 0, status 1 still reports 6 and orderCount stays 0.
		manager.orderCount = 0;
		statuses.clear();
		listener.onStatus(1);
		assertEquals("[6]", statuses.toString());
		assertEquals(0, manager.orderCount);
	}

	@Test
	public void payResultOneOpensThePayPageAndFailuresReportTwo() {
		PayManagerCallback callback = new PayManagerCallback(manager);
		PayInfo info = new PayInfo();
		info.setCallbackURL("https://pay.example/pay/page?order_id=1");

		// Result 1 starts XMXPayActivity and passes the info's callback URL as the notify_url
		// extra.
		callback.onPayResult(1, info);
		Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(XMXPayActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(info.getCallbackURL(), page.getStringExtra("notify_url"));

		// Six calls give five reports in all, and every report after the first is 2.
		for (int result : new int[] { 0, 2, 3, -1, 7 }) {
			callback.onPayResult(result, info);
		}
		assertEquals("[1, 2, 2, 2, 2]", statuses.toString());
		// The queue of started intents is empty here, so none of results 0, 2, 3, -1 or 7 opened a
		// page.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/**
	 * setup() drives the activity through create, start and resume, with the same notify_url extra
	 * that PayManagerCallback would pass.
	 */
	private static ActivityController<XMXPayActivity> payPage() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), XMXPayActivity.class)
				.putExtra("notify_url", "https://pay.example/pay/page?order_id=1");
		return Robolectric.buildActivity(XMXPayActivity.class, intent).setup();
	}

	@Test
	public void payPageKeepsItsPageWhenResumed() {
		ActivityController<XMXPayActivity> controller = payPage();
		controller.get().webView.loadUrl("https://pay.example/pay/confirm");

		// After a full pause-to-resume cycle, the last loaded URL must still be the confirm page,
		// so resuming does not reload notify_url.
		controller.pause().stop().restart().start().resume();

		assertEquals("https://pay.example/pay/confirm",
				shadowOf(controller.get().webView).getLastLoadedUrl());
	}

	@Test
	public void payPageAnswersScriptDialogsAsDismissedOnes() {
		XMXPayActivity page = payPage().get();
		// The receivers are empty; the test reads each outcome from the result object itself.
		JsResult alert = new JsResult(result -> { });
		JsResult confirm = new JsResult(result -> { });
		JsPromptResult prompt = new JsPromptResult(result -> { });
		JsResult unload = new JsResult(result -> { });

		page.chromeClient.onJsAlert(page.webView, "u", "m", alert);
		page.chromeClient.onJsConfirm(page.webView, "u", "m", confirm);
		page.chromeClient.onJsPrompt(page.webView, "u", "m", "d", prompt);
		page.chromeClient.onJsBeforeUnload(page.webView, "u", "m", unload);

		// Alert and before-unload are confirmed, while confirm and prompt are cancelled, as if the
		// user had dismissed each dialog.
		assertTrue(alert.getResult() && unload.getResult());
		assertTrue(shadowOf(confirm).wasCancelled() && shadowOf(prompt).wasCancelled());
	}
}
