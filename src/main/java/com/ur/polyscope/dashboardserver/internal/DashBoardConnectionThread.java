/*
 * Serves one client socket on its own thread. It sends a greeting, then reads lines, passes each
 * trimmed line with this connection's actions to the shared processor, and writes back the reply.
 * The loop ends when the client closes its stream, when the socket is closed during processing, or
 * when the reply is "Disconnected". The finally block closes the socket if it is still open.
 */
package com.ur.polyscope.dashboardserver.internal;

import com.ur.dashboardserver.DashBoardAction;
import com.ur.util.logging.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.SocketException;
import java.util.HashSet;
import java.util.Set;

public class DashBoardConnectionThread extends Thread {
  public static final String DASHBOARD_CONNECTION_THREAD = "DashboardServerConnectionThread_";
  private final Socket socket;
  private final DashboardServerActionInputProcessor processor;
  private final Set<DashBoardAction> actions;

  DashBoardConnectionThread(final Socket socket, final DashboardServerActionInputProcessor processor, final Set<DashBoardAction> actions) {
    // The creation time in milliseconds is appended, so two connections opened in the same
    // millisecond get the same thread name.
    super(DASHBOARD_CONNECTION_THREAD + System.currentTimeMillis());
    this.socket = socket;
    this.processor = processor;
    // The connection keeps its own copy, so later changes to the caller's set don't affect it.
    this.actions = new HashSet<>(actions);
  }

  @Override
  public void run() {
    try {
      final PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
      final BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
      String outputLine = "Connected: Universal Robots Dashboard Server";
      out.println(outputLine);

      String inputLine;
      while ((inputLine = in.readLine()) != null) {
        outputLine = processor.process(inputLine.trim(), actions);

        // If processing closed the socket, the reply is dropped and the thread returns without
        // writing.
        if (socket.isClosed()) {
          return;
        }

        out.println(outputLine);
        out.flush();

        // The processor returns this for "quit", but any action returning the same text also ends
        // the session.
        if ("Disconnected".equals(outputLine)) {
          break;
        }
      }
    } catch (final SocketException e) {
      // A client reset is routine, so it is logged at info level; other socket failures are
      // errors.
      if (e.getMessage().contains("Connection reset")) {
        Log.info("Socket has been reset for DashBoardServer");
      } else {
        Log.error("Socket failed", e);
      }
    } catch (final Exception e) {
      Log.error("Failed to process request ", e);
    } finally {
      try {
        if (!socket.isClosed()) {
          socket.close();
        }
      } catch (final IOException e) {
        Log.warning("unable to close socket properly", e);
      }
    }
  }
}
