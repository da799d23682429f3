// Stand-in for the controller's logging library: hands each message on to java.util.logging.
package com.ur.util.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Maps error to SEVERE, warning to WARNING, on one shared logger.
 */
public final class Log {
  private static final Logger LOGGER = Logger.getLogger(Log.class.getName());

  private Log() {
  }

  public static void info(final String message) {
    LOGGER.info(message);
  }

  public static void error(final String message) {
    LOGGER.severe(message);
  }

  public static void error(final String message, final Throwable throwable) {
    LOGGER.log(Level.SEVERE, message, throwable);
  }

  public static void warning(final String message, final Throwable throwable) {
    LOGGER.log(Level.WARNING, message, throwable);
  }
}
