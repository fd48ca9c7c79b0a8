/*
 * Dagger members injector for CasinoApp. It writes an analytics data provider and an analytics
 * configurator into the app's lateinit fields. Both fields are lateinit, so reading either one
 * before injection throws. Each value comes from its own provider at the moment injectMembers
 * runs.
 */
package com.valtavik.template;

import com.valtavik.template.analytics.config.AnalyticsConfigurator;
import com.valtavik.template.analytics.providers.AnalyticsDataProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CasinoApp_MembersInjector implements MembersInjector<CasinoApp> {
  private final Provider<AnalyticsDataProvider> analyticsDataProviderProvider;

  private final Provider<AnalyticsConfigurator> analyticsConfiguratorProvider;

  public CasinoApp_MembersInjector(
      Provider<AnalyticsDataProvider> analyticsDataProviderProvider,
      Provider<AnalyticsConfigurator> analyticsConfiguratorProvider) {
    this.analyticsDataProviderProvider = analyticsDataProviderProvider;
    this.analyticsConfiguratorProvider = analyticsConfiguratorProvider;
  }

  public static MembersInjector<CasinoApp> create(
      Provider<AnalyticsDataProvider> analyticsDataProviderProvider,
      Provider<AnalyticsConfigurator> analyticsConfiguratorProvider) {
    return new CasinoApp_MembersInjector(
        analyticsDataProviderProvider, analyticsConfiguratorProvider);
  }

  @Override
  public void injectMembers(CasinoApp instance) {
    // The data provider is fetched and set first, then the configurator. Each get() may build a
    // new instance or return a kept one, depending on the provider's scope.
    injectAnalyticsDataProvider(instance, analyticsDataProviderProvider.get());
    injectAnalyticsConfigurator(instance, analyticsConfiguratorProvider.get());
  }

  /**
   * The static setters let the component assign a field without holding an instance of this
   * injector.
   */
  public static void injectAnalyticsDataProvider(CasinoApp instance,
      AnalyticsDataProvider analyticsDataProvider) {
    instance.analyticsDataProvider = analyticsDataProvider;
  }

  public static void injectAnalyticsConfigurator(CasinoApp instance,
      AnalyticsConfigurator analyticsConfigurator) {
    instance.analyticsConfigurator = analyticsConfigurator;
  }
}
