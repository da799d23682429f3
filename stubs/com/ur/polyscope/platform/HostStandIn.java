// Stand-in for the controller's GUI host: starts the bundle in an embedded Apache Felix framework,
// builds the classes of its ServicesBinders with Guice and tells it that the GUI has started.
package com.ur.polyscope.platform;

import com.ur.injection.Binder;
import com.ur.injection.ServicesBinder;
import com.ur.polyscope.dashboardserver.internal.Activator;
import com.ur.polyscope.platform.api.PolyScopeInitializationObserverService;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.multibindings.Multibinder;

import org.apache.felix.framework.FrameworkFactory;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Runs the bundle's Activator against a fresh framework context, gathers the registered
 * ServicesBinder services into one Guice injector, then calls each binder's load with that
 * injector before notifying initialization observers; only onInitFinished is called, never
 * onInitBegin or onInitCrashed.
 */
public final class HostStandIn {

  private HostStandIn() {
  }

  public static void main(final String[] args) throws Exception {
    start();
  }

  public static BundleContext start() throws Exception {
    final Framework framework = new FrameworkFactory().newFramework(Map.of(
      Constants.FRAMEWORK_STORAGE, "target/felix-cache",
      Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT));
    framework.start();
    final BundleContext context = framework.getBundleContext();
    new Activator().start(context);

    final List<ServicesBinder> binders = services(context, ServicesBinder.class);
    final Injector injector = Guice.createInjector(new AbstractModule() {
      @Override
      protected void configure() {
        for (final ServicesBinder each : binders) {
          each.bind(new Binder() {
            @Override
            public <T> void bindToExtensionPoint(final Class<T> extensionPoint, final Class<? extends T> extension) {
              Multibinder.newSetBinder(binder(), extensionPoint).addBinding().to(extension);
            }

            @Override
            public <T> void bindInstance(final Class<T> type, final T instance) {
              bind(type).toInstance(instance);
            }
          });
        }
      }
    });
    for (final ServicesBinder each : binders) {
      each.load(injector::getInstance);
    }

    for (final PolyScopeInitializationObserverService each : services(context, PolyScopeInitializationObserverService.class)) {
      each.onInitFinished();
    }
    return context;
  }

  private static <T> List<T> services(final BundleContext context, final Class<T> type) throws Exception {
    final List<T> services = new ArrayList<>();
    context.getServiceReferences(type, null).forEach(reference -> services.add(context.getService(reference)));
    return services;
  }
}
