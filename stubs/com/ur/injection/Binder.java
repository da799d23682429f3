// Stand-in for the GUI host's injection API: what a ServicesBinder binds its classes with.
package com.ur.injection;

public interface Binder {

  <T> void bindToExtensionPoint(Class<T> extensionPoint, Class<? extends T> extension);

  <T> void bindInstance(Class<T> type, T instance);
}
