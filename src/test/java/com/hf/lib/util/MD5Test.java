/*
 * Checks that MD5.digest gives the lowercase hex of the standard digest for "abc", and that a
 * String hashes as its UTF-8 bytes.
 */
package com.hf.lib.util;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class MD5Test {
	@Test
	public void digestOfAbcIsTheKnownValue() throws Exception {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.digest("abc"));
	}

	@Test
	public void digestOfTextIsTheDigestOfItsUtf8Bytes() throws Exception {
		assertEquals(MD5.digest("\u00e9".getBytes(StandardCharsets.UTF_8)), MD5.digest("\u00e9"));
	}
}
