/*
 * Registers a services binder and this object as an initialization observer when the bundle
 * starts. Both share one startup flag. When PolyScope reports that initialization finished, the
 * flag is set, and the dashboard servers built through the binder wait on it before accepting
 * clients.
 */
package com.ur.polyscope.dashboardserver.internal;

import com.ur.injection.ServicesBinder;
import com.ur.polyscope.platform.api.PolyScopeInitializationObserverService;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator, PolyScopeInitializationObserverService {

  private NotifyOnPolyScopeStarted notifyOnPolyScopeStarted;

  @Override
  public void start(final BundleContext bundleContext) {
    // The flag must exist before the binder is built, because the binder hands this same instance
    // to injection.
    notifyOnPolyScopeStarted = new NotifyOnPolyScopeStarted();

    bundleContext.registerService(ServicesBinder.class.getName(),
                                  new ServiceBinderImpl(bundleContext, notifyOnPolyScopeStarted), null);

    bundleContext.registerService(PolyScopeInitializationObserverService.class, this, null);

  }

  @Override
  public void stop(final BundleContext bundleContext) {
  }

  @Override
  public void onInitBegin() {
  }

  @Override
  public void onInitFinished() {
    notifyOnPolyScopeStarted.polyScopeStarted();
  }

  @Override
  public void onInitCrashed(Exception e) {
  }

}
