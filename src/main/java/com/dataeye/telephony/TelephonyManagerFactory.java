/*
 * Turns a service name from DualSimInfo into a TelephonyManager. Plain names go straight to
 * DualSimInfo.getTelephonyManager, while the marker SpreadDoubleSim is first replaced by the name
 * returned from PhoneFactory.getServiceName through reflection. Any failure is logged through
 * DebugLog and gives null.
 */
package com.dataeye.telephony;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

/**
 * TelephonyManager 工厂
 */
 class TelephonyManagerFactory {

	private static final String SPREAD_DOUBLE_SIM_SERVICE_NAME = "com.android.internal.telephony.PhoneFactory";
	private static final String SPREAD_DOUBLE_SIM_SERVICE_NAME_STATIC_METHOD = "getServiceName";
	private static final String SPREAD_DOUBLE_SIM_SDK_TYPE = "SpreadDoubleSim";

	/** 按服务名取得 TelephonyManager，SpreadDoubleSim 时先通过 PhoneFactory 反射得到服务名 */
	public static TelephonyManager create(Context ctx, String serviceName) {
		TelephonyManager teleman = null;
		try {
			// A null serviceName throws here and is caught, so create returns null.
			if (serviceName.equals(SPREAD_DOUBLE_SIM_SDK_TYPE)) {
				Class<?> c = Class.forName(SPREAD_DOUBLE_SIM_SERVICE_NAME);
				Class<?>[] paramTypes = { String.class, int.class };
				Method method = c.getMethod(
						SPREAD_DOUBLE_SIM_SERVICE_NAME_STATIC_METHOD,
						paramTypes);
				// Called with phone and 1 as arguments; the returned name is logged and then
				// looked up like any other.
				serviceName = (String) method.invoke(c, "phone", 1);
				teleman = DualSimInfo.getTelephonyManager(ctx, serviceName);
				DebugLog.log("SPREAD_DOUBLE_SIM_SERVICE_NAME : " + serviceName);
			} else {
				teleman = DualSimInfo.getTelephonyManager(ctx, serviceName);
			}
		} catch (Exception e) {
			DebugLog.log("Invoke TelephonyManagerFactory factory fail,"
					+ e.getMessage());
		}

		return teleman;
	}

}
