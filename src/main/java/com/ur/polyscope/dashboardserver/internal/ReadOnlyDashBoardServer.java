/*
 * Runs a second dashboard server on port 29919 with the same actions. Each action that lacks the
 * read-only annotation is wrapped so it still claims its commands but replies with a refusal
 * naming the read-write port. When the system property RunningInDevelopmentMode parses as true,
 * nothing is wrapped and this server behaves like the read-write one.
 */
package com.ur.polyscope.dashboardserver.internal;

import com.ur.dashboardserver.DashBoardAction;
import com.ur.dashboardserver.ReadOnlyDashboardAction;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
class ReadOnlyDashBoardServer extends DashBoardServer {

  private static final int RO_SOCKET_PORT = 29919;
  private static final int SELF_DEFINED_SOCKET_PORT = 0; // Java will figure out the socket number

  @Inject
  private ReadOnlyDashBoardServer(final NotifyOnPolyScopeStarted notifyOnPolyScopeStarted, final Set<DashBoardAction> actions,
                                  final DashboardServerActionInputProcessor processor) {
    this(RO_SOCKET_PORT, notifyOnPolyScopeStarted, actions, processor);
  }

  private ReadOnlyDashBoardServer(final int port, final NotifyOnPolyScopeStarted notifyOnPolyScopeStarted,
                                  final Set<DashBoardAction> actions, final DashboardServerActionInputProcessor processor) {
    // Wrapping happens before the superclass constructor starts the creator thread, so that thread
    // only ever sees the wrapped set.
    super(port, notifyOnPolyScopeStarted, wrapWriteProtected(actions), processor);
  }

  static ReadOnlyDashBoardServer createReadOnlyServerForTest(final Set<DashBoardAction> actions) {
    return new ReadOnlyDashBoardServer(SELF_DEFINED_SOCKET_PORT, new NotifyOnPolyScopeStarted() {
      @Override
      public boolean itHappened() {
        return true;
      }
    }, actions, new DashboardServerActionInputProcessor());
  }

  private static Set<DashBoardAction> wrapWriteProtected(final Set<DashBoardAction> actions) {
    final Set<DashBoardAction> readOnlyActions = new HashSet<>();
    for (DashBoardAction action : actions) {
      // For example, outside development mode RebootAction has no annotation, so "reboot
      // polyscope" reaches its wrapper and gets the refusal, while the annotated EchoAction runs
      // normally.
      final boolean actionInWriteProtectedMode = !isRunningInDevelopmentMode() && !action.getClass().isAnnotationPresent(ReadOnlyDashboardAction.class);
      if (actionInWriteProtectedMode) {
        action = new WriteProtectedDashboardActionWrapper(action);
      }
      readOnlyActions.add(action);
    }
    return readOnlyActions;
  }

  private static boolean isRunningInDevelopmentMode() {
    // Boolean.parseBoolean accepts "true" in any case and returns false for a missing property;
    // the property is read once per action while the server is built.
    return Boolean.parseBoolean(System.getProperties().getProperty("RunningInDevelopmentMode"));
  }

  private static class WriteProtectedDashboardActionWrapper implements DashBoardAction {
    private final DashBoardAction action;

    WriteProtectedDashboardActionWrapper(final DashBoardAction action) {
      this.action = action;
    }

    @Override
    public boolean canHandleMessage(final String input) {
      return action.canHandleMessage(input);
    }

    @Override
    public String execute(final String input) {
      return "Command is not allowed due to safety reasons, please switch robot to Remote Control mode and reconnect to port " + RW_SOCKET_PORT;
    }
  }
}
