/*
 * Turns one received input line into the reply text.
 */
package com.ur.dashboardserver;

public interface InputProcessor {

  String process(String input);
}
