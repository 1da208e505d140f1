package example;

import com.ibm.vgj.server.VGJDirectUiDriver;

/**
 * A Java program that keeps control and never hands it back to the gateway.
 */
public class Sleeper implements Runnable {

  public Sleeper(VGJDirectUiDriver driver) {
  }

  public void run() {
    try {
      // An interrupt ends the sleep, and run then returns without a sign.
      Thread.sleep(Long.MAX_VALUE);
    } catch (InterruptedException e) {
    }
  }
}
