/*
 * Turns a string into the hex form of its MD5 hash.
 */
package com.jalnotra.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 签名摘要
 */
public final class DigestUtil {

    /**
     * MD5 of the UTF-8 text, as 32 lower-case hex digits.
     */
    public static String digest(String text) {
	try {
	    byte[] hash = MessageDigest.getInstance("MD5").digest(
		    text.getBytes(StandardCharsets.UTF_8));
	    StringBuilder hex = new StringBuilder();
	    for (byte b : hash) {
		// The mask maps the signed byte to 0..255, so -1 prints as ff and not ffffffff. The %02x
		// pads 0x0a to 0a, which keeps the output at 32 digits.
		hex.append(String.format("%02x", b & 0xff));
	    }
	    return hex.toString();
	} catch (NoSuchAlgorithmException e) {
	    // Every Java platform must support MD5, so this branch is not expected to run.
	    throw new IllegalStateException(e);
	}
    }
}
