/*
 * Tests three SDK helpers: SDKConfigData reading typed values from Properties,
 * SDKTools.getMetaData reading the app's manifest meta-data, and ComponentFactory creating
 * components once Z9SDK has been initialised.
 */
package com.z9.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import com.z9.channel.ChannelPay;
import com.z9.channel.ChannelUser;

import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkConfigTest {

	@Test
	public void configGettersGiveNullForAbsentKeysAndTypedValuesOtherwise() {
		Properties properties = new Properties();
		// The padded value " 1001 " must still read as 1001, so getInt trims before parsing.
		properties.setProperty("partnerId", " 1001 ");
		properties.setProperty("DebugMode", "true");
		SDKConfigData config = new SDKConfigData(properties);

		assertEquals(Integer.valueOf(1001), config.getInt("partnerId"));
		assertEquals(Boolean.TRUE, config.getBoolean("DebugMode"));
		// An absent key gives null from each of the three getters rather than a default.
		assertNull(config.getString("AppId"));
		assertNull(config.getInt("AppId"));
		assertNull(config.getBoolean("AppId"));
	}

	@Test
	public void metaDataGivesNumbersAsTextAndNullWhenAbsent() {
		Bundle metaData = new Bundle();
		// An int stored in meta-data comes back from getMetaData as the text "2002".
		metaData.putInt("Z9_CHANNEL", 2002);
		// Robolectric's package manager lets the test replace the app's meta-data directly.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
				.applicationInfo.metaData = metaData;

		assertEquals("2002", SDKTools.getMetaData(RuntimeEnvironment.getApplication(), "Z9_CHANNEL"));
		assertNull(SDKTools.getMetaData(RuntimeEnvironment.getApplication(), "absent"));
	}

	@Test
	public void factoryCreatesTheConfiguredComponentsAndNullForOtherTypes() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The factory is used only after init with a plain activity; types 1 and 2 give
		// ChannelUser and ChannelPay, and type 3 gives null.
		Z9SDK.getInstance().init(activity);
		ComponentFactory factory = ComponentFactory.getInstance();

		assertEquals(ChannelUser.class, factory.initComponent(1).getClass());
		assertEquals(ChannelPay.class, factory.initComponent(2).getClass());
		assertNull(factory.initComponent(3));
	}
}
