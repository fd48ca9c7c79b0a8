/*
 * Sets a LandingActivity's casinoConfig and performanceTracker from two providers, casinoConfig
 * first, reading each provider once per injectMembers call. No BaseActivity injector is called
 * here, unlike the GamePlayActivity and MainActivity injectors.
 */
package com.valtavik.template.presentation;

import com.valtavik.template.CasinoConfig;
import com.valtavik.template.analytics.providers.FirebasePerformanceTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LandingActivity_MembersInjector implements MembersInjector<LandingActivity> {
  private final Provider<CasinoConfig> casinoConfigProvider;

  private final Provider<FirebasePerformanceTracker> performanceTrackerProvider;

  public LandingActivity_MembersInjector(
      Provider<CasinoConfig> casinoConfigProvider,
      Provider<FirebasePerformanceTracker> performanceTrackerProvider) {
    this.casinoConfigProvider = casinoConfigProvider;
    this.performanceTrackerProvider = performanceTrackerProvider;
  }

  public static MembersInjector<LandingActivity> create(
      Provider<CasinoConfig> casinoConfigProvider,
      Provider<FirebasePerformanceTracker> performanceTrackerProvider) {
    return new LandingActivity_MembersInjector(casinoConfigProvider, performanceTrackerProvider);
  }

  @Override
  public void injectMembers(LandingActivity instance) {
    // If the config provider throws, performanceTracker stays unset.
    injectCasinoConfig(instance, casinoConfigProvider.get());
    injectPerformanceTracker(instance, performanceTrackerProvider.get());
  }

  public static void injectCasinoConfig(LandingActivity instance, CasinoConfig casinoConfig) {
    instance.casinoConfig = casinoConfig;
  }

  /**
   * FirebasePerformanceTracker's own factory builds a new object on every get(), so whether this
   * activity shares a tracker depends on the provider handed to this injector.
   */
  public static void injectPerformanceTracker(LandingActivity instance,
      FirebasePerformanceTracker performanceTracker) {
    instance.performanceTracker = performanceTracker;
  }
}
