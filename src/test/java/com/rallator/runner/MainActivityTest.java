/*
 * Tests the runner's MainActivity on Robolectric. It covers what the activity sends to Unity, its
 * forwarding of lifecycle calls to the Z9SDK activity listener, pay cancelling on back, the SDK
 * reset on destroy, the two-press back exit and the options menu. setUp builds a fresh, fully set
 * up activity for each test. unityMessages reads the sent messages back from the log entries under
 * UnityPlayer.TAG.
 */
package com.rallator.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.ixvevio.pay.PayInfo;
import com.ixvevio.pay.XMXPayManager;
import com.unity3d.player.UnityPlayer;
import com.z9.channel.ChannelSDK;
import com.z9.channel.utils.Utils;
import com.z9.sdk.IActivityListener;
import com.z9.sdk.IZ9SDKListener;
import com.z9.sdk.LoginResult;
import com.z9.sdk.Z9SDK;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void setUp() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	/** The messages that reached the Unity stand-in. */
	public static List<String> unityMessages() {
		// Runs the main looper's pending tasks first, so that messages posted there are logged
		// before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void getChannelSendsThePackedChannelToUnity() {
		activity.getChannel();

		assertEquals("[LoginPanel.setChannel(1001)]", unityMessages().toString());
	}

	@Test
	public void loginSendsChannelAndMacIdsToUnity() {
		activity.login();

		List<String> messages = unityMessages();
		assertEquals(1, messages.size());
		// The MAC address with its colons removed must be 12 lowercase hex digits. Login sends it
		// twice after the channel, joined by slashes, for example 1001/<id>/<id>.
		String id = Utils.getDeviceMacAddress().replace(":", "");
		assertTrue(id.matches("[0-9a-f]{12}"));
		assertEquals("LoginPanel.JavaLogin(1001/" + id + "/" + id + ")", messages.get(0));
	}

	/**
	 * Makes Utils.getDeviceMacAddress return null. The Config's instrumentedPackages has
	 * Robolectric instrument com.z9.channel.utils so that this shadow applies to that non-Android
	 * class.
	 */
	@Implements(Utils.class)
	public static class ShadowNoMacUtils {
		@Implementation
		public static String getDeviceMacAddress() {
			return null;
		}
	}

	@Test
	@Config(shadows = ShadowNoMacUtils.class, instrumentedPackages = "com.z9.channel.utils")
	public void loginWithoutMacFails() {
		final List<Integer> codes = new ArrayList<Integer>();
		// Only login error codes are recorded; with no MAC address, login is expected to report
		// code 5.
		Z9SDK.getInstance().setSDKListener(new IZ9SDKListener() {
			@Override
			public void onLoginResult(LoginResult result) {
				codes.add(result.getErrorCode());
			}

			@Override
			public void onResult(int code, String msg, Intent data) {
			}
		});

		activity.login();
		// Lets tasks posted to the main looper run before the check.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("[5]", codes.toString());
	}

	@Test
	public void lifecycleCallbacksReachTheSdkActivityListener() {
		// The listener is installed after setUp, so onCreate is never recorded. The expected list
		// also has no stop.
		final List<String> calls = new ArrayList<String>();
		Z9SDK.getInstance().setActivityCallback(new IActivityListener() {
			public void onCreate(Bundle savedInstanceState) { calls.add("create"); }
			public void onResume() { calls.add("resume"); }
			public void onPause() { calls.add("pause"); }
			public void onRestart() { calls.add("restart"); }
			public void onStop() { calls.add("stop"); }
			public void onNewIntent(Intent newIntent) { calls.add("newIntent"); }
			public void onDestroy() { calls.add("destroy"); }
			public void onBackPressed() { calls.add("back"); }
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				calls.add("result " + requestCode + " " + resultCode);
			}
		});

		controller.pause().stop().restart().start().resume().newIntent(new Intent());
		Intent request = new Intent(activity, SplashActivity.class);
		activity.startActivityForResult(request, 5);
		// receiveResult delivers request code 5 and result code 7 to onActivityResult, which the
		// listener records as "result 5 7".
		shadowOf(activity).receiveResult(request, 7, new Intent());

		assertEquals("[pause, restart, resume, newIntent, result 5 7]", calls.toString());
	}

	@Test
	public void backPressedCancelsPayAndDestroyResetsTheSdk() {
		final List<Integer> statuses = new ArrayList<Integer>();
		// A pay is started with an empty PayInfo and a callback that records its statuses. The
		// back press is then expected to report 3, and destroy to leave ChannelSDK uninitialised.
		XMXPayManager.getInstance(activity.getApplicationContext()).pay(new PayInfo(),
				new XMXPayManager.PayCallback() {
					@Override
					public void OnStatusCallback(int statusCode, PayInfo info) {
						statuses.add(statusCode);
					}
				});
		// Creating the activity in setUp has already initialised ChannelSDK.
		assertTrue(ChannelSDK.getInstance().isInited());

		activity.onBackPressed();
		controller.destroy();

		assertEquals("[3]", statuses.toString());
		assertFalse(ChannelSDK.getInstance().isInited());
	}

	@Test
	public void backKeyFinishesOnlyOnASecondPressWithinTwoSeconds() throws Exception {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		// The first press consumes the event and shows the toast, but the activity keeps running.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		// Waiting 2.3 s puts the first press outside the two-second window, so the next press
		// counts as a first press again. ShadowToast.reset makes sure the toast checked afterwards
		// comes from that press.
		Thread.sleep(2300);
		ShadowToast.reset();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		// A second press right away falls inside the window and finishes the activity.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void optionsMenuInflatesTheSettingsItem() {
		RoboMenu menu = new RoboMenu(RuntimeEnvironment.getApplication());

		// onCreateOptionsMenu must return true and inflate an item R.id.action_settings titled
		// "Settings".
		assertTrue(activity.onCreateOptionsMenu(menu));

		MenuItem item = menu.findItem(R.id.action_settings);
		assertNotNull(item);
		assertEquals("Settings", item.getTitle().toString());
	}
}
