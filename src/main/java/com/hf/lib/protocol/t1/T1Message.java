/*
 * Assembles and parses a full frame: the Head1 bytes in clear, followed by Head2 and the payload,
 * which are encrypted together with key when head1's encrypted bit is set. head1 and head2 must be
 * set before pack, and key must be set before pack or unpack whenever that bit is on. unpack
 * replaces both headers and the payload from the received bytes.
 */
package com.hf.lib.protocol.t1;

import com.hf.lib.util.AES;
import com.hf.lib.util.HexBin;

import java.nio.ByteBuffer;

public class T1Message {
    /** 协议消息id*/
    public final static byte ID_COMMON_QUERY_TIME           = 7;
    public final static byte ID_COMMON_UPDATE_SERVER_ADDRESS= 10;
    public final static byte ID_COMMON_QUERY_MODULE_INFO    = 11;
    public final static byte ID_COMMON_EVENT                = 16;
    public final static byte ID_COMMON_SET_GET              = 17;

    /**
     * Cloud and local ids reuse the values 1, 2 and 3, so an id byte alone does not tell those
     * commands apart.
     */
    public final static byte ID_CLOUD_REGISTER              = 1;
    public final static byte ID_CLOUD_PULSE                 = 2;
    public final static byte ID_CLOUD_DISCOVERY             = 3;
    public final static byte ID_CLOUD_UPDATE_MODULE_KEY     = 8;
    public final static byte ID_CLOUD_UPGRADE_MODULE        = 9;

    public final static byte ID_LOCAL_DISCOVERY             = 1;
    public final static byte ID_LOCAL_ADD_MODULE            = 2;
    public final static byte ID_LOCAL_SET_MODULE_NAME       = 3;
    public final static byte ID_LOCAL_GET_MODULE_NAME       = 4;
    public final static byte ID_LOCAL_RESET_WIFI            = 12;



    byte[] key;

    Head1 head1;

    Head2 head2;

    /**
     * Starts empty, so a message with no payload packs only the two headers.
     */
    byte[] payload = new byte[0];

    public byte[] pack() throws Exception {
        byte[] h1 = head1.pack();

        byte[] h2 = head2.pack();
        ByteBuffer tmpBf = ByteBuffer.allocate(h2.length + payload.length);
        tmpBf.put(h2);
        tmpBf.put(payload);
        tmpBf.flip();
        byte[] h2pl = tmpBf.array();

        // Head1 is packed first and never encrypted, so unpack can read this bit before
        // decrypting.
        if (head1.isEncrypted()) {
            h2pl = AES.encrypt(h2pl, key);
        }

        // Unencrypted, the frame is 8 + 8 + payload bytes; a three-byte payload gives 19.
        ByteBuffer bf = ByteBuffer.allocate(h1.length + h2pl.length);
        bf.put(h1);
        bf.put(h2pl);
        bf.flip();

        return bf.array();
    }

    public T1Message unpack(byte[] l1Bytes) throws Exception {


        byte[] h1 = new byte[Head1.HEAD1_LENGTH];
        // Input shorter than eight bytes makes this size negative and throws
        // NegativeArraySizeException.
        byte[] h2pl = new byte[l1Bytes.length-Head1.HEAD1_LENGTH];

        ByteBuffer bf = ByteBuffer.wrap(l1Bytes);
        bf.get(h1);
        bf.get(h2pl);

        head1 = new Head1();
        head1.unpack(h1);

        // The flag comes from the received header, so key must already be set whenever it is on.
        if (head1.isEncrypted()) {
            h2pl = AES.decrypt(h2pl, key);
        }

        byte[] h2 = new byte[Head2.HEAD2_LENGTH];
        // Decrypted data shorter than Head2 likewise throws, and exactly eight bytes yields an
        // empty payload.
        payload = new byte[h2pl.length-Head2.HEAD2_LENGTH];

        ByteBuffer tmpBf = ByteBuffer.wrap(h2pl);
        tmpBf.get(h2);
        tmpBf.get(payload);

        head2 = new Head2();
        head2.unpack(h2);

        return this;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(head1).append(",");
        sb.append(head2).append(",");
        // The payload is not printed.
        sb.append("key=").append(HexBin.bytesToString(key));
        return sb.toString();
    }

    public static void main(String[] args) throws Exception {
        T1Message msg = new T1Message();

        // Sixteen ASCII bytes; the receiving message must use the same key to decrypt.
        msg.setKey("0123456789abcdef".getBytes());

        msg.setHead1(Head1.getDefault());

        msg.setHead2(Head2.getDefault());

        byte[] payload = new byte[]{1,2,3};

        msg.setPayload(payload);

        byte[] output = msg.pack();
        System.out.println(HexBin.bytesToStringWithSpace(output));
        System.out.println(msg.toString());

        T1Message msg2 = new T1Message();

        msg2.setKey("0123456789abcdef".getBytes());

        msg2.unpack(output);

        System.out.println(msg2.toString());
    }

    public byte[] getKey() {
        return key;
    }

    public T1Message setKey(byte[] key) {
        this.key = key;
        return this;
    }

    public Head1 getHead1() {
        return head1;
    }

    public T1Message setHead1(Head1 head1) {
        this.head1 = head1;
        return this;
    }

    public Head2 getHead2() {
        return head2;
    }

    public T1Message setHead2(Head2 head2) {
        this.head2 = head2;
        return this;
    }

    public byte[] getPayload() {
        return payload;
    }

    public T1Message setPayload(byte[] payload) {
        this.payload = payload;
        return this;
    }
}
