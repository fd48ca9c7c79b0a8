/*
 * Sets the FirebasePerformanceTracker on a CasinoWebAppInterface, the one field this injector
 * fills, reading the provider once per injectMembers call. The static injectPerformanceTracker
 * sets it without an injector.
 */
package com.valtavik.template.presentation.webView;

import com.valtavik.template.analytics.providers.FirebasePerformanceTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CasinoWebAppInterface_MembersInjector implements MembersInjector<CasinoWebAppInterface> {
  private final Provider<FirebasePerformanceTracker> performanceTrackerProvider;

  public CasinoWebAppInterface_MembersInjector(
      Provider<FirebasePerformanceTracker> performanceTrackerProvider) {
    this.performanceTrackerProvider = performanceTrackerProvider;
  }

  public static MembersInjector<CasinoWebAppInterface> create(
      Provider<FirebasePerformanceTracker> performanceTrackerProvider) {
    return new CasinoWebAppInterface_MembersInjector(performanceTrackerProvider);
  }

  @Override
  public void injectMembers(CasinoWebAppInterface instance) {
    // The tracker reaches the field only after the object exists, so it is unset during the
    // object's constructor.
    injectPerformanceTracker(instance, performanceTrackerProvider.get());
  }

  public static void injectPerformanceTracker(CasinoWebAppInterface instance,
      FirebasePerformanceTracker performanceTracker) {
    instance.performanceTracker = performanceTracker;
  }
}
