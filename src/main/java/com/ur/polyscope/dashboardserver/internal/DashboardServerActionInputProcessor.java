/*
 * Maps one input line to one reply. It offers the line to each action in the set's iteration order
 * and runs the first that accepts it. The method is synchronized on the shared singleton, so
 * commands from all connections on both servers run one at a time.
 */
package com.ur.polyscope.dashboardserver.internal;

import com.ur.dashboardserver.DashBoardAction;
import com.ur.util.logging.Log;

import java.util.Set;

import javax.inject.Singleton;

@Singleton
public class DashboardServerActionInputProcessor {
  public synchronized String process(final String inputLine, final Set<DashBoardAction> actions) {

    for (final DashBoardAction each : actions) {
      if (each.canHandleMessage(inputLine)) {
        try {
          return each.execute(inputLine);
        } catch (final Exception e) {
          Log.error("Failed to perform execution: " + inputLine, e);
          return "Failed to perform execution: " + inputLine;
        }
      }
    }

    // "quit" is checked only after the actions, so an action that accepts "quit" takes precedence.
    if (inputLine.equalsIgnoreCase("quit")) {
      return "Disconnected";
    }

    return "could not understand: '" + inputLine + "'";
  }
}
