/*
 * Builds a fixed discovery packet without T1Message framing or a key: an id byte, two flag bytes,
 * then the greeting text. There is no unpack, and toString shows the packed bytes in hex.
 */
package com.hf.lib.protocol.t1.local;

import com.hf.lib.protocol.t1.T1Message;
import com.hf.lib.util.HexBin;

import java.nio.ByteBuffer;

public class LDiscovery {
	private int id = T1Message.ID_LOCAL_DISCOVERY;
	private byte flag1 = 0x01;
	private byte flag2 = 0x01;
	private String msg = "~@@Hello,Thing!**#";

	public byte[] pack() {
		// The size uses the character count, which equals the byte count only for single-byte text
		// like this greeting: 3 + 18 = 21 bytes.
		ByteBuffer bf = ByteBuffer.allocate(3 + msg.length());
		// Only the low 8 bits of the id are sent.
		bf.put((byte) id);
		bf.put(flag1);
		bf.put(flag2);
		bf.put(msg.getBytes());
		bf.flip();
		return bf.array();
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer("LDiscovery[");
		sb.append(HexBin.bytesToStringWithSpace(this.pack()));
		sb.append("]");
		return sb.toString();
	}

	public static void main(String[] args) throws Exception {
		byte[] b = new LDiscovery().pack();
		System.out.println(HexBin.bytesToStringWithSpace(b));
	}
}
