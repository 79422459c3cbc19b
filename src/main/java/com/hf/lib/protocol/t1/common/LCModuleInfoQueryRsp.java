/*
 * Encodes and decodes the body of a module-info response. pack writes a fixed layout into the
 * payload with setPayload and then hands off to the inherited pack for the outer framing. unpack
 * runs the inherited unpack first, then reads the fields back from getPayload in the same order.
 * The layout is a 4-byte swVer, a 4-byte hwVer, a 2-byte length, then the module id bytes, all
 * big-endian (the ByteBuffer default). moduleId must be set before pack or toString is called.
 */
package com.hf.lib.protocol.t1.common;

import com.hf.lib.protocol.t1.Head1;
import com.hf.lib.protocol.t1.Head2;
import com.hf.lib.protocol.t1.T1Message;
import com.hf.lib.util.HexBin;

import java.nio.ByteBuffer;

public class LCModuleInfoQueryRsp extends T1Message {
	private int swVer;
	private int hwVer;
	private byte[] moduleId;

	@Override
	public byte[] pack() throws Exception {
		// 10 is 4 + 4 + 2 for the two ints and the length prefix, so "myid" gives a 14-byte buffer
		// that is filled exactly, and array() is the whole payload.
		ByteBuffer bf = ByteBuffer.allocate(10 + moduleId.length);
		bf.putInt(swVer);
		bf.putInt(hwVer);
		// Only the low 16 bits of the length are written, so an id longer than 65535 bytes would
		// not match its own prefix.
		bf.putShort((short) moduleId.length);
		bf.put(moduleId);
		bf.flip();
		setPayload(bf.array());
		return super.pack();
	}

	@Override
	public LCModuleInfoQueryRsp unpack(byte[] l1Bytes) throws Exception {
		super.unpack(l1Bytes);
		ByteBuffer bf = ByteBuffer.wrap(getPayload());
		swVer = bf.getInt();
		hwVer = bf.getInt();
		// The mask reads the prefix as unsigned (0 to 65535); if the payload holds fewer bytes
		// than the prefix says, the get below throws BufferUnderflowException.
		int length = bf.getShort() & 0xFFFF;
		moduleId = new byte[length];
		bf.get(moduleId);
		return this;
	}

	public int getSwVer() {
		return swVer;
	}

	public LCModuleInfoQueryRsp setSwVer(int swVer) {
		this.swVer = swVer;
		return this;
	}

	public int getHwVer() {
		return hwVer;
	}

	public LCModuleInfoQueryRsp setHwVer(int hwVer) {
		this.hwVer = hwVer;
		return this;
	}

	public byte[] getModuleId() {
		return moduleId;
	}

	public LCModuleInfoQueryRsp setModuleId(byte[] moduleId) {
		this.moduleId = moduleId;
		return this;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer("LModuleInfoQueryRsp[");
		sb.append("swVer=").append(swVer).append(",");
		sb.append("hwVer=").append(hwVer).append(",");
		sb.append("moduleId(").append(moduleId.length).append(")=")
				.append(HexBin.bytesToStringWithSpace(moduleId)).append(",");
		sb.append(super.toString());
		sb.append("]");
		return sb.toString();
	}

	/**
	 * This is a round-trip demo; the decoder is given the same key as the encoder before unpack is
	 * called.
	 */
	public static void main(String[] args) throws Exception {
		LCModuleInfoQueryRsp msg = new LCModuleInfoQueryRsp();
		msg.setKey("0123456789abcdef".getBytes());
		msg.setHead1(Head1.getDefault().setId(ID_COMMON_QUERY_MODULE_INFO).setExistL2(true));
		msg.setHead2(Head2.getDefault());
		byte[] b = msg.setSwVer(1).setHwVer(2).setModuleId("myid".getBytes())
				.pack();
		System.out.println(HexBin.bytesToStringWithSpace(b));
		LCModuleInfoQueryRsp msg2 = new LCModuleInfoQueryRsp();
		msg2.setKey("0123456789abcdef".getBytes());
		msg2.unpack(b);
		System.out.println(msg2.toString());
	}
}
