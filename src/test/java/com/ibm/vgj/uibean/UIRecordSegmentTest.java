/*
 * Round-trips a UIRecordSegment through toBytes and the constructor taking bytes, start offset and
 * byte order, for orders 1 and 3, then pins the first four bytes of each encoding.
 */
package com.ibm.vgj.uibean;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class UIRecordSegmentTest {

  @Test
  void toBytesThenFromBytesGivesTheSegmentBackInBothByteOrders() {
    UIRecordSegment segment = new UIRecordSegment();
    segment.setOffset(300);
    segment.setLength(3);
    segment.setData(new byte[] {7, 8, 9});
    for (int order : new int[] {1, 3}) {
      byte[] bytes = segment.toBytes(order);
      // Two leading bytes make the constructor read from offset 2, proving it honours the start
      // offset rather than reading from 0.
      byte[] framed = new byte[bytes.length + 2];
      System.arraycopy(bytes, 0, framed, 2, bytes.length);
      UIRecordSegment back = new UIRecordSegment(framed, 2, order);
      assertEquals(300, back.getOffset());
      assertEquals(3, back.getLength());
      assertArrayEquals(new byte[] {7, 8, 9}, back.getData());
    }
    // 300 is 0x012c: little-endian first in order 1, big-endian in order 3
    assertArrayEquals(new byte[] {0x2c, 1, 0, 0}, java.util.Arrays.copyOf(segment.toBytes(1), 4));
    assertArrayEquals(new byte[] {0, 0, 1, 0x2c}, java.util.Arrays.copyOf(segment.toBytes(3), 4));
  }
}
