// Stand-in for the GUI's logger API: a named logger.
package com.ur.polyscope.java.logger;

public interface Logger {

  void info(String message);
}
