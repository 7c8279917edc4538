/*
 * Thin wrapper over android.util.Base64. Encoding produces one line without breaks, and decoding
 * uses the default flags.
 */
package com.util;

/**
 * BASE64编码与解码（ObjectUtil使用）
 */
public class Base64 {

	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}

	public static byte[] decodeToByteArray(String data) {
		return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
	}
}
