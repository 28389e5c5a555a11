/*
 * Declares shared string constants: field names for a pay order and its result (user, product,
 * partner, fee, order id, notify URL, order time, sign, subject, body, reason, result code) and an
 * intent action for pay results. TOTALFEE and TOTAL_FEE are distinct keys, totalFee and total_fee.
 */
package com.rallator.runner;

public class CommonUtils {
	public static final String KEY = "key";
	public static final String USERID = "userId";
	public static final String PRODUCTID = "productId";
	public static final String PARTNERID = "partnerId";
	public static final String TOTALFEE = "totalFee";
	public static final String PARTNER_ORDER_ID = "partnerOrderId";
	public static final String NOTIFY_URL = "notifyUrl";
	public static final String ORDERTIME = "orderTime";
	public static final String SIGN = "sign";
	public static final String REASON = "reason";
	public static final String SUBJECT = "subject";
	public static final String BODY = "body";
	public static final String TOTAL_FEE = "total_fee";
	public static final String RESULT_CODE = "resultCode";
	// 支付回调的action
	public static final String ACTION_FUN_BOX_RESULT_CODE = "com.zte9.action.sp.FUN_BOX_PAY_RESULT";

}
