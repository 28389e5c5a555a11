/*
 * Checks that Z9Application passes attachBaseContext, onCreate and onConfigurationChanged on to
 * the IApplicationListener class named by the Z9_APPLICATION_PROXY_NAME meta-data, and calls
 * nothing when no name is set. Proxy records each call in the static list calls.
 */
package com.z9.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Z9ApplicationTest {

	/**
	 * The list is static because the test passes only a class name, so it never holds the Proxy
	 * instance that receives the calls.
	 */
	static final List<String> calls = new ArrayList<String>();

	public static class Proxy implements IApplicationListener {
		public void onProxyAttachBaseContext(Context base) { calls.add("attach"); }
		public void onProxyConfigurationChanged(Configuration newConfig) { calls.add("configuration"); }
		public void onProxyCreate() { calls.add("create"); }
	}

	private static void runApplication() {
		Z9Application app = new Z9Application();
		app.attachBaseContext(RuntimeEnvironment.getApplication());
		app.onCreate();
		app.onConfigurationChanged(new Configuration());
	}

	@Test
	public void proxyNamedInMetaDataReceivesTheCallbacks() {
		// Cleared first because the static list outlives any single test.
		calls.clear();
		runApplication();
		// Without the meta-data, no proxy receives any call.
		assertEquals("[]", calls.toString());

		Application context = RuntimeEnvironment.getApplication();
		Bundle metaData = new Bundle();
		// A leading dot stands for the package com.z9.sdk.
		metaData.putString("Z9_APPLICATION_PROXY_NAME", ".Z9ApplicationTest$Proxy");
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(
				context.getPackageName()).applicationInfo.metaData = metaData;
		runApplication();

		// The recorded order follows the order in which runApplication makes the three calls.
		assertEquals("[attach, create, configuration]", calls.toString());
	}
}
