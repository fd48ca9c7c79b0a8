package com.valtavik.template.analytics.config;

import dagger.internal.Factory;

/**
 * Each get() builds a new configurator; DoubleCheck in the component keeps the single one.
 */
public final class AppsFlyerConfigurator_Factory implements Factory<AppsFlyerConfigurator> {
  @Override
  public AppsFlyerConfigurator get() {
    return newInstance();
  }

  public static AppsFlyerConfigurator_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AppsFlyerConfigurator newInstance() {
    return new AppsFlyerConfigurator();
  }

  /**
   * The holder defers creating this stateless factory until create() first runs.
   */
  private static final class InstanceHolder {
    private static final AppsFlyerConfigurator_Factory INSTANCE = new AppsFlyerConfigurator_Factory();
  }
}
