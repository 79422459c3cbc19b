/*
 * Prints a ten-byte ByteBuffer's position before and after one put, its array offset, and the
 * whole backing array as hex.
 */
package com.hf.lib.protocol.t1;

import com.hf.lib.util.HexBin;

import java.nio.ByteBuffer;

public class TestBf {
    public static void main(String[] args) {
        ByteBuffer bf = ByteBuffer.allocate(10);
        System.out.println(bf.position());

        bf.put((byte)5);
        System.out.println(bf.position());

        System.out.println(bf.arrayOffset());

        System.out.println(HexBin.bytesToStringWithSpace(bf.array()));
    }
}
