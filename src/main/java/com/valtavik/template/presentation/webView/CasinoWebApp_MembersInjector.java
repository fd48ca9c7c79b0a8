/*
 * Fills a CasinoWebApp's three injected fields in order: config, event bus, then the analytics
 * provider. Each provider is read once per injectMembers call. The static inject methods each
 * assign one field directly and can be called apart from injectMembers.
 */
package com.valtavik.template.presentation.webView;

import com.cylanix.android.core.FutureEventBus;
import com.valtavik.template.CasinoConfig;
import com.valtavik.template.analytics.providers.AnalyticsDataProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CasinoWebApp_MembersInjector implements MembersInjector<CasinoWebApp> {
  private final Provider<CasinoConfig> casinoConfigProvider;

  private final Provider<FutureEventBus> eventBusProvider;

  /**
   * Typed as the abstract AnalyticsDataProvider, so the object set may fan calls out to several
   * providers or be a single one, as the module's provideAnalyticsDataProvider decides.
   */
  private final Provider<AnalyticsDataProvider> analyticsDataProviderProvider;

  public CasinoWebApp_MembersInjector(
      Provider<CasinoConfig> casinoConfigProvider,
      Provider<FutureEventBus> eventBusProvider,
      Provider<AnalyticsDataProvider> analyticsDataProviderProvider) {
    this.casinoConfigProvider = casinoConfigProvider;
    this.eventBusProvider = eventBusProvider;
    this.analyticsDataProviderProvider = analyticsDataProviderProvider;
  }

  public static MembersInjector<CasinoWebApp> create(
      Provider<CasinoConfig> casinoConfigProvider,
      Provider<FutureEventBus> eventBusProvider,
      Provider<AnalyticsDataProvider> analyticsDataProviderProvider) {
    return new CasinoWebApp_MembersInjector(
        casinoConfigProvider, eventBusProvider, analyticsDataProviderProvider);
  }

  @Override
  public void injectMembers(CasinoWebApp instance) {
    injectCasinoConfig(instance, casinoConfigProvider.get());
    injectEventBus(instance, eventBusProvider.get());
    // Set last, so if an earlier provider throws, analyticsDataProvider is left unset. All three
    // fields are also unset until injection runs after construction.
    injectAnalyticsDataProvider(instance, analyticsDataProviderProvider.get());
  }

  public static void injectCasinoConfig(CasinoWebApp instance, CasinoConfig casinoConfig) {
    instance.casinoConfig = casinoConfig;
  }

  public static void injectEventBus(CasinoWebApp instance, FutureEventBus eventBus) {
    instance.eventBus = eventBus;
  }

  public static void injectAnalyticsDataProvider(CasinoWebApp instance,
      AnalyticsDataProvider analyticsDataProvider) {
    instance.analyticsDataProvider = analyticsDataProvider;
  }
}
