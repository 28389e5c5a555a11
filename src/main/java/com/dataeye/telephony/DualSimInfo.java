/*
 * Collects the device IDs (IMEI) or subscriber IDs (IMSI) of every SIM slot it can reach and
 * returns them as one de-duplicated list. getDeviceIds and getSubscriberIds first ask
 * TelephonyManagerFactory for a manager under each entry of serviceNames. They then call four
 * reflective readers, with type 0 for device IDs or 1 for subscriber IDs, and each reader probes
 * hidden platform classes and methods for two slots. Each candidate must pass isValidNumber, and a
 * HashMap's key set drops repeats; getSimOperator and getLocaleTag stand apart from this flow.
 */
package com.dataeye.telephony;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 获取双卡手机上各卡槽的 IMEI 和 IMSI
 * 
 * 依次尝试按服务名 phone、phone1、phone2 以及展讯双卡服务名取得 TelephonyManager，
 * 再通过高通、MTK 和 Android L 的反射方式读取两个卡槽的信息，去重后返回。
 */
public class DualSimInfo {

	/**
	 * Service names tried in order by both public getters; the last entry is not a system service
	 * name but a marker that TelephonyManagerFactory.create swaps for a name it reads from
	 * PhoneFactory.
	 */
	private static String[] serviceNames = { "phone", "phone1", "phone2",
			"SpreadDoubleSim" };

	/**
	 * 得到 telmanager
	 * 
	 * @param serviceName
	 *            com.android.internal.telephony.ITelephony 服务名
	 */
	static TelephonyManager getTelephonyManager(Context ctx, String serviceName) {
		// Package-private so TelephonyManagerFactory can use it; returns null when ctx is null or
		// when the named service is absent or is not a TelephonyManager, so callers must
		// null-check.
		TelephonyManager telman = null;
		if (ctx != null) {
			Object obj = ctx.getSystemService(serviceName);
			if (obj instanceof TelephonyManager) {
				telman = (TelephonyManager) obj;
			}
		}
		return telman;
	}

	/**
	 * 得到 手机卡槽 一
	 */
	private static TelephonyManager getPhoneTelephonyManager(Context ctx) {
		// Same lookup as getTelephonyManager but fixed to Context.TELEPHONY_SERVICE; every
		// reflective reader except getQualcommSimNumbers starts from this manager.
		TelephonyManager telman = null;
		if (ctx != null) {
			Object obj = ctx.getSystemService(Context.TELEPHONY_SERVICE);
			if (obj instanceof TelephonyManager) {
				telman = (TelephonyManager) obj;
			}
		}
		return telman;
	}

	/**
	 * 获取手机上所有的串号IMEI
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static List getDeviceIds(Context ctx) {
		// Used as a set: each valid ID becomes a key with an empty value, so an ID found by
		// several lookups, say the same IMEI from the phone service and from getMtkSimNumbers, is
		// kept once.
		Map keyMap = new HashMap();

		List rtnList = new ArrayList();
		List tmpList = new ArrayList();

		// 非空判断
		for (String serviceName : serviceNames) {
			TelephonyManager teleman = TelephonyManagerFactory.create(ctx,
					serviceName);
			String deviceID = null;
			if (teleman != null) {
				deviceID = teleman.getDeviceId();
			}
			// deviceID 长度须在11到19位之间且非同一字符
			if (deviceID != null && isValidNumber(deviceID.trim())) {
				tmpList.add(deviceID);
			}
		}
		// Type 0 asks each reflective reader for device IDs; a null or empty result, as when a
		// hidden class or method is missing on this device, adds nothing.
		List telephonyInfo = getQualcommSimNumbers(ctx, 0);
		if (telephonyInfo != null && telephonyInfo.size() > 0) {
			tmpList.addAll(telephonyInfo);
		}
		telephonyInfo = getMtkSimNumbers(ctx, 0);
		if (telephonyInfo != null && telephonyInfo.size() > 0) {
			tmpList.addAll(telephonyInfo);
		}
		telephonyInfo = getMtkSecondSimNumbers(ctx, 0);
		if (telephonyInfo != null && telephonyInfo.size() > 0) {
			tmpList.addAll(telephonyInfo);
		}
		telephonyInfo = getAndroidLSimNumbers(ctx, 0);
		if (telephonyInfo != null && telephonyInfo.size() > 0) {
			tmpList.addAll(telephonyInfo);
		}
		// 删除重复的
		for (Object object : tmpList) {
			String s = (String) object;
			if (s != null && isValidNumber(s.trim())) {
				keyMap.put(s, "");
			}
		}

		// 取出去重后的值
		Iterator iter = keyMap.keySet().iterator();
		// The result follows HashMap key order, which need not match slot order; an empty list,
		// never null, comes back when nothing valid was found.
		while (iter.hasNext()) {
			rtnList.add(iter.next());
		}
		return rtnList;
	}

	// =========IMSI========================//

	/**
	 * 获取手机上所有的 IMSI
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static List getSubscriberIds(Context ctx) {
		// Mirrors getDeviceIds step for step, but reads getSubscriberId from each manager and
		// passes type 1 to the reflective readers.
		Map keyMap = new HashMap();

		List rtnList = new ArrayList();
		List tmpList = new ArrayList();

		// 非空判断
		for (String serviceName : serviceNames) {
			TelephonyManager teleman = TelephonyManagerFactory.create(ctx,
					serviceName);
			String subscriberId = null;
			if (teleman != null) {
				subscriberId = teleman.getSubscriberId();
			}
			if (subscriberId != null && isValidNumber(subscriberId.trim())) {
				tmpList.add(subscriberId);
			}
		}

		List telephonyInfo = getQualcommSimNumbers(ctx, 1);
		if (telephonyInfo != null && telephonyInfo.size() > 0) {
			tmpList.addAll(telephonyInfo);
		}
		telephonyInfo = getMtkSimNumbers(ctx, 1);
		if (telephonyInfo != null && telephonyInfo.size() > 0) {
			tmpList.addAll(telephonyInfo);
		}
		telephonyInfo = getMtkSecondSimNumbers(ctx, 1);
		if (telephonyInfo != null && telephonyInfo.size() > 0) {
			tmpList.addAll(telephonyInfo);
		}
		telephonyInfo = getAndroidLSimNumbers(ctx, 1);
		if (telephonyInfo != null && telephonyInfo.size() > 0) {
			tmpList.addAll(telephonyInfo);
		}
		// 删除重复的
		for (Object object : tmpList) {
			String s = (String) object;
			if (s != null && isValidNumber(s.trim())) {
				keyMap.put(s, "");
			}
		}

		// 取出去重后的值
		Iterator iter = keyMap.keySet().iterator();
		while (iter.hasNext()) {
			rtnList.add(iter.next());
		}

		return rtnList;
	}

	/**
	 * mtk双卡手机 <br>
	 * GEMINI_SIM_1、GEMINI_SIM_2 取不到时分别用 0 和 1
	 */
	private static List getMtkSimNumbers(Context context, int type) {
		// Stays null unless both slot reads finish; any exception, including a missing hidden
		// class, field or method, is logged through DebugLog and yields null rather than a partial
		// list.
		List returnList = null;
		try {
			TelephonyManager tm = getPhoneTelephonyManager(context);
			if (tm == null) {
				return null;
			}
			Integer simID_1 = 0;
			Integer simID_2 = 1;

			Class phoneClass = Class
					.forName("com.android.internal.telephony.Phone");
			// If either constant cannot be read, the catch resets both slots, so a readable
			// GEMINI_SIM_1 with an unreadable GEMINI_SIM_2 still ends as slots 0 and 1.
			try {
				Field fields1 = phoneClass.getField("GEMINI_SIM_1");
				fields1.setAccessible(true);
				simID_1 = (Integer) fields1.get(null);
				Field fields2 = phoneClass.getField("GEMINI_SIM_2");
				fields2.setAccessible(true);
				simID_2 = (Integer) fields2.get(null);
			} catch (Exception e) {
				simID_1 = 0;
				simID_2 = 1;
			}
			String methodName = "";
			// A type other than 0 or 1 leaves the name empty, so the method lookup below throws
			// and the reader returns null.
			if (type == 0) {
				methodName = "getDeviceIdGemini";
			} else if (type == 1) {
				methodName = "getSubscriberIdGemini";
			}
			Method getSimID = TelephonyManager.class.getDeclaredMethod(
					methodName, new Class[] { Integer.TYPE });

			// A null from the hidden method makes trim throw, which the outer catch turns into a
			// null result for both slots.
			String imeiSim1 = ((String) getSimID.invoke(tm,
					new Object[] { simID_1 })).trim();
			String imeiSim2 = ((String) getSimID.invoke(tm,
					new Object[] { simID_2 })).trim();

			returnList = new ArrayList();
			if (isValidNumber(imeiSim1)) {
				returnList.add(imeiSim1);
			}
			if (isValidNumber(imeiSim2)) {
				returnList.add(imeiSim2);
			}
		} catch (Exception e) {
			DebugLog.log("getMtkDoubleSimNumber : " + e.getMessage());
		}
		return returnList;
	}

	/**
	 * mtk双卡手机 方法2
	 */
	private static List getMtkSecondSimNumbers(Context context, int type) {
		List returnList = null;
		try {
			TelephonyManager tm = getPhoneTelephonyManager(context);
			if (tm == null) {
				return null;
			}

			Integer simID_1 = 0;
			Integer simID_2 = 1;

			Class phoneClass = Class
					.forName("com.android.internal.telephony.Phone");
			try {
				Field fields1 = phoneClass.getField("GEMINI_SIM_1");
				fields1.setAccessible(true);
				simID_1 = (Integer) fields1.get(null);
				Field fields2 = phoneClass.getField("GEMINI_SIM_2");
				fields2.setAccessible(true);
				simID_2 = (Integer) fields2.get(null);
			} catch (Exception e) {
				simID_1 = 0;
				simID_2 = 1;
			}

			// getDefault is found by reflection and called once per slot to get a separate manager
			// for each; the standard getters are then read from those managers.
			Method getDefault = TelephonyManager.class.getMethod("getDefault",
					int.class);

			TelephonyManager simOne = (TelephonyManager) getDefault.invoke(tm,
					simID_1);
			TelephonyManager simTwo = (TelephonyManager) getDefault.invoke(tm,
					simID_2);
			String imeiSim1 = "";
			String imeiSim2 = "";
			// For a type other than 0 or 1 both strings stay empty, fail isValidNumber, and the
			// result is an empty list rather than null.
			if (type == 0) {
				imeiSim1 = simOne.getDeviceId().trim();
				imeiSim2 = simTwo.getDeviceId().trim();
			} else if (type == 1) {
				imeiSim1 = simOne.getSubscriberId().trim();
				imeiSim2 = simTwo.getSubscriberId().trim();
			}

			returnList = new ArrayList();
			if (isValidNumber(imeiSim1)) {
				returnList.add(imeiSim1);
			}
			if (isValidNumber(imeiSim2)) {
				returnList.add(imeiSim2);
			}
		} catch (Exception e) {
			DebugLog.log("getMtkSecondDoubleSimNumber : " + e.getMessage());
		}
		return returnList;
	}

	/**
	 * Android L 5.0
	 */
	@SuppressWarnings("rawtypes")
	private static List getAndroidLSimNumbers(Context context, int type) {
		@SuppressWarnings("unchecked")
		List returnList = null;
		try {
			TelephonyManager tm = getPhoneTelephonyManager(context);
			if (tm == null) {
				return null;
			}

			Integer simID_1 = 0;
			Integer simID_2 = 1;

			// Unlike the two getMtk readers, this one takes the slot constants from PhoneConstants
			// and calls the int-taking overloads of getDeviceId and getSubscriberId.
			Class phoneClass = Class
					.forName("com.android.internal.telephony.PhoneConstants");
			try {
				Field fields1 = phoneClass.getField("SIM_ID_1");
				fields1.setAccessible(true);
				simID_1 = (Integer) fields1.get(null);
				Field fields2 = phoneClass.getField("SIM_ID_2");
				fields2.setAccessible(true);
				simID_2 = (Integer) fields2.get(null);
			} catch (Exception e) {
				simID_1 = 0;
				simID_2 = 1;
			}

			String imeiSim1 = "";
			String imeiSim2 = "";
			if (type == 0) {
				Method getSimID = TelephonyManager.class.getDeclaredMethod(
						"getDeviceId", new Class[] { Integer.TYPE });
				imeiSim1 = ((String) getSimID.invoke(tm,
						new Object[] { simID_1 })).trim();
				imeiSim2 = ((String) getSimID.invoke(tm,
						new Object[] { simID_2 })).trim();
			} else if (type == 1) {
				Method getSubID = TelephonyManager.class.getDeclaredMethod(
						"getSubscriberId", new Class[] { Integer.TYPE });
				imeiSim1 = ((String) getSubID.invoke(tm,
						new Object[] { simID_1 })).trim();
				imeiSim2 = ((String) getSubID.invoke(tm,
						new Object[] { simID_2 })).trim();

			}

			returnList = new ArrayList();
			if (isValidNumber(imeiSim1)) {
				returnList.add(imeiSim1);
			}
			if (isValidNumber(imeiSim2)) {
				returnList.add(imeiSim2);
			}
		} catch (Exception e) {
			DebugLog.log("getAndroidLDoubleSimNumber : " + e.getMessage());
		}
		return returnList;
	}

	/**
	 * 高通双卡机型获取两个卡槽的IMEI或IMSI
	 * 
	 * @param type
	 *            0获取deviceId,1获取subscriberId
	 */
	@SuppressWarnings("rawtypes")
	public static List getQualcommSimNumbers(Context context, int type) {
		List returnList = null;
		try {
			// The class lookup comes first, so without MSimTelephonyManager the exception is
			// logged and null returned before any service is touched; slots here are the literal
			// indexes 0 and 1, and a null context or a null phone_msim service also gives null.
			Class phoneClass = Class
					.forName("android.telephony.MSimTelephonyManager");

			Object obj = context.getSystemService("phone_msim");
			if (obj == null) {
				return null;
			}
			String imeiSim1 = "";
			String imeiSim2 = "";
			if (type == 0) {
				Method getSimID = phoneClass.getMethod("getDeviceId",
						new Class[] { Integer.TYPE });
				imeiSim1 = ((String) getSimID.invoke(obj, new Object[] { 0 }))
						.trim();
				imeiSim2 = ((String) getSimID.invoke(obj, new Object[] { 1 }))
						.trim();
			} else if (type == 1) {
				Method getSubID = phoneClass.getMethod("getSubscriberId",
						new Class[] { Integer.TYPE });
				imeiSim1 = ((String) getSubID.invoke(obj, new Object[] { 0 }))
						.trim();
				imeiSim2 = ((String) getSubID.invoke(obj, new Object[] { 1 }))
						.trim();

			}

			returnList = new ArrayList();
			if (isValidNumber(imeiSim1)) {
				returnList.add(imeiSim1);
			}
			if (isValidNumber(imeiSim2)) {
				returnList.add(imeiSim2);
			}
		} catch (Exception e) {
			DebugLog.log("getQualcommDoubleSimNumber : " + e.getMessage());
		}
		return returnList;
	}

	public static String getSimOperator(Context context) {
		// Returns an empty string when no telephony manager is available; otherwise whatever
		// TelephonyManager.getSimOperator reports.
		TelephonyManager telephonyManager = getPhoneTelephonyManager(context);
		if (telephonyManager == null) {
			return "";
		}
		return telephonyManager.getSimOperator();
	}

	// 长度在11到19之间且不是同一字符重复,排除如000000000000000等串号
	private static Boolean isValidNumber(String number) {
		// Length is taken on the string as passed, while allCharsSame gets it trimmed. Examples: a
		// 15-digit mixed number passes; 000000000000000 fails as all one character; strings of 10
		// or 20 characters fall outside the 11 to 19 range.
		if (number == null) {
			return false;
		}
		int length = number.length();
		if (length > 10 && length < 20 && !allCharsSame(number.trim())) {
			return true;
		}
		return false;
	}

	// 全部为同一字符
	private static Boolean allCharsSame(String characterstr) {
		if (characterstr == null) {
			return false;
		}
		// An empty string leaves the loop unrun and returns true; isValidNumber never reaches that
		// case, since its length check rejects short strings first.
		char charactertmp = '0';
		if (characterstr.length() > 0) {
			charactertmp = characterstr.charAt(0);
		}
		Boolean returnbool = true;
		for (int i = 0; i < characterstr.length(); i++) {
			if (charactertmp != characterstr.charAt(i)) {
				returnbool = false;
				break;
			}
		}
		return returnbool;
	}

	public static String getLocaleTag(Context context) {
		// Country and language are lowercased before matching. Examples: zh_CN gives zh-cn, zh_TW
		// zh-tw, pt_BR pt-br, pt_PT pt-pt, any en locale en; other cases fall back to the country
		// alone, so zh_HK gives hk and fr_FR gives fr.
		Locale locale = context.getResources().getConfiguration().locale;
		String country = locale.getCountry().toLowerCase();
		String language = locale.getLanguage().toLowerCase();
		String tag = country;
		if ("zh".equals(language)) {
			if ("cn".equals(country)) {
				tag = "zh-cn";
			} else if ("tw".equals(country)) {
				tag = "zh-tw";
			}
		} else if ("pt".equals(language)) {
			if ("br".equals(country)) {
				tag = "pt-br";
			} else if ("pt".equals(country)) {
				tag = "pt-pt";
			}
		} else if ("en".equals(language)) {
			tag = language;
		}
		return tag;
	}
}
