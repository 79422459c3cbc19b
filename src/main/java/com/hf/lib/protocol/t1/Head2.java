/*
 * Builds and parses the eight-byte second header: a version byte, a reserved byte, and three
 * big-endian 16-bit fields for serial number, company code and module code. Fields are kept as int
 * and narrowed only in pack, and unpack restores them unsigned into this object.
 */
package com.hf.lib.protocol.t1;

import com.hf.lib.util.HexBin;

import java.nio.ByteBuffer;

public class Head2 {
    /**
     * Size is 1 + 1 + 2 + 2 + 2 bytes.
     */
    public static final int HEAD2_LENGTH = 8;

    /**
     * Version
     *
     * 1字节 = 1 unsigned char
     */
    private int version = 1;
    /**
     * Reserve
     *
     * 1字节 = 1 unsigned char
     */
    private int reserved = 0;
    /**
     * SerialNumber
     *
     * 2字节 = 2 unsigned char
     */
    private int sn;
    /**
     * CompanyAppID
     *
     * 2字节 = 2 unsigned char
     */
    private int componyCode;
    /**
     * ModuleAppID
     *
     * 2字节 = 2 unsigned char
     */
    private int moduleCode;


    public byte[] pack() {
        ByteBuffer bf = ByteBuffer.allocate(HEAD2_LENGTH);
        // The casts keep only the low bits. A version of 300 packs as 44 and an sn of 70000 as
        // 4464, and unpack then returns those values, not the originals.
        bf.put((byte) version);
        bf.put((byte) reserved);
        // ByteBuffer defaults to big-endian, so an sn of 1 is written as 00 01.
        bf.putShort((short) sn);
        bf.putShort((short) componyCode);
        bf.putShort((short) moduleCode);
        // array() returns all eight backing bytes regardless of position.
        return bf.array();
    }

    /**
     * The fields are read back unsigned, as pack writes them: 0..255 and 0..65535.
     */
    public Head2 unpack(byte[] h2Bytes) {
        // Fewer than eight input bytes throw BufferUnderflowException; extra bytes are ignored.
        ByteBuffer bf = ByteBuffer.wrap(h2Bytes);

        version = bf.get() & 0xFF;

        reserved = bf.get() & 0xFF;

        sn = bf.getShort() & 0xFFFF;

        componyCode = bf.getShort() & 0xFFFF;

        moduleCode = bf.getShort() & 0xFFFF;

        return this;
    }

    public int getVersion() {
        return version;
    }

    public Head2 setVersion(int version) {
        this.version = version;
        return this;
    }

    public int getReserved() {
        return reserved;
    }

    public Head2 setReserved(int reserved) {
        this.reserved = reserved;
        return this;
    }

    public int getSn() {
        return sn;
    }

    public Head2 setSn(int sn) {
        this.sn = sn;
        return this;
    }

    public int getComponyCode() {
        return componyCode;
    }

    public Head2 setComponyCode(int componyCode) {
        this.componyCode = componyCode;
        return this;
    }

    public int getModuleCode() {
        return moduleCode;
    }

    public Head2 setModuleCode(int moduleCode) {
        this.moduleCode = moduleCode;
        return this;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("Head2[");
        sb.append(HexBin.bytesToStringWithSpace(pack())).append("= [");
        sb.append("version=").append(version).append(",");
        sb.append("reserved=").append(reserved).append(",");
        sb.append("sn=").append(sn).append(",");
        sb.append("componyCode=").append(componyCode).append(",");
        sb.append("moduleCode=").append(moduleCode);
        sb.append("]]");

        return sb.toString();
    }


    public static Head2 getDefault() {
        // Packs as 01 00 00 01 00 01 00 01.
        return new Head2().setVersion(1).setReserved(0).setSn(1)
                          .setComponyCode(1).setModuleCode(1);
    }

    public static void main(String[] args) {
        byte[] b = Head2.getDefault().pack();
        System.out.println(HexBin.bytesToStringWithSpace(b));

        System.out.println(new Head2().unpack(b).toString());
    }
}
