/*
 * Offers dashboard command processing to other bundles as the InputProcessor service. Input goes
 * through the same synchronized processor with the full injected action set, without read-only
 * wrapping and without the trimming the socket connections apply.
 */
package com.ur.polyscope.dashboardserver.internal;

import com.ur.dashboardserver.DashBoardAction;
import com.ur.dashboardserver.InputProcessor;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class InputProcessorImpl implements InputProcessor {
  private DashboardServerActionInputProcessor dashboardServerActionInputProcessor;
  private Set<DashBoardAction> actions;

  @Inject
  public InputProcessorImpl(DashboardServerActionInputProcessor dashboardServerActionInputProcessor,
                            Set<DashBoardAction> actions) {

    this.dashboardServerActionInputProcessor = dashboardServerActionInputProcessor;
    this.actions = new HashSet<>(actions);
  }

  @Override
  public String process(String input) {
    return dashboardServerActionInputProcessor.process(input, actions);
  }
}
