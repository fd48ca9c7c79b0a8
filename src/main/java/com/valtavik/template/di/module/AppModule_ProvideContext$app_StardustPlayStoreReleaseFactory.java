/*
 * Dagger factory for the Context binding. get() reads the Application from applicationProvider and
 * passes it, with the held AppModule, to the module's context method. create and the static method
 * mirror the constructor and get() for callers that hold their own module or Application.
 */
package com.valtavik.template.di.module;

import android.app.Application;
import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * provideContext is internal in Kotlin, so its JVM name carries the module name suffix.
 */
public final class AppModule_ProvideContext$app_StardustPlayStoreReleaseFactory implements Factory<Context> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public AppModule_ProvideContext$app_StardustPlayStoreReleaseFactory(AppModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Context get() {
    // The Application is fetched on each call, so this factory holds no Context between calls.
    return provideContext$app_StardustPlayStoreRelease(module, applicationProvider.get());
  }

  public static AppModule_ProvideContext$app_StardustPlayStoreReleaseFactory create(
      AppModule module, Provider<Application> applicationProvider) {
    return new AppModule_ProvideContext$app_StardustPlayStoreReleaseFactory(module, applicationProvider);
  }

  public static Context provideContext$app_StardustPlayStoreRelease(AppModule instance,
      Application application) {
    return instance.provideContext$app_StardustPlayStoreRelease(application);
  }
}
