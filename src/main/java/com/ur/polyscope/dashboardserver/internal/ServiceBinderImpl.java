/*
 * Configures injection for the dashboard. The bind method adds both actions to the DashBoardAction
 * extension point and binds the shared startup flag. The load method builds the input processor
 * and registers it as an OSGi service, then requests both server singletons, whose constructors
 * bind the sockets and start threads.
 */
package com.ur.polyscope.dashboardserver.internal;

import com.ur.dashboardserver.DashBoardAction;
import com.ur.dashboardserver.InputProcessor;
import com.ur.injection.Binder;
import com.ur.injection.Builder;
import com.ur.injection.ServicesBinder;

import org.osgi.framework.BundleContext;

public class ServiceBinderImpl implements ServicesBinder {

  private final BundleContext bundleContext;
  private final NotifyOnPolyScopeStarted notifyOnPolyScopeStarted;

  public ServiceBinderImpl(BundleContext bundleContext, NotifyOnPolyScopeStarted notifyOnPolyScopeStarted) {
    this.bundleContext = bundleContext;
    this.notifyOnPolyScopeStarted = notifyOnPolyScopeStarted;
  }

  @Override
  public void bind(Binder binder) {
    binder.bindToExtensionPoint(DashBoardAction.class, EchoAction.class);
    binder.bindToExtensionPoint(DashBoardAction.class, RebootAction.class);
    // Binding the existing instance means the servers wait on the same flag that the Activator
    // sets; a new instance would never be set.
    binder.bindInstance(NotifyOnPolyScopeStarted.class, notifyOnPolyScopeStarted);
  }

  @Override
  public void load(Builder builder) {
    InputProcessor inputProcessor = builder.get(InputProcessorImpl.class);
    bundleContext.registerService(InputProcessor.class, inputProcessor, null);
    // The result is not kept, because construction alone starts the server.
    builder.get(DashBoardServer.class);
    builder.get(ReadOnlyDashBoardServer.class);
  }
}
