/*
 * Round-trips local message bodies whose length fields would break if read as signed, and pins the
 * exact bytes of the discovery packet.
 */
package com.hf.lib.protocol.t1.local;

import static org.junit.Assert.assertArrayEquals;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.Test;

import com.hf.lib.protocol.t1.Head1;
import com.hf.lib.protocol.t1.Head2;
import com.hf.lib.protocol.t1.T1Message;

public class LocalMessagesTest {
	private static final byte[] KEY = "0123456789abcdef".getBytes();

	/**
	 * Default headers with the given id and ExistL2 set, and the fixed key, as each test needs.
	 */
	private static <M extends T1Message> M framed(M msg, byte id) {
		msg.setKey(KEY).setHead1(Head1.getDefault().setId(id).setExistL2(true)).setHead2(Head2.getDefault());
		return msg;
	}

	@Test
	public void addModuleReqRoundTripsAKeyOver127Bytes() throws Exception {
		// 200 is above 127, so a key length held in one byte would read back wrong if taken as
		// signed.
		byte[] key = new byte[200];
		Arrays.fill(key, (byte) 7);
		byte[] b = framed(new LAddModuleReq(), T1Message.ID_LOCAL_ADD_MODULE).setLongTermKey(key).pack();
		LAddModuleReq back = new LAddModuleReq();
		back.setKey(KEY);
		assertArrayEquals(key, back.unpack(b).getLongTermKey());
	}

	@Test
	public void setModuleNameReqRoundTripsANameOver32767Bytes() throws Exception {
		// 40000 is above 32767, the same check for a two-byte length.
		byte[] name = new byte[40000];
		Arrays.fill(name, (byte) 'a');
		byte[] b = framed(new LSetModuleNameReq(), T1Message.ID_LOCAL_SET_MODULE_NAME).setNickName(name).pack();
		LSetModuleNameReq back = new LSetModuleNameReq();
		back.setKey(KEY);
		assertArrayEquals(name, back.unpack(b).getNickName());
	}

	@Test
	public void getModuleNameRspRoundTrips() throws Exception {
		byte[] b = framed(new LGetModuleNameRsp(), T1Message.ID_LOCAL_GET_MODULE_NAME).setNickName("lamp".getBytes())
				.pack();
		LGetModuleNameRsp back = new LGetModuleNameRsp();
		back.setKey(KEY);
		assertArrayEquals("lamp".getBytes(), back.unpack(b).getNickName());
	}

	@Test
	public void discoveryPacksFlagsThenGreeting() {
		// Discovery has no headers: three bytes of 1 then the 18-byte greeting text, 21 in all.
		byte[] expected = ByteBuffer.allocate(21).put(new byte[] { 1, 1, 1 }).put("~@@Hello,Thing!**#".getBytes())
				.array();
		assertArrayEquals(expected, new LDiscovery().pack());
	}
}
