/*
 * Checks T2 records, each a tag1 byte, a tag2 byte, a two-byte big-endian length and that many
 * data bytes, alone and as a run, including where array parsing stops.
 */
package com.hf.lib.protocol.t1.t2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.BufferUnderflowException;
import java.util.Arrays;

import org.junit.Test;

import com.hf.lib.util.HexBin;

public class T2Test {
	/**
	 * Four records of 26, 4, 16 and 16 data bytes, followed by four zero bytes.
	 */
	private static final String ARRAY_HEX = "FE01001A0102030405060708090001020304050607080900010203040506"
			+ "FD02000401020304" + "FF03001001020304050607080900010203040506"
			+ "FF0100100002000010020000200200003002000000000000";

	@Test
	public void recordPacksAndUnpacks() {
		byte[] b = new T2().setTag1(T2.TAG1_SET).setTag2((byte) 2).setData(new byte[] { 10, 11, 12 }).pack();
		// FE is TAG1_SET, then tag2 2, length 00 03 and the three data bytes.
		assertArrayEquals(new byte[] { (byte) 0xFE, 2, 0, 3, 10, 11, 12 }, b);
		T2 back = new T2().unpack(b);
		assertEquals(T2.TAG1_SET, back.getTag1());
		assertEquals(2, back.getTag2());
		assertEquals(3, back.getLength());
		assertArrayEquals(new byte[] { 10, 11, 12 }, back.getData());
	}

	@Test
	public void arrayUnpacksFourRecordsAndPacksThemBack() {
		byte[] bytes = HexBin.stringToBytes(ARRAY_HEX);
		T2[] records = T2.t2ArrayUnpack(bytes);
		assertEquals(4, records.length);
		assertEquals(T2.TAG1_GET, records[1].getTag1());
		assertArrayEquals(new byte[] { 1, 2, 3, 4 }, records[1].getData());
		// the four zero bytes after the last record are not a record
		assertArrayEquals(Arrays.copyOf(bytes, bytes.length - 4), T2.t2ArrayPack(records));
	}

	@Test(expected = BufferUnderflowException.class)
	public void unpackThrowsWhenDeclaredLengthExceedsData() {
		// Length 6 is declared but only five bytes follow, so a single unpack throws.
		new T2().unpack(HexBin.stringToBytes("FD0200060102030405"));
	}

	@Test
	public void arrayParseStopsAtZeroLengthOrCutRecord() {
		// Parsing ends at the zero-length second record, so BB is never read.
		assertEquals(1, T2.t2ArrayUnpack(HexBin.stringToBytes("FD020001AAFD020000FD020001BB")).length);
		// The second record declares three bytes but two remain, so only the first is kept.
		assertEquals(1, T2.t2ArrayUnpack(HexBin.stringToBytes("FD020001AAFD020003BBCC")).length);
	}
}
