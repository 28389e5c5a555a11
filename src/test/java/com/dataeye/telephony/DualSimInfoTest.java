/*
 * Robolectric tests that set IDs, the SIM operator and locale qualifiers on the shadow
 * TelephonyManager and check what DualSimInfo reports. ID lists pass through sorted, which makes a
 * TreeSet string, so the assertions depend on neither order nor repeats.
 */
package com.dataeye.telephony;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DualSimInfoTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final TelephonyManager telephony =
			(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

	/**
	 * The unchecked cast lets a wildcard list feed a TreeSet. Its elements must be mutually
	 * comparable, such as Strings.
	 */
	@SuppressWarnings("unchecked")
	private static String sorted(List<?> ids) {
		return new TreeSet<Object>((List<Object>) ids).toString();
	}

	@Test
	public void deviceIdsAreEachValidSlotIdOnce() {
		// The default and slot 0 share one ID, and slot 1 holds an ID of all zeros. The expected
		// result has a single entry, so the slot 1 ID must not be reported.
		shadowOf(telephony).setDeviceId("861234567890123");
		shadowOf(telephony).setDeviceId(0, "861234567890123");
		shadowOf(telephony).setDeviceId(1, "000000000000000");
		assertEquals("[861234567890123]", sorted(DualSimInfo.getDeviceIds(context)));

		// Once slot 1 has a real ID, it appears next to slot 0's.
		shadowOf(telephony).setDeviceId(1, "869876543210987");
		assertEquals("[861234567890123, 869876543210987]", sorted(DualSimInfo.getDeviceIds(context)));
	}

	@Test
	public void subscriberIdsDropShortIds() {
		shadowOf(telephony).setSubscriberId("460001234567890");
		assertEquals("[460001234567890]", sorted(DualSimInfo.getSubscriberIds(context)));

		// The 10-digit subscriber ID is dropped while the 15-digit one above was kept, so the
		// expected set is empty.
		shadowOf(telephony).setSubscriberId("4600012345");
		assertEquals("[]", sorted(DualSimInfo.getSubscriberIds(context)));
	}

	@Test
	public void simOperatorAndLocaleTag() {
		shadowOf(telephony).setSimOperator("46000");
		assertEquals("46000", DualSimInfo.getSimOperator(context));

		// Pairs of qualifier and expected tag. zh-rCN gives zh-cn with the region lowercased,
		// while en-rUS gives just en and fr-rFR gives fr.
		String[] expected = { "zh-rCN", "zh-cn", "en-rUS", "en", "fr-rFR", "fr" };
		for (int i = 0; i < expected.length; i += 2) {
			RuntimeEnvironment.setQualifiers(expected[i]);
			assertEquals(expected[i + 1], DualSimInfo.getLocaleTag(context));
		}
	}
}
