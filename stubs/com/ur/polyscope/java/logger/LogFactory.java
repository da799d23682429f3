// Stand-in for the GUI's logger API: loggers that hand on to java.util.logging.
package com.ur.polyscope.java.logger;

public final class LogFactory {

  private LogFactory() {
  }

  public static Logger createLogger(final Class<?> type) {
    return java.util.logging.Logger.getLogger(type.getName())::info;
  }
}
