/*
 * Asks the shutdown service to restart the GUI and replies "WILL BE REBOOTED". It is not marked
 * read-only, so the read-only server refuses it outside development mode.
 */
package com.ur.polyscope.dashboardserver.internal;

import com.ur.dashboardserver.DashBoardAction;
import com.ur.polyscope.system.ShutdownService;

import javax.inject.Inject;

public class RebootAction extends DashBoardAction.Base {

  private static final String MESSAGE = "WILL BE REBOOTED";
  private ShutdownService shutdownService;

  @Inject
  public RebootAction(ShutdownService shutdownService) {
    super("reboot polyscope");
    this.shutdownService = shutdownService;
  }

  @Override
  public String execute(final String input) {
    shutdownService.requestRestartGui();
    return MESSAGE;
  }
}
