package com.valtavik.template.analytics.providers;

import dagger.internal.Factory;

/**
 * Each get() builds a new tracker; DoubleCheck in the component keeps the single one.
 */
public final class FirebasePerformanceTracker_Factory implements Factory<FirebasePerformanceTracker> {
  @Override
  public FirebasePerformanceTracker get() {
    return newInstance();
  }

  public static FirebasePerformanceTracker_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FirebasePerformanceTracker newInstance() {
    return new FirebasePerformanceTracker();
  }

  /**
   * The holder defers creating this stateless factory until create() first runs.
   */
  private static final class InstanceHolder {
    private static final FirebasePerformanceTracker_Factory INSTANCE = new FirebasePerformanceTracker_Factory();
  }
}
