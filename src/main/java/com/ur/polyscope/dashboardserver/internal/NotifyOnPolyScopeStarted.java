/*
 * A one-way started flag, set when PolyScope finishes initializing and polled by creator threads.
 * It is volatile so that a write from the initialization thread is seen by the server threads.
 * Nothing resets it.
 */
package com.ur.polyscope.dashboardserver.internal;

import com.ur.polyscope.java.logger.LogFactory;
import com.ur.polyscope.java.logger.Logger;
import com.ur.util.Waiting;

public class NotifyOnPolyScopeStarted implements Waiting.ItHappens {

  Logger LOGGER = LogFactory.createLogger(NotifyOnPolyScopeStarted.class);
  private volatile boolean started;

  public void polyScopeStarted() {
    LOGGER.info("Starting DashboardServer");
    started = true;
  }

  @Override
  public boolean itHappened() {
    return started;
  }

}
