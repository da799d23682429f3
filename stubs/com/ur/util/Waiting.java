// Stand-in for the controller's utility library: waits for a condition by polling it.
package com.ur.util;

import java.util.concurrent.TimeUnit;

/**
 * Polls every 10 ms; false on timeout or interrupt, flag restored.
 */
public final class Waiting {
  private static final long POLL_MILLIS = 10;

  private Waiting() {
  }

  public interface ItHappens {
    boolean itHappened();
  }

  public static boolean until(final ItHappens itHappens, final long timeout, final TimeUnit unit) {
    final long deadline = System.nanoTime() + unit.toNanos(timeout);
    while (!itHappens.itHappened()) {
      if (System.nanoTime() - deadline >= 0) {
        return false;
      }
      try {
        Thread.sleep(POLL_MILLIS);
      } catch (final InterruptedException e) {
        Thread.currentThread().interrupt();
        return false;
      }
    }
    return true;
  }
}
