/*
 * A bean for one prop. Every field is kept as text, so converting or checking the price falls to
 * whoever reads it.
 */
package com.z9.channel.model;

/**
 * A purchasable prop as PullPropParser reads it.
 */
public class Prop {

	private String id;
	private String name;
	/**
	 * The price is a String, not a number, and reads as null when unset.
	 */
	private String price;
	private String desc;
	private String sdk_code;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getSdk_code() {
		return sdk_code;
	}

	public void setSdk_code(String sdk_code) {
		this.sdk_code = sdk_code;
	}
}
