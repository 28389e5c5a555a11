package com.rallator.runner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;



import com.z9.sdk.XMSplashActivity;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Launches the app as Android does: the manifest's launcher activity, then the activity that it
 * starts when the splash ends.
 */
final class AppLauncher {

	/** The launcher activity, after its splash has ended. */
	Activity splash;
	/** The activity that the splash started. */
	ActivityController<? extends Activity> next;

	@SuppressWarnings("unchecked")
	static AppLauncher launch() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		// This is the same intent the home screen uses, so the manifest decides which activity
		// starts first.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		ResolveInfo info = context.getPackageManager().resolveActivity(launch, 0);
		Class<? extends Activity> launcher =
				(Class<? extends Activity>) Class.forName(info.activityInfo.name);

		AppLauncher app = new AppLauncher();
		app.splash = Robolectric.buildActivity(launcher, launch).setup().get();
		// Advances the main looper past the splash delay so that its delayed hand-over runs. A
		// shorter idle leaves started null.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(XMSplashActivity.SPLASH_DELAY));
		// If the splash has started nothing by now, this is null and the next statement throws.
		Intent started = shadowOf(app.splash).getNextStartedActivity();
		app.next = Robolectric.buildActivity(
				(Class<? extends Activity>) Class.forName(started.getComponent().getClassName()),
				started).setup();
		return app;
	}
}
