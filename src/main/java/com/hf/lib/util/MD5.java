/*
 * Computes MD5 digests and returns them as text formatted by HexBin.bytesToString. String input is
 * first encoded as UTF-8, so equal text always gives equal digests.
 */
package com.hf.lib.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
	public final static String digest(String src) throws NoSuchAlgorithmException {
		return digest(src.getBytes(StandardCharsets.UTF_8));
	}

	public final static String digest(byte[] src) throws NoSuchAlgorithmException {
		// Each call gets its own MessageDigest, so calls share no digest state;
		// NoSuchAlgorithmException passes to the caller.
		MessageDigest mdTemp = MessageDigest.getInstance("MD5");
		mdTemp.update(src);
		byte[] md = mdTemp.digest();
		return HexBin.bytesToString(md);
	}

	public static void main(String[] args) throws NoSuchAlgorithmException {
		for (int i = 0; i < 10; i++) {
			// Elapsed time is measured in whole milliseconds, so a fast digest reports 0ms.
			long lStart = System.currentTimeMillis();
			System.out.print("alicea" + i + "=" + digest("alicea" + i));
			long lUseTime = System.currentTimeMillis() - lStart;
			System.out.println("   " + lUseTime + "ms");
			lStart = System.currentTimeMillis();
			System.out.print("bobsmith" + i + "=" + digest("bobsmith" + i));
			lUseTime = System.currentTimeMillis() - lStart;
			System.out.println("   " + lUseTime + "ms");
			lStart = System.currentTimeMillis();
			System.out.print("carolc" + i + "=" + digest("carolc" + i));
			lUseTime = System.currentTimeMillis() - lStart;
			System.out.println("   " + lUseTime + "ms");
		}
	}
}
