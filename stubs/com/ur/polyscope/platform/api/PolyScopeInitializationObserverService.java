// Stand-in for the GUI host's API: a service that the host tells how its start goes.
package com.ur.polyscope.platform.api;

public interface PolyScopeInitializationObserverService {

  void onInitBegin();

  void onInitFinished();

  void onInitCrashed(Exception e);
}
