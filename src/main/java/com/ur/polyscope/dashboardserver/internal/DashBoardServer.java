/*
 * Opens a server socket and starts a connection-creator thread that accepts clients and hands each
 * one to its own connection thread. The injected constructor uses the fixed read-write port 29999.
 * The protected constructor takes any port so subclasses and tests can choose, and 0 lets the
 * system pick a free port. Socket failures are only logged, so an instance can exist without a
 * listening socket.
 */
package com.ur.polyscope.dashboardserver.internal;

import com.ur.dashboardserver.DashBoardAction;
import com.ur.util.logging.Log;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DashBoardServer {
  /**
   * Public because the read-only server's refusal message names this port.
   */
  public static final int RW_SOCKET_PORT = 29999;
  private static final int SELF_DEFINED_SOCKET_PORT = 0; // Java will figure out the socket number

  private ServerSocket serverSocket;
  private DashboardServerConnectionCreatorThread connectionCreatorThread;

  @Inject
  private DashBoardServer(final NotifyOnPolyScopeStarted notifyOnPolyScopeStarted, final Set<DashBoardAction> actions,
                          final DashboardServerActionInputProcessor processor) {
    this(RW_SOCKET_PORT, notifyOnPolyScopeStarted, actions, processor);
  }

  protected DashBoardServer(final int port, final NotifyOnPolyScopeStarted notifyOnPolyScopeStarted,
                            final Set<DashBoardAction> actions, final DashboardServerActionInputProcessor processor) {
    try {
      // Binding and starting the thread happen here, so constructing the singleton is what starts
      // the server.
      serverSocket = new ServerSocket(port);
      connectionCreatorThread = new DashboardServerConnectionCreatorThread(
        serverSocket, notifyOnPolyScopeStarted, processor, actions);
      connectionCreatorThread.start();
    } catch (final Exception e) {
      // A busy port is logged without a stack trace; any other failure is logged with the
      // exception.
      if (e.getMessage().contains("Address already in use")) {
        Log.error("Address already in use " + port + ": ");
        return;
      }

      Log.error("Could not instantiate ServerSocket on port " + port + ": ", e);
    }
  }

  public static DashBoardServer createDashBoardServerForTest(final Set<DashBoardAction> actions) {
    // The flag always reports started, so the test server's creator thread does not wait for
    // PolyScope.
    return new DashBoardServer(SELF_DEFINED_SOCKET_PORT, new NotifyOnPolyScopeStarted() {
      @Override
      public boolean itHappened() {
        return true;
      }
    }, actions, new DashboardServerActionInputProcessor());
  }

  /**
   * Returns the port actually bound, which matters when 0 was requested.
   */
  public int getTestSocketPort() {
    return serverSocket.getLocalPort();
  }

  /**
   * Closes the listening socket and interrupts the creator thread; connection threads that are
   * already running keep serving their clients.
   */
  public void stop() throws IOException {
    connectionCreatorThread.stopThread();
  }
}
