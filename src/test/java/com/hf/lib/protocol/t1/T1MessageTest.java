/*
 * Checks the T1 frame classes: Head1 and Head2 must pack and unpack their fields bit- and
 * byte-exactly, and a whole T1Message must round-trip with the same key while encryption leaves
 * Head1 readable and changes the bytes where Head2 sits. Helpers map flag bit positions 0 to 7
 * onto Head1's setter and getter pairs and build one sample message. The last test runs
 * TestBf.main with standard output captured.
 */
package com.hf.lib.protocol.t1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import org.junit.Test;

public class T1MessageTest {
	private static final byte[] KEY = "0123456789abcdef".getBytes();

	@Test
	public void head1PacksAndUnpacksIdFlagsAndMac() {
		byte[] b = Head1.getDefault().setId((byte) 7).setReply(true).pack();
		assertEquals(Head1.HEAD1_LENGTH, b.length);
		Head1 h = new Head1().unpack(b);
		assertEquals(7, h.getId());
		// The default header already carries the encrypted flag and the MAC aabbccddeeff, so only
		// the reply bit is added here.
		assertEquals(Head1.B6_ENCRYPTED | Head1.B1_REPLY, h.getFlag());
		assertEquals("aabbccddeeff", h.getMacString());
	}

	@Test
	public void head1EachFlagPairTouchesOnlyItsOwnBit() {
		// For each bit, clearing it from 0xFF must leave the other seven set, and setting it on a
		// new header must set only it; for bit 3 that is 0xF7 and 0x08.
		for (int bit = 0; bit < 8; bit++) {
			Head1 cleared = setBit(new Head1().setFlag((byte) 0xFF), bit, false);
			assertEquals((byte) ~(1 << bit), cleared.getFlag());
			Head1 set = setBit(new Head1(), bit, true);
			assertEquals((byte) (1 << bit), set.getFlag());
			for (int i = 0; i < 8; i++) {
				assertEquals(i != bit, isBit(cleared, i));
				assertEquals(i == bit, isBit(set, i));
			}
		}
	}

	@Test
	public void head1ToStringShowsTheFlagBytesOwnBits() {
		String s = new Head1().setFromWIFI(true).toString();
		// The flag is shown as eight binary digits, highest bit first, and in hex; FromWIFI is bit
		// 7.
		assertTrue(s, s.contains("flag=(10000000)(0x80)"));
	}

	private static Head1 setBit(Head1 h, int bit, boolean on) {
		switch (bit) {
		case 0: return h.setNeedReplyOrSuccess(on);
		case 1: return h.setReply(on);
		case 2: return h.setRegistered(on);
		case 3: return h.setExistL2(on);
		case 4: return h.setRemoteRegistered(on);
		case 5: return h.setTempKey(on);
		case 6: return h.setEncrypted(on);
		default: return h.setFromWIFI(on);
		}
	}

	private static boolean isBit(Head1 h, int bit) {
		// The order must match the cases in setBit so that an index names the same flag in both.
		boolean[] bits = { h.isNeedReplyOrSuccess(), h.isReply(), h.isRegistered(), h.isExistL2(),
				h.isRemoteRegistered(), h.isTempKey(), h.isEncrypted(), h.isFromWIFI() };
		return bits[bit];
	}

	@Test
	public void head2PacksAndUnpacksUnsignedFields() {
		// Each value exceeds its signed range, so the check shows the fields are unsigned: version
		// and reserved take one byte each, the other three two bytes big-endian, 40000 becoming 9C
		// 40.
		byte[] b = new Head2().setVersion(200).setReserved(255).setSn(40000).setComponyCode(65535)
				.setModuleCode(32768).pack();
		assertArrayEquals(new byte[] { (byte) 200, (byte) 255, (byte) 0x9C, 0x40, (byte) 0xFF, (byte) 0xFF,
				(byte) 0x80, 0 }, b);
		Head2 h = new Head2().unpack(b);
		assertEquals(200, h.getVersion());
		assertEquals(255, h.getReserved());
		assertEquals(40000, h.getSn());
		assertEquals(65535, h.getComponyCode());
		assertEquals(32768, h.getModuleCode());
	}

	private static T1Message message(boolean encrypted) {
		return new T1Message().setKey(KEY).setHead1(Head1.getDefault().setId((byte) 2).setEncrypted(encrypted))
				.setHead2(Head2.getDefault().setSn(9)).setPayload(new byte[] { 1, 2, 3 });
	}

	@Test
	public void encryptedFrameRoundTripsWithTheSameKeyAndKeepsHead1Clear() throws Exception {
		T1Message msg = message(true);
		byte[] frame = msg.pack();
		// Head1 is the first eight bytes and stays plain; the next eight, where Head2 sits, must
		// differ from the plain Head2.
		assertArrayEquals(msg.getHead1().pack(), Arrays.copyOf(frame, Head1.HEAD1_LENGTH));
		assertFalse(Arrays.equals(msg.getHead2().pack(), Arrays.copyOfRange(frame, 8, 16)));

		T1Message back = new T1Message().setKey(KEY).unpack(frame);
		assertEquals(2, back.getHead1().getId());
		assertTrue(back.getHead1().isEncrypted());
		assertEquals(9, back.getHead2().getSn());
		assertArrayEquals(new byte[] { 1, 2, 3 }, back.getPayload());
	}

	@Test
	public void clearFrameIsHeadersAndPayloadAndNeedsNoKey() throws Exception {
		T1Message msg = message(false);
		byte[] frame = msg.pack();
		ByteBuffer expected = ByteBuffer.allocate(19).put(msg.getHead1().pack()).put(msg.getHead2().pack())
				.put(new byte[] { 1, 2, 3 });
		assertArrayEquals(expected.array(), frame);

		// No key is set, since an unencrypted frame must unpack without one.
		T1Message back = new T1Message().unpack(frame);
		assertEquals(9, back.getHead2().getSn());
		assertArrayEquals(new byte[] { 1, 2, 3 }, back.getPayload());
	}

	@Test
	public void wrongKeyDoesNotGiveTheMessageBack() throws Exception {
		byte[] frame = message(true).pack();
		// A GeneralSecurityException or decoded content other than sn 9 with payload 1, 2, 3 both
		// pass.
		try {
			T1Message back = new T1Message().setKey("fedcba9876543210".getBytes()).unpack(frame);
			assertFalse(back.getHead2().getSn() == 9 && Arrays.equals(new byte[] { 1, 2, 3 }, back.getPayload()));
		} catch (GeneralSecurityException expected) {
		}
	}

	@Test
	public void testBfMainRuns() {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Output is redirected and restored in finally so later tests print normally even if main
		// throws.
		System.setOut(new PrintStream(buf));
		try {
			TestBf.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertTrue(buf.toString().contains("05 00 00 00 00 00 00 00 00 00"));
	}
}
