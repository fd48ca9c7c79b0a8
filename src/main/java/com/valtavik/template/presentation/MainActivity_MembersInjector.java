/*
 * Fills a MainActivity's injected fields from eight providers, reading each one once per
 * injectMembers call. The three base fields are set through BaseActivity_MembersInjector's static
 * methods in the base class's package. The five own fields are set by the static methods here, and
 * each of those can also set its field outside injectMembers.
 */
package com.valtavik.template.presentation;

import com.cylanix.android.core.FutureEventBus;
import com.datadog.android.log.Logger;
import com.valtavik.template.CasinoConfig;
import com.valtavik.template.analytics.providers.FirebasePerformanceTracker;
import com.valtavik.template.bll.SupportedStatesManager;
import com.valtavik.template.presentation.common.base.BaseActivity_MembersInjector;
import com.valtavik.template.presentation.common.network.NetworkStatusProvider;
import com.valtavik.template.utils.AWUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * injectMembers sets the BaseActivity fields first, then MainActivity's own.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * The first three providers serve BaseActivity fields, kept here so a single injectMembers call
   * fills the base and subclass fields together.
   */
  private final Provider<NetworkStatusProvider> networkStatusProviderProvider;

  private final Provider<CasinoConfig> casinoAppConfigProvider;

  private final Provider<AWUtils> awUtilsProvider;

  /**
   * Distinct from casinoAppConfigProvider, which fills the base field casinoAppConfig. This one
   * fills MainActivity.casinoConfig, and the two fields hold whatever their own providers return.
   */
  private final Provider<CasinoConfig> casinoConfigProvider;

  private final Provider<FutureEventBus> eventBusProvider;

  private final Provider<FirebasePerformanceTracker> performanceTrackerProvider;

  private final Provider<SupportedStatesManager> supportedStatesManagerProvider;

  private final Provider<Logger> datadogLoggerProvider;

  /**
   * Eight positional arguments, two of type CasinoConfig; swapping those compiles but crosses the
   * base and own config fields.
   */
  public MainActivity_MembersInjector(
      Provider<NetworkStatusProvider> networkStatusProviderProvider,
      Provider<CasinoConfig> casinoAppConfigProvider,
      Provider<AWUtils> awUtilsProvider,
      Provider<CasinoConfig> casinoConfigProvider,
      Provider<FutureEventBus> eventBusProvider,
      Provider<FirebasePerformanceTracker> performanceTrackerProvider,
      Provider<SupportedStatesManager> supportedStatesManagerProvider,
      Provider<Logger> datadogLoggerProvider) {
    this.networkStatusProviderProvider = networkStatusProviderProvider;
    this.casinoAppConfigProvider = casinoAppConfigProvider;
    this.awUtilsProvider = awUtilsProvider;
    this.casinoConfigProvider = casinoConfigProvider;
    this.eventBusProvider = eventBusProvider;
    this.performanceTrackerProvider = performanceTrackerProvider;
    this.supportedStatesManagerProvider = supportedStatesManagerProvider;
    this.datadogLoggerProvider = datadogLoggerProvider;
  }

  /**
   * Static shorthand for the constructor that returns the MembersInjector interface type, taking
   * the same eight providers in the same order.
   */
  public static MembersInjector<MainActivity> create(
      Provider<NetworkStatusProvider> networkStatusProviderProvider,
      Provider<CasinoConfig> casinoAppConfigProvider,
      Provider<AWUtils> awUtilsProvider,
      Provider<CasinoConfig> casinoConfigProvider,
      Provider<FutureEventBus> eventBusProvider,
      Provider<FirebasePerformanceTracker> performanceTrackerProvider,
      Provider<SupportedStatesManager> supportedStatesManagerProvider,
      Provider<Logger> datadogLoggerProvider) {
    return new MainActivity_MembersInjector(
        networkStatusProviderProvider, casinoAppConfigProvider, awUtilsProvider,
        casinoConfigProvider, eventBusProvider, performanceTrackerProvider,
        supportedStatesManagerProvider, datadogLoggerProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Providers are read top to bottom. Should one throw, the fields above are already set and
    // those below keep their prior values.
    BaseActivity_MembersInjector.injectNetworkStatusProvider(instance, networkStatusProviderProvider.get());
    BaseActivity_MembersInjector.injectCasinoAppConfig(instance, casinoAppConfigProvider.get());
    BaseActivity_MembersInjector.injectAwUtils(instance, awUtilsProvider.get());
    injectCasinoConfig(instance, casinoConfigProvider.get());
    injectEventBus(instance, eventBusProvider.get());
    injectPerformanceTracker(instance, performanceTrackerProvider.get());
    injectSupportedStatesManager(instance, supportedStatesManagerProvider.get());
    injectDatadogLogger(instance, datadogLoggerProvider.get());
  }

  /**
   * Each static inject method assigns its field straight, not through a setter, so the field must
   * be visible from this package.
   */
  public static void injectCasinoConfig(MainActivity instance, CasinoConfig casinoConfig) {
    instance.casinoConfig = casinoConfig;
  }

  public static void injectEventBus(MainActivity instance, FutureEventBus eventBus) {
    instance.eventBus = eventBus;
  }

  public static void injectPerformanceTracker(MainActivity instance,
      FirebasePerformanceTracker performanceTracker) {
    instance.performanceTracker = performanceTracker;
  }

  public static void injectSupportedStatesManager(MainActivity instance,
      SupportedStatesManager supportedStatesManager) {
    instance.supportedStatesManager = supportedStatesManager;
  }

  /**
   * Named datadogLogger here, not dataDogLogger as in GamePlayActivity's injector, to match
   * MainActivity's own field name.
   */
  public static void injectDatadogLogger(MainActivity instance, Logger datadogLogger) {
    instance.datadogLogger = datadogLogger;
  }
}
