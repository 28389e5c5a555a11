/*
 * A mutable bean with no logic or checks. Every field reads as null or zero until its setter runs.
 * The same instance can be filled in by the caller before paying and later by the pay steps that
 * hold it.
 */
package com.ixvevio.pay;

import org.json.JSONObject;

/**
 * 支付信息：商品、数量、支付方式，以及支付服务返回的支付页地址和订单号。
 */
public class PayInfo {

	private String name;
	private double price;
	private int quantity;
	private int payWay;
	private String notifyUrl;
	private JSONObject customData;
	private String callbackURL;
	/**
	 * PayFlowTest passes this order id to servers.markPaid, so the next order status query finds
	 * the order paid.
	 */
	private String callbackOrderID;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public int getPayWay() {
		return payWay;
	}

	public void setPayWay(int payWay) {
		this.payWay = payWay;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public JSONObject getCustomData() {
		return customData;
	}

	public void setCustomData(JSONObject customData) {
		this.customData = customData;
	}

	public String getCallbackURL() {
		return callbackURL;
	}

	public void setCallbackURL(String callbackURL) {
		this.callbackURL = callbackURL;
	}

	public String getCallbackOrderID() {
		return callbackOrderID;
	}

	public void setCallbackOrderID(String callbackOrderID) {
		this.callbackOrderID = callbackOrderID;
	}
}
