package com.z9.channel.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {

	/** PKCS#1 v1.5 padding takes 11 bytes of each block. */
	private static final int PADDING_SIZE = 11;

	/**
	 * Encrypts data with a base64 X.509 RSA public key (RSA/ECB/PKCS1Padding), block by block
	 * where the data is longer than one block.
	 */
	public static byte[] encryptByPublicKey(byte[] data, String publicKey) throws Exception {
		byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
		RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA")
				.generatePublic(new X509EncodedKeySpec(keyBytes));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		// This is the plaintext bytes per block. A 2048-bit key gives 256 − 11 = 245.
		int blockSize = (key.getModulus().bitLength() + 7) / 8 - PADDING_SIZE;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Each block encrypts to a full modulus-sized block, so 300 bytes under a 2048-bit key
		// become 2 × 256 = 512. Empty data gives an empty result.
		for (int offset = 0; offset < data.length; offset += blockSize) {
			out.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
		}
		return out.toByteArray();
	}
}
