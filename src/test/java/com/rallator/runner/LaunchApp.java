package com.rallator.runner;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app on Robolectric and prints its log: mvn test -Dtest=LaunchApp. The Unity stand-in
 * runs no game scripts, so this makes the calls that they make on MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void run() throws Exception {
		// Sends Robolectric's captured log to stdout, so a run shows what the app logged.
		ShadowLog.stream = System.out;
		AppLauncher app = AppLauncher.launch();
		System.out.println("splash " + app.splash.getClass().getName() + " finished: "
				+ app.splash.isFinishing() + ", started " + app.next.get().getClass().getName());
		MainActivity game = (MainActivity) app.next.get();
		game.getChannel();
		game.login();
		// Runs the work posted by login, so its log lines are printed before the test ends.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
