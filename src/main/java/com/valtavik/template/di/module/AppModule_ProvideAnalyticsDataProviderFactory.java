/*
 * Dagger factory for the AnalyticsDataProvider binding. get() pulls a Context from contextProvider
 * and hands it, with the held AppModule, to the module's provideAnalyticsDataProvider. The static
 * create and provideAnalyticsDataProvider let the binding be wired or called without writing the
 * constructor call.
 */
package com.valtavik.template.di.module;

import android.content.Context;

import com.valtavik.template.analytics.providers.AnalyticsDataProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppModule_ProvideAnalyticsDataProviderFactory implements Factory<AnalyticsDataProvider> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideAnalyticsDataProviderFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AnalyticsDataProvider get() {
    // The Context is looked up on every get(), not once at construction, so the Context provider
    // is not read until the first request.
    return provideAnalyticsDataProvider(module, contextProvider.get());
  }

  public static AppModule_ProvideAnalyticsDataProviderFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideAnalyticsDataProviderFactory(module, contextProvider);
  }

  public static AnalyticsDataProvider provideAnalyticsDataProvider(AppModule instance,
      Context context) {
    return instance.provideAnalyticsDataProvider(context);
  }
}
