/*
 * Dagger factory for the Datadog Logger. Each get() reads the Application from applicationProvider
 * and lets AppModule.provideDataDogLogger build or return the logger from it. The static helpers
 * do the same wiring without a factory object.
 */
package com.valtavik.template.di.module;

import android.app.Application;

import com.datadog.android.log.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppModule_ProvideDataDogLoggerFactory implements Factory<Logger> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public AppModule_ProvideDataDogLoggerFactory(AppModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Logger get() {
    // Nothing is cached here. Whether callers share one logger rests on the module method or on
    // how the component wraps this factory.
    return provideDataDogLogger(module, applicationProvider.get());
  }

  public static AppModule_ProvideDataDogLoggerFactory create(AppModule module,
      Provider<Application> applicationProvider) {
    return new AppModule_ProvideDataDogLoggerFactory(module, applicationProvider);
  }

  public static Logger provideDataDogLogger(AppModule instance, Application application) {
    return instance.provideDataDogLogger(application);
  }
}
