/*
 * Pairs the key sent as a request parameter with the secret used to sign that request.
 */
package com.ixvevio.pay;

/**
 * key与密钥。
 */
public final class Credentials {

	String key;
	String secret;

	public Credentials(String key, String secret) {
		this.key = key;
		this.secret = secret;
	}
}
