/*
 * Starts the bundle through HostStandIn.start and gets the InputProcessor it registered from the
 * service registry. A known command should come back unchanged, and an unknown one should get the
 * not-understood reply.
 */
package com.ur.polyscope.dashboardserver.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ur.dashboardserver.InputProcessor;
import com.ur.polyscope.platform.HostStandIn;

import org.junit.jupiter.api.Test;
import org.osgi.framework.BundleContext;

class BundleStartTest {

  @Test
  void startedBundleAnswersThroughItsInputProcessorService() throws Exception {
    final BundleContext context = HostStandIn.start();
    // Looking the service up by its interface tests whatever the bundle registered, not an
    // instance this test builds.
    final InputProcessor inputProcessor = context.getService(context.getServiceReference(InputProcessor.class));
    assertEquals("OK", inputProcessor.process("OK"));
    assertEquals("could not understand: 'hello'", inputProcessor.process("hello"));
  }
}
