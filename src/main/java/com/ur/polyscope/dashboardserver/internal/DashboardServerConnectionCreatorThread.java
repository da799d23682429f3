/*
 * Runs the accept loop. It waits for the started flag, then accepts clients until the socket is
 * closed or the thread is interrupted. Each client gets a new connection thread that shares the
 * processor and this thread's copy of the actions.
 */
package com.ur.polyscope.dashboardserver.internal;

import com.ur.dashboardserver.DashBoardAction;
import com.ur.util.Waiting;
import com.ur.util.logging.Log;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class DashboardServerConnectionCreatorThread extends Thread {

  public static final String DASHBOARD_SERVER_THREAD = "DashboardServerConnectionCreatorThread";

  private final ServerSocket serverSocket;
  private final DashboardServerActionInputProcessor processor;
  private final Set<DashBoardAction> actions;
  private NotifyOnPolyScopeStarted notifyOnPolyScopeStarted;

  DashboardServerConnectionCreatorThread(final ServerSocket serverSocket, final NotifyOnPolyScopeStarted notifyOnPolyScopeStarted,
                                         final DashboardServerActionInputProcessor processor, final Set<DashBoardAction> actions) {
    super(DASHBOARD_SERVER_THREAD);
    this.notifyOnPolyScopeStarted = notifyOnPolyScopeStarted;
    if (serverSocket == null) {
      throw new IllegalArgumentException("serverSocket is null");
    }
    this.processor = processor;
    this.serverSocket = serverSocket;
    this.actions = new HashSet<>(actions);
  }

  @Override
  public void run() {
    // The socket is already bound, but clients are not accepted until this wait returns, and the
    // wait is given a limit of one minute.
    Waiting.until(notifyOnPolyScopeStarted, 1, TimeUnit.MINUTES);

    while (!isInterrupted() && !serverSocket.isClosed()) {
      try {
        final Socket clientSocket = serverSocket.accept(); // wait for new connection
        final DashBoardConnectionThread socketHandler = new DashBoardConnectionThread(clientSocket, processor, actions);
        socketHandler.start();
      } catch (final SocketException se) {
        Log.error("DashBoardServer connection problem: " + se.getMessage(), se);
      } catch (final Exception e) {
        Log.error("DashBoardServer connection thread creation problem: ", e);
      }
    }
  }

  /**
   * The socket is closed first because interrupting the thread does not unblock a plain
   * ServerSocket accept.
   */
  void stopThread() throws IOException {
    serverSocket.close();
    Log.info("Interrupting " + getName());
    this.interrupt();
    Log.info("Shutting down thread " + getName());
  }
}
