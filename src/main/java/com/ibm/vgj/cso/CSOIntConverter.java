package com.ibm.vgj.cso;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Converts integers to and from the byte forms that travel between the gateway and the host.
 * Byte order 1 is little-endian; any other order (2 the host's, 3 Java's) is big-endian.
 */
public class CSOIntConverter {

  /**
   * Reads a 4-byte integer at off.
   */
  public static int intFrom4Bytes(byte[] b, int off, int order) {
    // The bytes 00 00 00 80 read as 128 in order 2 or 3, but as -2147483648 in order 1.
    return wrap(b, off, 4, order).getInt();
  }

  /**
   * Reads a 2-byte unsigned integer at off, 0 to 65535.
   */
  public static int intFrom2Bytes(byte[] b, int off, int order) {
    // The mask keeps ff ff as 65535 instead of -1.
    return wrap(b, off, 2, order).getShort() & 0xffff;
  }

  /**
   * Returns v as a new 4-byte array.
   */
  public static byte[] get4Bytes(int v, int order) {
    byte[] b = new byte[4];
    get4Bytes(v, order, b, 0);
    return b;
  }

  /**
   * Writes v as 4 bytes into dest at off.
   */
  public static void get4Bytes(int v, int order, byte[] dest, int off) {
    wrap(dest, off, 4, order).putInt(v);
  }

  /**
   * Writes the low 16 bits of v as 2 bytes into dest at off.
   */
  public static void get2Bytes(int v, int order, byte[] dest, int off) {
    // Higher bits are dropped: 70000 is written as 4464.
    wrap(dest, off, 2, order).putShort((short) v);
  }

  private static ByteBuffer wrap(byte[] b, int off, int length, int order) {
    // The view starts at off and ends at off plus length, so reads and writes touch only those
    // bytes of b; a range outside b throws IndexOutOfBoundsException.
    return ByteBuffer.wrap(b, off, length)
        .order(order == 1 ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
  }
}
