/*
 * Answers every line it is given with "OK"; the read-only marker lets the read-only server run it
 * instead of refusing it.
 */
package com.ur.polyscope.dashboardserver.internal;

import com.ur.dashboardserver.DashBoardAction;
import com.ur.dashboardserver.ReadOnlyDashboardAction;

@ReadOnlyDashboardAction
public class EchoAction extends DashBoardAction.Base {

  private static final String MESSAGE = "OK";

  public EchoAction() {
    super(MESSAGE);
  }

  @Override
  public String execute(final String input) {
    return MESSAGE;
  }
}
