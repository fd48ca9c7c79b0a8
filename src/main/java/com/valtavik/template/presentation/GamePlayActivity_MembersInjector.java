/*
 * Fills a GamePlayActivity's injected fields from seven providers, reading each one once per
 * injectMembers call. The three base fields go through BaseActivity_MembersInjector's static
 * methods in the base class's package. The four own fields are written by the static methods here,
 * which can also set a single field apart from injectMembers.
 */
package com.valtavik.template.presentation;

import com.cylanix.android.core.FutureEventBus;
import com.datadog.android.log.Logger;
import com.valtavik.template.CasinoConfig;
import com.valtavik.template.analytics.providers.FirebasePerformanceTracker;
import com.valtavik.template.presentation.common.base.BaseActivity_MembersInjector;
import com.valtavik.template.presentation.common.network.NetworkStatusProvider;
import com.valtavik.template.utils.AWUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * injectMembers sets the BaseActivity fields first, then GamePlayActivity's own.
 */
public final class GamePlayActivity_MembersInjector implements MembersInjector<GamePlayActivity> {
  /**
   * The first three providers serve BaseActivity fields; holding them here lets one call fill the
   * whole activity.
   */
  private final Provider<NetworkStatusProvider> networkStatusProviderProvider;

  private final Provider<CasinoConfig> casinoAppConfigProvider;

  private final Provider<AWUtils> awUtilsProvider;

  /**
   * Separate from casinoAppConfigProvider. This one fills GamePlayActivity.casinoConfig and the
   * other fills the base field casinoAppConfig, so each field holds what its own provider returns.
   */
  private final Provider<CasinoConfig> casinoConfigProvider;

  private final Provider<FutureEventBus> eventBusProvider;

  private final Provider<FirebasePerformanceTracker> performanceTrackerProvider;

  private final Provider<Logger> dataDogLoggerProvider;

  /**
   * Arguments are positional and two share the type CasinoConfig, so swapping them compiles yet
   * fills the wrong fields.
   */
  public GamePlayActivity_MembersInjector(
      Provider<NetworkStatusProvider> networkStatusProviderProvider,
      Provider<CasinoConfig> casinoAppConfigProvider,
      Provider<AWUtils> awUtilsProvider,
      Provider<CasinoConfig> casinoConfigProvider,
      Provider<FutureEventBus> eventBusProvider,
      Provider<FirebasePerformanceTracker> performanceTrackerProvider,
      Provider<Logger> dataDogLoggerProvider) {
    this.networkStatusProviderProvider = networkStatusProviderProvider;
    this.casinoAppConfigProvider = casinoAppConfigProvider;
    this.awUtilsProvider = awUtilsProvider;
    this.casinoConfigProvider = casinoConfigProvider;
    this.eventBusProvider = eventBusProvider;
    this.performanceTrackerProvider = performanceTrackerProvider;
    this.dataDogLoggerProvider = dataDogLoggerProvider;
  }

  /**
   * Static shorthand for the constructor, typed as the MembersInjector interface.
   */
  public static MembersInjector<GamePlayActivity> create(
      Provider<NetworkStatusProvider> networkStatusProviderProvider,
      Provider<CasinoConfig> casinoAppConfigProvider,
      Provider<AWUtils> awUtilsProvider,
      Provider<CasinoConfig> casinoConfigProvider,
      Provider<FutureEventBus> eventBusProvider,
      Provider<FirebasePerformanceTracker> performanceTrackerProvider,
      Provider<Logger> dataDogLoggerProvider) {
    return new GamePlayActivity_MembersInjector(
        networkStatusProviderProvider, casinoAppConfigProvider, awUtilsProvider,
        casinoConfigProvider, eventBusProvider, performanceTrackerProvider, dataDogLoggerProvider);
  }

  @Override
  public void injectMembers(GamePlayActivity instance) {
    // Providers are read in this order. If one throws, the fields before it are set and the rest
    // stay as they were.
    BaseActivity_MembersInjector.injectNetworkStatusProvider(instance, networkStatusProviderProvider.get());
    BaseActivity_MembersInjector.injectCasinoAppConfig(instance, casinoAppConfigProvider.get());
    BaseActivity_MembersInjector.injectAwUtils(instance, awUtilsProvider.get());
    injectCasinoConfig(instance, casinoConfigProvider.get());
    injectEventBus(instance, eventBusProvider.get());
    injectPerformanceTracker(instance, performanceTrackerProvider.get());
    injectDataDogLogger(instance, dataDogLoggerProvider.get());
  }

  /**
   * Assigns the field directly rather than through a setter, so the field must be visible from
   * this package.
   */
  public static void injectCasinoConfig(GamePlayActivity instance, CasinoConfig casinoConfig) {
    instance.casinoConfig = casinoConfig;
  }

  public static void injectEventBus(GamePlayActivity instance, FutureEventBus eventBus) {
    instance.eventBus = eventBus;
  }

  public static void injectPerformanceTracker(GamePlayActivity instance,
      FirebasePerformanceTracker performanceTracker) {
    instance.performanceTracker = performanceTracker;
  }

  /**
   * Logger is Datadog's log Logger, the type AppModule_ProvideDataDogLoggerFactory supplies.
   */
  public static void injectDataDogLogger(GamePlayActivity instance, Logger dataDogLogger) {
    instance.dataDogLogger = dataDogLogger;
  }
}
