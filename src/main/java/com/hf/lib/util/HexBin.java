/*
 * Turns byte arrays into lowercase hex text, with or without a space between bytes, and parses hex
 * text of either case back into bytes.
 */
package com.hf.lib.util;

public class HexBin {
	private final static char[] DIGITS = "0123456789abcdef".toCharArray();

	public final static String bytesToString(byte[] src) {
		return toHex(src, "");
	}

	public final static String bytesToStringWithSpace(byte[] src) {
		return toHex(src, " ");
	}

	private static String toHex(byte[] src, String separator) {
		// A null array gives "": T1Message.toString prints the key of a message that has none.
		StringBuffer sb = new StringBuffer();
		if (src == null) {
			return sb.toString();
		}
		for (int i = 0; i < src.length; i++) {
			if (i > 0) {
				sb.append(separator);
			}
			// Masking after the shift drops sign extension: byte 0xAB (-85) >> 4 is -6, and -6 &
			// 0x0F is 10, giving 'a', then -85 & 0x0F gives 'b'.
			sb.append(DIGITS[(src[i] >> 4) & 0x0F]).append(DIGITS[src[i] & 0x0F]);
		}
		return sb.toString();
	}

	public final static byte[] stringToBytes(String hex) {
		// The length is halved, so an odd-length string loses its last character.
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) ((Character.digit(hex.charAt(2 * i), 16) << 4)
					| Character.digit(hex.charAt(2 * i + 1), 16));
		}
		return b;
	}
}
