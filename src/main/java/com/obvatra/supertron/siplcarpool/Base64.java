package com.obvatra.supertron.siplcarpool;

public class Base64 {

	/** Standard Base64 text of the bytes */
	public static String encodeBytes(byte[] source) {
		return java.util.Base64.getEncoder().encodeToString(source);
	}
}
