/*
 * Sets the performance tracker and casino config fields of a GeoComplyListener that already
 * exists; it does not construct the listener. injectMembers fetches both values from the providers
 * given to create and passes them to the two static setters. DaggerAppComponent also calls those
 * setters directly with its own cached values. The setters write the fields straight, so those
 * fields cannot be private.
 */
package com.valtavik.template.bll.geocomply;

import com.valtavik.template.CasinoConfig;
import com.valtavik.template.analytics.providers.FirebasePerformanceTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GeoComplyListener_MembersInjector implements MembersInjector<GeoComplyListener> {
  private final Provider<FirebasePerformanceTracker> performanceTrackerProvider;

  private final Provider<CasinoConfig> casinoConfigProvider;

  public GeoComplyListener_MembersInjector(
      Provider<FirebasePerformanceTracker> performanceTrackerProvider,
      Provider<CasinoConfig> casinoConfigProvider) {
    this.performanceTrackerProvider = performanceTrackerProvider;
    this.casinoConfigProvider = casinoConfigProvider;
  }

  public static MembersInjector<GeoComplyListener> create(
      Provider<FirebasePerformanceTracker> performanceTrackerProvider,
      Provider<CasinoConfig> casinoConfigProvider) {
    return new GeoComplyListener_MembersInjector(performanceTrackerProvider, casinoConfigProvider);
  }

  @Override
  public void injectMembers(GeoComplyListener instance) {
    // The providers are read on every injectMembers call, so whether a listener gets a shared
    // object or a fresh one depends on the provider passed in.
    injectPerformanceTracker(instance, performanceTrackerProvider.get());
    injectCasinoConfig(instance, casinoConfigProvider.get());
  }

  public static void injectPerformanceTracker(GeoComplyListener instance,
      FirebasePerformanceTracker performanceTracker) {
    instance.performanceTracker = performanceTracker;
  }

  public static void injectCasinoConfig(GeoComplyListener instance, CasinoConfig casinoConfig) {
    instance.casinoConfig = casinoConfig;
  }
}
