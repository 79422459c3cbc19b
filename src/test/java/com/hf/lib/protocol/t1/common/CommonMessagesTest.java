/*
 * Round-trips three common message types through pack and unpack with one fixed key and checks
 * that each body field comes back unchanged.
 */
package com.hf.lib.protocol.t1.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.hf.lib.protocol.t1.Head1;
import com.hf.lib.protocol.t1.Head2;
import com.hf.lib.protocol.t1.T1Message;

public class CommonMessagesTest {
	private static final byte[] KEY = "0123456789abcdef".getBytes();

	/**
	 * Fills the shared frame fields on the message and returns it as its own type, so the caller
	 * can chain that type's setters before pack.
	 */
	private static <M extends T1Message> M framed(M msg, byte id) {
		msg.setKey(KEY).setHead1(Head1.getDefault().setId(id).setExistL2(true)).setHead2(Head2.getDefault());
		return msg;
	}

	@Test
	public void queryTimeRspRoundTrips() throws Exception {
		byte[] b = framed(new LCQueryTimeRsp(), T1Message.ID_COMMON_QUERY_TIME).setYear(2000).setMonth(2)
				.setDay(6).setHour(4).setMinute(24).setSecond(51).setDayOfWeek(7).pack();
		LCQueryTimeRsp back = new LCQueryTimeRsp();
		// The key must be set before unpack, since the default Head1 carries the encrypted flag.
		back.setKey(KEY);
		back.unpack(b);
		assertEquals(T1Message.ID_COMMON_QUERY_TIME, back.getHead1().getId());
		assertEquals(2000, back.getYear());
		assertEquals(2, back.getMonth());
		assertEquals(6, back.getDay());
		assertEquals(4, back.getHour());
		assertEquals(24, back.getMinute());
		assertEquals(51, back.getSecond());
		assertEquals(7, back.getDayOfWeek());
	}

	@Test
	public void updateServerAddressReqRoundTrips() throws Exception {
		byte[] reserved = { 1, 2, 3, 4, 5, 6, 7, 8 };
		// Port 40000 is above 32767, so a signed two-byte reading would fail this check.
		byte[] b = framed(new LCUpdateServerAddressReq(), T1Message.ID_COMMON_UPDATE_SERVER_ADDRESS)
				.setServerPort(40000).setReserved(reserved).setDomain("www.server.example".getBytes()).pack();
		LCUpdateServerAddressReq back = new LCUpdateServerAddressReq();
		back.setKey(KEY);
		back.unpack(b);
		assertEquals(40000, back.getServerPort());
		assertArrayEquals(reserved, back.getReserved());
		assertArrayEquals("www.server.example".getBytes(), back.getDomain());
	}

	@Test
	public void moduleInfoQueryRspRoundTrips() throws Exception {
		byte[] b = framed(new LCModuleInfoQueryRsp(), T1Message.ID_COMMON_QUERY_MODULE_INFO).setSwVer(1)
				.setHwVer(-2).setModuleId("myid".getBytes()).pack();
		LCModuleInfoQueryRsp back = new LCModuleInfoQueryRsp();
		back.setKey(KEY);
		back.unpack(b);
		assertEquals(1, back.getSwVer());
		assertEquals(-2, back.getHwVer());
		assertArrayEquals("myid".getBytes(), back.getModuleId());
	}
}
