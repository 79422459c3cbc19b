/*
 * Encodes and decodes a date-and-time response in an 8-byte payload: a 2-byte year followed by
 * single bytes for month, day, hour, minute, second and dayOfWeek. pack fills the payload and then
 * calls the inherited pack. unpack calls the inherited unpack first and then reads the fields in
 * the same order, so the two methods must keep the same field order.
 */
package com.hf.lib.protocol.t1.common;

import com.hf.lib.protocol.t1.Head1;
import com.hf.lib.protocol.t1.Head2;
import com.hf.lib.protocol.t1.T1Message;
import com.hf.lib.util.HexBin;

import java.nio.ByteBuffer;

public class LCQueryTimeRsp extends T1Message {
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;
	private int second;
	private int dayOfWeek;

	@Override
	public byte[] pack() throws Exception {
		// 8 is 2 bytes of year plus six 1-byte fields.
		ByteBuffer bf = ByteBuffer.allocate(8);
		// The year is cut to 16 bits; 2000 fits with room to spare.
		bf.putShort((short) year);
		// Each byte-sized field keeps only its low 8 bits, so values from 0 to 255 survive the
		// write.
		bf.put((byte) month);
		bf.put((byte) day);
		bf.put((byte) hour);
		bf.put((byte) minute);
		bf.put((byte) second);
		bf.put((byte) dayOfWeek);
		bf.flip();
		setPayload(bf.array());
		return super.pack();
	}

	@Override
	public LCQueryTimeRsp unpack(byte[] l1Bytes) throws Exception {
		super.unpack(l1Bytes);
		ByteBuffer bf = ByteBuffer.wrap(getPayload());
		// These reads are signed: a year above 32767 or a byte field above 127 comes back
		// negative. Ordinary calendar values such as 2000 or 51 round-trip unchanged.
		year = bf.getShort();
		month = bf.get();
		day = bf.get();
		hour = bf.get();
		minute = bf.get();
		second = bf.get();
		dayOfWeek = bf.get();
		return this;
	}

	public int getYear() {
		return year;
	}

	public LCQueryTimeRsp setYear(int year) {
		this.year = year;
		return this;
	}

	public int getMonth() {
		return month;
	}

	public LCQueryTimeRsp setMonth(int month) {
		this.month = month;
		return this;
	}

	public int getDay() {
		return day;
	}

	public LCQueryTimeRsp setDay(int day) {
		this.day = day;
		return this;
	}

	public int getHour() {
		return hour;
	}

	public LCQueryTimeRsp setHour(int hour) {
		this.hour = hour;
		return this;
	}

	public int getMinute() {
		return minute;
	}

	public LCQueryTimeRsp setMinute(int minute) {
		this.minute = minute;
		return this;
	}

	public int getSecond() {
		return second;
	}

	public LCQueryTimeRsp setSecond(int second) {
		this.second = second;
		return this;
	}

	public int getDayOfWeek() {
		return dayOfWeek;
	}

	public LCQueryTimeRsp setDayOfWeek(int dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
		return this;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer("CQueryTimeRsp[");
		sb.append("year=").append(year).append(",");
		sb.append("month=").append(month).append(",");
		sb.append("day=").append(day).append(",");
		sb.append("hour=").append(hour).append(",");
		sb.append("minute=").append(minute).append(",");
		sb.append("second=").append(second).append(",");
		sb.append("dayOfWeek=").append(dayOfWeek).append(",");
		sb.append(super.toString());
		sb.append("]");
		return sb.toString();
	}

	/**
	 * The demo never sets dayOfWeek, so it packs the int default 0 and unpacks as 0.
	 */
	public static void main(String[] args) throws Exception {
		LCQueryTimeRsp msg = new LCQueryTimeRsp();
		msg.setKey("0123456789abcdef".getBytes());
		msg.setHead1(Head1.getDefault().setId(ID_COMMON_QUERY_TIME).setExistL2(true));
		msg.setHead2(Head2.getDefault());
		byte[] b = msg.setYear(2000).setMonth(2).setDay(6).setHour(4)
				.setMinute(24).setSecond(51).pack();
		System.out.println(HexBin.bytesToStringWithSpace(b));
		LCQueryTimeRsp msg1 = new LCQueryTimeRsp();
		msg1.setKey("0123456789abcdef".getBytes());
		msg1.unpack(b);
		System.out.println(msg1.toString());
	}
}
