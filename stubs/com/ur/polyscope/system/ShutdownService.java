// Stand-in for the controller's GUI restart: it only logs that a restart was requested.
package com.ur.polyscope.system;

import com.ur.util.logging.Log;

public class ShutdownService {

  public void requestRestartGui() {
    Log.info("GUI restart requested");
  }
}
