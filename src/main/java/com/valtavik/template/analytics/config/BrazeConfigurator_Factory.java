package com.valtavik.template.analytics.config;

import dagger.internal.Factory;

/**
 * Each get() builds a new configurator; DoubleCheck in the component keeps the single one.
 */
public final class BrazeConfigurator_Factory implements Factory<BrazeConfigurator> {
  @Override
  public BrazeConfigurator get() {
    return newInstance();
  }

  public static BrazeConfigurator_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BrazeConfigurator newInstance() {
    return new BrazeConfigurator();
  }

  /**
   * The holder defers creating this stateless factory until create() first runs.
   */
  private static final class InstanceHolder {
    private static final BrazeConfigurator_Factory INSTANCE = new BrazeConfigurator_Factory();
  }
}
