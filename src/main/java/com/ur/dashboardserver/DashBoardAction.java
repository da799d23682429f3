/*
 * Defines a command handler that says whether it accepts an input line and runs it to get the
 * reply; Base accepts exactly one fixed command, ignoring letter case.
 */
package com.ur.dashboardserver;

public interface DashBoardAction {

  boolean canHandleMessage(String input);

  String execute(String input);

  abstract class Base implements DashBoardAction {
    private final String command;

    protected Base(final String command) {
      this.command = command;
    }

    @Override
    public boolean canHandleMessage(final String input) {
      return command.equalsIgnoreCase(input);
    }
  }
}
