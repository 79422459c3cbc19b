/*
 * Encodes and decodes a request that carries a long-term key. The payload is a 1-byte length
 * followed by the key bytes. pack builds the payload and then calls the inherited pack; unpack
 * runs the inherited unpack first and then reads the payload. longTermKey must be set before pack
 * or toString is called.
 */
package com.hf.lib.protocol.t1.local;

import com.hf.lib.protocol.t1.Head1;
import com.hf.lib.protocol.t1.Head2;
import com.hf.lib.protocol.t1.T1Message;
import com.hf.lib.util.HexBin;

import java.nio.ByteBuffer;

public class LAddModuleReq extends T1Message {
	private byte[] longTermKey;

	@Override
	public byte[] pack() throws Exception {
		ByteBuffer bf = ByteBuffer.allocate(1 + longTermKey.length);
		// The length fits in one byte, so keys longer than 255 bytes would not match their prefix.
		// For example, "1234" packs as 04 followed by 4 bytes, a 5-byte payload.
		bf.put((byte) longTermKey.length);
		bf.put(longTermKey);
		bf.flip();
		setPayload(bf.array());
		return super.pack();
	}

	@Override
	public LAddModuleReq unpack(byte[] l1Bytes) throws Exception {
		super.unpack(l1Bytes);
		ByteBuffer bf = ByteBuffer.wrap(getPayload());
		// The length byte is unsigned, 0 to 255.
		int length = bf.get() & 0xFF;
		longTermKey = new byte[length];
		// This throws BufferUnderflowException if the payload is shorter than the length byte
		// claims.
		bf.get(longTermKey);
		return this;
	}

	public byte[] getLongTermKey() {
		return longTermKey;
	}

	public LAddModuleReq setLongTermKey(byte[] longTermKey) {
		this.longTermKey = longTermKey;
		return this;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer("LAddModuleReq[");
		sb.append("longTermKey(").append(longTermKey.length).append(")=")
				.append(HexBin.bytesToStringWithSpace(longTermKey)).append(",");
		sb.append(super.toString());
		sb.append("]");
		return sb.toString();
	}

	public static void main(String[] args) throws Exception {
		LAddModuleReq msg = new LAddModuleReq();
		msg.setKey("0123456789abcdef".getBytes());
		msg.setHead1(Head1.getDefault().setId(ID_LOCAL_ADD_MODULE).setExistL2(true));
		msg.setHead2(Head2.getDefault());
		byte[] b = msg.setLongTermKey("1234".getBytes()).pack();
		System.out.println(HexBin.bytesToStringWithSpace(b));
		LAddModuleReq msg1 = new LAddModuleReq();
		msg1.setKey("0123456789abcdef".getBytes());
		msg1.unpack(b);
		System.out.println(msg1.toString());
	}
}
