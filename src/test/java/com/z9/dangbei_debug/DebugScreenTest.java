/*
 * Starts the debug app's MainActivity and checks the labels of its login and pay buttons. It then
 * clicks login and, once the main looper has run pending tasks, expects exactly one onLoginResult
 * message under the log tag "@@@", reporting code 4.
 */
package com.z9.dangbei_debug;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DebugScreenTest {

	@Test
	public void loginButtonLogsTheLoginCode() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Button login = activity.findViewById(R.id.btn_login);
		Button pay = activity.findViewById(R.id.btn_pay);
		assertEquals("Login", login.getText().toString());
		assertEquals("Pay", pay.getText().toString());

		login.performClick();
		shadowOf(Looper.getMainLooper()).idle();

		List<String> logged = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("@@@")) {
			// Other messages logged under the same tag are ignored.
			if (item.msg.startsWith("onLoginResult")) {
				logged.add(item.msg);
			}
		}
		assertEquals("[onLoginResult.code = 4]", logged.toString());
	}
}
