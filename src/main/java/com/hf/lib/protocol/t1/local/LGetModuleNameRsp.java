/*
 * Encodes and decodes the response that carries a module nickname. The payload is a 2-byte
 * big-endian length followed by the nickname bytes. pack fills the payload and then calls the
 * inherited pack; unpack calls the inherited unpack before reading the payload. nickName must be
 * set before pack or toString is called.
 */
package com.hf.lib.protocol.t1.local;

import com.hf.lib.protocol.t1.Head1;
import com.hf.lib.protocol.t1.Head2;
import com.hf.lib.protocol.t1.T1Message;
import com.hf.lib.util.HexBin;

import java.nio.ByteBuffer;

public class LGetModuleNameRsp extends T1Message {
	private byte[] nickName;

	@Override
	public byte[] pack() throws Exception {
		// For "1234" the payload is 6 bytes: 00 04 followed by the four name bytes.
		ByteBuffer bf = ByteBuffer.allocate(2 + nickName.length);
		// Only the low 16 bits of the length are written, so names longer than 65535 bytes would
		// not match their prefix.
		bf.putShort((short) nickName.length);
		bf.put(nickName);
		bf.flip();
		setPayload(bf.array());
		return super.pack();
	}

	@Override
	public LGetModuleNameRsp unpack(byte[] l1Bytes) throws Exception {
		super.unpack(l1Bytes);
		ByteBuffer bf = ByteBuffer.wrap(getPayload());
		// The length is an unsigned short. If fewer bytes remain, the read throws.
		int length = bf.getShort() & 0xFFFF;
		nickName = new byte[length];
		bf.get(nickName);
		return this;
	}

	public byte[] getNickName() {
		return nickName;
	}

	public LGetModuleNameRsp setNickName(byte[] nickName) {
		this.nickName = nickName;
		return this;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer("LGetModuleNameRsp[");
		// The nickname is shown as hex bytes, not as text.
		sb.append("nickName(").append(nickName.length).append(")=")
				.append(HexBin.bytesToStringWithSpace(nickName)).append(",");
		sb.append(super.toString());
		sb.append("]");
		return sb.toString();
	}

	public static void main(String[] args) throws Exception {
		LGetModuleNameRsp msg = new LGetModuleNameRsp();
		msg.setKey("0123456789abcdef".getBytes());
		msg.setHead1(Head1.getDefault().setId(ID_LOCAL_GET_MODULE_NAME).setExistL2(true));
		msg.setHead2(Head2.getDefault());
		byte[] b = msg.setNickName("1234".getBytes()).pack();
		System.out.println(HexBin.bytesToStringWithSpace(b));
		LGetModuleNameRsp msg1 = new LGetModuleNameRsp();
		msg1.setKey("0123456789abcdef".getBytes());
		msg1.unpack(b);
		System.out.println(msg1.toString());
	}
}
