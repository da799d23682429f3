// Stand-in for the GUI host's injection API: a bundle's binder, whose bindings the host's injector takes.
package com.ur.injection;

public interface ServicesBinder {

  void bind(Binder binder);

  void load(Builder builder);
}
