package com.z9.channel.utils;

import java.net.NetworkInterface;
import java.net.SocketException;

public class Utils {

	private static final String WIRED_INTERFACE = "eth0";
	private static final String WIRELESS_INTERFACE = "wlan0";

	/**
	 * The wired interface's MAC address, else the wireless one's, as lowercase hex pairs joined by
	 * ":"; null when there is none.
	 */
	public static String getDeviceMacAddress() {
		// Tries eth0 first, and falls back to wlan0 only when eth0 is absent or has no address.
		String mac = getMacAddress(WIRED_INTERFACE);
		return mac != null ? mac : getMacAddress(WIRELESS_INTERFACE);
	}

	private static String getMacAddress(String interfaceName) {
		try {
			NetworkInterface ni = NetworkInterface.getByName(interfaceName);
			byte[] address = ni == null ? null : ni.getHardwareAddress();
			if (address == null || address.length == 0) {
				return null;
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : address) {
				if (sb.length() > 0) {
					sb.append(':');
				}
				// "& 0xff" keeps negative bytes from sign-extending. For example, (byte) 0xAB
				// prints "ab", not "ffffffab".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (SocketException e) {
			return null;
		}
	}
}
