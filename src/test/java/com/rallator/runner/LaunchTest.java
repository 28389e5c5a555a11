/*
 * Launches the app through AppLauncher and checks that SplashActivity is the launcher and
 * finishes, that MainActivity starts next, and that ChannelSDK is initialised by then.
 */
package com.rallator.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.z9.channel.ChannelSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void splashHandsOverToMainActivityWhichInitialisesTheSdk() throws Exception {
		AppLauncher app = AppLauncher.launch();

		assertEquals(SplashActivity.class, app.splash.getClass());
		assertTrue(app.splash.isFinishing());
		assertEquals(MainActivity.class, app.next.get().getClass());
		assertTrue(ChannelSDK.getInstance().isInited());
	}
}
