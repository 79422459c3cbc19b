/*
 * Encodes and decodes a request that carries a server port and domain. The payload layout is a
 * 2-byte port, the reserved bytes (8 by default), a 2-byte length, then the domain bytes. pack
 * builds the payload and then calls the inherited pack; unpack calls the inherited unpack and
 * reads the payload back in the same order. domain must be set before pack or toString is called.
 */
package com.hf.lib.protocol.t1.common;

import com.hf.lib.protocol.t1.Head1;
import com.hf.lib.protocol.t1.Head2;
import com.hf.lib.protocol.t1.T1Message;
import com.hf.lib.util.HexBin;

import java.nio.ByteBuffer;

public class LCUpdateServerAddressReq extends T1Message {
	private int serverPort;
	/**
	 * The length of this array fixes the size of the reserved block. Passing a different length to
	 * setReserved changes the packed layout, and unpack fills whatever array is already here, so
	 * the sender and the receiver must agree on its length.
	 */
	private byte[] reserved = new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00 };
	private byte[] domain;

	@Override
	public byte[] pack() throws Exception {
		// For the demo domain (18 bytes) this is 2 + 8 + 2 + 18 = 30 bytes.
		ByteBuffer bf = ByteBuffer.allocate(2 + reserved.length + 2
				+ domain.length);
		// The cast keeps the low 16 bits, so ports from 0 to 65535 round-trip through the masked
		// read below.
		bf.putShort((short) serverPort);
		bf.put(reserved);
		bf.putShort((short) domain.length);
		bf.put(domain);
		bf.flip();
		setPayload(bf.array());
		return super.pack();
	}

	@Override
	public LCUpdateServerAddressReq unpack(byte[] l1Bytes) throws Exception {
		super.unpack(l1Bytes);
		ByteBuffer bf = ByteBuffer.wrap(getPayload());
		// the port is an unsigned 16-bit value
		serverPort = bf.getShort() & 0xFFFF;
		// This reads exactly reserved.length bytes and overwrites the current array in place.
		bf.get(reserved);
		int length = bf.getShort() & 0xFFFF;
		domain = new byte[length];
		bf.get(domain);
		return this;
	}

	public int getServerPort() {
		return serverPort;
	}

	public LCUpdateServerAddressReq setServerPort(int serverPort) {
		this.serverPort = serverPort;
		return this;
	}

	public byte[] getReserved() {
		return reserved;
	}

	public LCUpdateServerAddressReq setReserved(byte[] reserved) {
		this.reserved = reserved;
		return this;
	}

	public byte[] getDomain() {
		return domain;
	}

	public LCUpdateServerAddressReq setDomain(byte[] domain) {
		this.domain = domain;
		return this;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer("CUpdateServerAddressReq[");
		sb.append("serverPort=").append(serverPort).append(",");
		sb.append("reserved(").append(reserved.length).append(")=")
				.append(HexBin.bytesToStringWithSpace(reserved)).append(",");
		sb.append("domain(").append(domain.length).append(")=")
				.append(new String(domain)).append(",");
		sb.append(super.toString());
		sb.append("]");
		return sb.toString();
	}

	public static void main(String[] args) throws Exception {
		LCUpdateServerAddressReq msg = new LCUpdateServerAddressReq();
		msg.setKey("0123456789abcdef".getBytes());
		msg.setHead1(Head1.getDefault().setId(ID_COMMON_UPDATE_SERVER_ADDRESS).setExistL2(true));
		msg.setHead2(Head2.getDefault());
		byte[] b = msg.setServerPort(1258).setDomain("www.server.example".getBytes())
				.pack();
		System.out.println(HexBin.bytesToStringWithSpace(b));
		LCUpdateServerAddressReq msg2 = new LCUpdateServerAddressReq();
		msg2.setKey("0123456789abcdef".getBytes());
		msg2.unpack(b);
		System.out.println(msg2.toString());
	}
}
