package com.z9.channel;

/**
 * The Z9 pay server's addresses, set by setUrl for the debug or the release server.
 */
public class Constants {

	private static final String DEBUG_BASE = "https://z9pay-test.example";
	private static final String RELEASE_BASE = "https://z9pay.example";

	/** 创建订单 */
	public static String URL_Z9PAY_Order;
	/** 查询订单 */
	public static String URL_Z9PAY_Quary_Order;
	/** 支付结果回调 */
	public static String URL_Z9PAY_CallBack;

	/**
	 * Every URL stays null until this runs, so call it before any order request.
	 */
	public static void setUrl(boolean debug) {
		String base = debug ? DEBUG_BASE : RELEASE_BASE;
		URL_Z9PAY_Order = base + "/z9pay/order/create";
		URL_Z9PAY_Quary_Order = base + "/z9pay/order/query";
		URL_Z9PAY_CallBack = base + "/z9pay/order/callback";
	}
}
