package example;

import com.ibm.vgj.cso.CSOIntConverter;
import com.ibm.vgj.server.VGJDirectUiDriver;

/**
 * A small Java program that CsoJavaDirect runs: it answers two turns of a conversation, each with
 * the turn's number and its input's data upper-cased, and ends after the second.
 */
public class Counter implements Runnable {

  private final VGJDirectUiDriver driver;

  public Counter(VGJDirectUiDriver driver) {
    this.driver = driver;
  }

  public void run() {
    answer(1);
    // converse sets output byte 20 to 1 and blocks until the gateway unlocks the program again, so
    // the second answer reads the next call's input.
    driver.converse();
    answer(2);
  }

  /**
   * Output: data length at 12, server id at 30, application at 38, bean name at 46, interface
   * hashcode at 64, security key at 78, data from 128; integers in byte order 3.
   */
  private void answer(int turn) {
    byte[] in = driver.getInputData();
    byte[] out = driver.getData();
    // The data length is read at 12 in byte order 3, big-endian, and the text starts at 128; the
    // bytes are decoded with the platform's default charset.
    String input = new String(in, 128, CSOIntConverter.intFrom4Bytes(in, 12, 3));
    byte[] data = ("turn " + turn + ": " + input.toUpperCase()).getBytes();
    CSOIntConverter.get4Bytes(data.length, 3, out, 12);
    put(out, 30, "SRV1    ");
    put(out, 38, "COUNTER ");
    put(out, 46, "CounterBean       ");
    CSOIntConverter.get4Bytes(Counter.class.getName().hashCode(), 3, out, 64);
    // The security key is the turn times 1000: 1000 after the first call, 2000 after the second.
    CSOIntConverter.get4Bytes(turn * 1000, 3, out, 78);
    System.arraycopy(data, 0, out, 128, data.length);
  }

  private static void put(byte[] out, int off, String text) {
    System.arraycopy(text.getBytes(), 0, out, off, text.length());
  }
}
