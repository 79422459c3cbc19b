/*
 * Builds and parses the eight-byte first header of a message: one command byte, one flag byte
 * whose eight bits each have a setter and getter pair, and a six-byte device id. Setters return
 * the same instance so calls chain, as getDefault does. pack writes the fields in that fixed
 * order, and unpack reads them back into this object in the same order. T1Message sends this
 * header in clear ahead of the rest, and its encrypted bit decides whether the remainder is
 * encrypted.
 */
package com.hf.lib.protocol.t1;

import com.hf.lib.util.HexBin;

import java.nio.ByteBuffer;

public class Head1 {
    /**
     * Fixed size of 1 id byte + 1 flag byte + 6 MAC bytes; T1Message splits incoming bytes at this
     * offset.
     */
    public static final int HEAD1_LENGTH = 8;

    /**
     * Masks for flag, one per bit from bit 7 down to bit 0. As a byte, 0x80 is -128, but flag &
     * B7_FROM_WIFI still tests only bit 7 because both operands are sign-extended together.
     */
    public static final byte B7_FROM_WIFI = (byte) 0x80;
    public static final byte B6_ENCRYPTED = (byte) 0x40;
    public static final byte B5_TEMP_KEY = (byte) 0x20;
    public static final byte B4_REMOTE_REGISTERED = (byte) 0x10;
    public static final byte B3_EXIST_L2 = (byte) 0x08;
    public static final byte B2_REGISTERED = (byte) 0x04;
    public static final byte B1_REPLY = (byte) 0x02;
    public static final byte B0_NEED_REPLY_OR_SUCCESS = (byte) 0x01;

    /**
     * 命令 id (cmd)
     *
     * 1字节
     */
    private byte id;
    /**
     * MarkByte 标示字节
     *
     * 1字节，各位表示状态，如是否注册等
     */
    private byte flag = 0;
    /**
     * DeviceID
     *
     * 6字节 = 6 unsigned char
     */
    private byte[] mac = new byte[6];

    public byte[] pack() {
        // Each put advances the position. If mac has been replaced by more than six bytes, put
        // throws BufferOverflowException; fewer bytes leave trailing zeros.
        ByteBuffer bf = ByteBuffer.allocate(HEAD1_LENGTH);
        bf.put(id);
        bf.put(flag);
        bf.put(mac);
        // array() returns the whole eight-byte backing array whatever the position, so the flip
        // does not change the result.
        bf.flip();
        return bf.array();
    }

    public Head1 unpack(byte[] l1Bytes) {
        // Reads from index 0. Input shorter than eight bytes throws BufferUnderflowException, and
        // bytes past the eighth are ignored.
        ByteBuffer bf = ByteBuffer.wrap(l1Bytes);

        id = bf.get();
        flag = bf.get();
        // Fills the existing mac array in place, reading as many bytes as it holds.
        bf.get(mac);

        return this;
    }

    public byte getId() {
        return id;
    }

    public Head1 setId(byte id) {
        this.id = id;
        return this;
    }

    public byte getFlag() {
        return flag;
    }

    public Head1 setFlag(byte flag) {
        this.flag = flag;
        return this;
    }

    /**
     * B0_NEED_REPLY_OR_SUCCESS
     */
    public Head1 setNeedReplyOrSuccess(boolean isNeedReplyOrSuccess) {
        // Sets or clears one bit and leaves the others alone. For example, with flag 0x41,
        // clearing B6 gives 0x41 & ~0x40 = 0x01. The compound assignment narrows the int result
        // back to byte, and every setter below follows the same pattern.
        if (isNeedReplyOrSuccess) {
            flag |= B0_NEED_REPLY_OR_SUCCESS;
        } else {
            flag &= ~B0_NEED_REPLY_OR_SUCCESS;
        }
        return this;
    }

    /**
     * B0_NEED_REPLY_OR_SUCCESS
     */
    public boolean isNeedReplyOrSuccess() {
        // True when the bit is set, whatever the other bits hold; the getters below test their
        // masks the same way.
        if ((flag & B0_NEED_REPLY_OR_SUCCESS) == 0) {
            return false;
        }
        return true;
    }

    /**
     * B1_REPLY
     */
    public Head1 setReply(boolean isReply) {
        if (isReply) {
            flag |= B1_REPLY;
        } else {
            flag &= ~B1_REPLY;
        }
        return this;
    }

    /**
     * B1_REPLY
     */
    public boolean isReply() {
        if ((flag & B1_REPLY) == 0) {
            return false;
        }
        return true;
    }

    /**
     * B2_REGISTERED
     */
    public Head1 setRegistered(boolean isRegistered) {
        if (isRegistered) {
            flag |= B2_REGISTERED;
        } else {
            flag &= ~B2_REGISTERED;
        }
        return this;
    }

    /**
     * B2_REGISTERED
     */
    public boolean isRegistered() {
        if ((flag & B2_REGISTERED) == 0) {
            return false;
        }
        return true;
    }

    /**
     * B3_EXIST_L2
     */
    public Head1 setExistL2(boolean isExistL2) {
        if (isExistL2) {
            flag |= B3_EXIST_L2;
        } else {
            flag &= ~B3_EXIST_L2;
        }
        return this;
    }

    /**
     * B3_EXIST_L2
     */
    public boolean isExistL2() {
        if ((flag & B3_EXIST_L2) == 0) {
            return false;
        }
        return true;
    }

    /**
     * B4_REMOTE_REGISTERED
     */
    public Head1 setRemoteRegistered(boolean isRemoteRegistered) {
        if (isRemoteRegistered) {
            flag |= B4_REMOTE_REGISTERED;
        } else {
            flag &= ~B4_REMOTE_REGISTERED;
        }
        return this;
    }

    /**
     * B4_REMOTE_REGISTERED
     */
    public boolean isRemoteRegistered() {
        if ((flag & B4_REMOTE_REGISTERED) == 0) {
            return false;
        }
        return true;
    }

    /**
     * B5_TEMP_KEY
     */
    public Head1 setTempKey(boolean isTempKey) {
        if (isTempKey) {
            flag |= B5_TEMP_KEY;
        } else {
            flag &= ~B5_TEMP_KEY;
        }
        return this;
    }

    /**
     * B5_TEMP_KEY
     */
    public boolean isTempKey() {
        if ((flag & B5_TEMP_KEY) == 0) {
            return false;
        }
        return true;
    }

    /**
     * B6_ENCRYPTED
     */
    public Head1 setEncrypted(boolean isEncrypted) {
        if (isEncrypted) {
            flag |= B6_ENCRYPTED;
        } else {
            flag &= ~B6_ENCRYPTED;
        }
        return this;
    }

    /**
     * B6_ENCRYPTED
     */
    public boolean isEncrypted() {
        if ((flag & B6_ENCRYPTED) == 0) {
            return false;
        }
        return true;
    }

    /**
     * B7_FROM_WIFI
     */
    public Head1 setFromWIFI(boolean isFromWIFI) {
        if (isFromWIFI) {
            flag |= B7_FROM_WIFI;
        } else {
            flag &= ~B7_FROM_WIFI;
        }
        return this;
    }

    /**
     * B7_FROM_WIFI
     */
    public boolean isFromWIFI() {
        if ((flag & B7_FROM_WIFI) == 0) {
            return false;
        }
        return true;
    }

    public Head1 setMac(String hexMAC) {
        this.mac = HexBin.stringToBytes(hexMAC);
        return this;
    }

    public String getMacString() {
        return HexBin.bytesToString(mac);
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("Head1[");
        // pack() is called only to render the current fields as hex; the object is not changed.
        sb.append(HexBin.bytesToStringWithSpace(pack())).append("= [");
        // id prints as a signed byte, so a command of 0x90 shows as -112.
        sb.append("cmd=").append(id).append(",");
        sb.append("flag=");
        // Masking with 0xFF drops sign extension: a flag of (byte)0xC0 would otherwise print as 32
        // binary digits instead of 11000000.
        sb.append("(").append(Integer.toBinaryString(flag & 0xFF)).append(")");
        sb.append("(0x").append(Integer.toHexString(flag & 0xFF).toUpperCase()).append(")");
        sb.append("(");
        sb.append("B7_FROM_WIFI=").append(isFromWIFI()).append(",");
        sb.append("B6_ENCRYPTED=").append(isEncrypted()).append(",");
        sb.append("B5_TEMP_KEY=").append(isTempKey()).append(",");
        sb.append("B4_REMOTE_REGISTERED=").append(isRemoteRegistered()).append(",");
        sb.append("B3_EXIST_L2=").append(isExistL2()).append(",");
        sb.append("B2_REGISTERED=").append(isRegistered()).append(",");
        sb.append("B1_REPLY=").append(isReply()).append(",");
        sb.append("B0_NEED_REPLY_OR_SUCCESS=").append(isNeedReplyOrSuccess());
        sb.append("),");
        sb.append("MAC=").append(getMacString());
        sb.append("]]");

        return sb.toString();
    }

    public static Head1 getDefault() {
        // Only the encrypted bit is set, giving flag 0x40; id stays 0.
        return new Head1().setNeedReplyOrSuccess(false).setReply(false)
                .setRegistered(false).setExistL2(false).setRemoteRegistered(false)
                .setTempKey(false).setEncrypted(true).setFromWIFI(false)
                .setMac("AABBCCDDEEFF");
    }

    public static void main(String[] args) {
        // Round trip: packs the default header, prints its bytes, then unpacks them into a new
        // object and prints the decoded fields.
        byte[] b = Head1.getDefault().pack();
        System.out.println(HexBin.bytesToStringWithSpace(b));

        System.out.println(new Head1().unpack(b).toString());
    }
}
