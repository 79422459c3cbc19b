/*
 * Encodes and decodes tag-length-value records made of a one-byte tag1, a one-byte tag2, a
 * two-byte big-endian length and that many data bytes. pack writes the header from data.length,
 * and unpack reads the length back as unsigned and checks it against the bytes left. The static
 * helpers join packed records into one buffer and split such a buffer back into records. Setters
 * return this so they can be chained.
 */
package com.hf.lib.protocol.t1.t2;

import com.hf.lib.util.HexBin;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class T2 {

	public static final int HEAD_LENGTH = 4;

	public static final byte TAG1_EVENT = (byte) 0xFF;
	public static final byte TAG1_SET = (byte) 0xFE;
	public static final byte TAG1_GET = (byte) 0xFD;
	public static final byte TAG1_DEVICE_WIFI = (byte) 0xF7;

	private byte tag1; // 1
	private byte tag2; // 1
	private int length; // 2
	private byte[] data;// n

	public byte[] pack() {
		// The buffer holds exactly the 4-byte header plus the payload, so a 3-byte payload packs
		// to 7 bytes: tag1, tag2, 00 03, then the data.
		ByteBuffer bf = ByteBuffer.allocate(data.length + HEAD_LENGTH);
		bf.put(tag1);
		bf.put(tag2);
		// The length written comes from data.length, not from the length field, so a length set by
		// setLength has no effect on the output.
		bf.putShort((short) data.length);
		bf.put(data);
		bf.flip();
		return bf.array();
	}

	public T2 unpack(byte[] l2Data) {
		ByteBuffer bf = ByteBuffer.wrap(l2Data);
		this.tag1 = bf.get();
		this.tag2 = bf.get();
		// Masking keeps the length unsigned in 0..65535, so the bytes FF FE give 65534 instead of
		// -2.
		this.length = bf.getShort() & 0xFFFF;
		// The length is checked before the payload array is allocated, so a short input throws
		// before any allocation; bytes after the payload are ignored.
		if (this.length > bf.remaining()) {
			throw new java.nio.BufferUnderflowException();
		}
		this.data = new byte[this.length];
		bf.get(this.data);
		return this;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer("T2[");
		sb.append("tag1=").append("0x" + HexBin.bytesToString(new byte[] { tag1 }).toUpperCase()).append(",");
		sb.append("tag2=").append("0x" + HexBin.bytesToString(new byte[] { tag2 }).toUpperCase()).append(",");
		sb.append("length=").append(length).append(",");
		if (data != null) {
			sb.append("data=").append(HexBin.bytesToString(data));
		}
		sb.append("]");
		return sb.toString();
	}

	/**
	 * The first pass sizes the buffer exactly as each payload length plus 4; an element with null
	 * data throws NullPointerException.
	 */
	public static byte[] t2ArrayPack(T2[] l2Array) {
		int length = 0;
		for (int i = 0; i < l2Array.length; i++) {
			length += l2Array[i].getData().length + HEAD_LENGTH;
		}
		ByteBuffer bf = ByteBuffer.allocate(length);
		for (int i = 0; i < l2Array.length; i++) {
			bf.put(l2Array[i].pack());
		}
		bf.flip();
		return bf.array();
	}

	public static T2[] t2ArrayUnpack(byte[] l2Bytes) {
		ArrayList<T2> l2List = new ArrayList<T2>();
		T2 l2;
		ByteBuffer bf = ByteBuffer.wrap(l2Bytes);
		// Parsing continues only while more than HEAD_LENGTH bytes remain, so a tail of 4 bytes or
		// fewer is never read.
		while (bf.position() + HEAD_LENGTH < l2Bytes.length) {
			l2 = new T2();
			l2.setTag1(bf.get());
			l2.setTag2(bf.get());
			int length = bf.getShort() & 0xFFFF;
			// A zero or overlong length ends parsing, so the partly read record is dropped and
			// only the earlier records are returned.
			if (length == 0 || length > bf.remaining()) {
				break;
			}
			l2.setLength(length);
			byte[] data = new byte[length];
			bf.get(data);
			l2.setData(data);
			l2List.add(l2);
		}
		return l2List.toArray(new T2[0]);
	}

	/**
	 * Round-trips one three-byte record, then unpacks and repacks a concatenated hex buffer.
	 */
	public static void main(String[] args) {
		T2 l2 = new T2();
		byte[] data = new byte[3];
		data[0] = 0x0A;
		data[1] = 0x0B;
		data[2] = 0x0C;
		l2.setTag1(TAG1_GET).setTag2((byte) 0x00).setLength(data.length).setData(data);
		System.out.println(l2.toString());

		byte[] bOutput = l2.pack();
		System.out.println(HexBin.bytesToStringWithSpace(bOutput));

		T2 ll2 = new T2();
		ll2.unpack(bOutput);
		System.out.println(ll2.toString());

		System.out.println("start");

		StringBuffer sb = new StringBuffer();
		sb.append("FE01001A0102030405060708090001020304050607080900010203040506");
		sb.append("FD02000401020304");
		sb.append("FF03001001020304050607080900010203040506");
		sb.append("FF0100100002000010020000200200003002000000000000");

		System.out.println(sb.toString());

		byte[] l2Bytes = HexBin.stringToBytes(sb.toString());
		System.out.println(l2Bytes.length);
		T2[] l2Array = t2ArrayUnpack(l2Bytes);
		System.out.println(l2Array.length);
		for (int i = 0; i < l2Array.length; i++) {
			System.out.println(l2Array[i].toString());
		}
		System.out.println(HexBin.bytesToString(t2ArrayPack(l2Array)));
	}

	public byte getTag1() {
		return tag1;
	}

	public T2 setTag1(byte tag1) {
		this.tag1 = tag1;
		return this;
	}

	public byte getTag2() {
		return tag2;
	}

	public T2 setTag2(byte tag2) {
		this.tag2 = tag2;
		return this;
	}

	public int getLength() {
		return length;
	}

	public T2 setLength(int length) {
		this.length = length;
		return this;
	}

	public byte[] getData() {
		return data;
	}

	public T2 setData(byte[] data) {
		this.data = data;
		return this;
	}

}
