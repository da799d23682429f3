// Stand-in for the GUI host's injection API: builds a bound class with the host's injector.
package com.ur.injection;

public interface Builder {

  <T> T get(Class<T> type);
}
