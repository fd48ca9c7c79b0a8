/*
 * Supplies SupportedStatesManager objects through Dagger's Factory interface. Each get() call
 * builds a new manager, while every caller of create() shares one factory object.
 */
package com.valtavik.template.bll;

import dagger.internal.Factory;

public final class SupportedStatesManager_Factory implements Factory<SupportedStatesManager> {
  @Override
  public SupportedStatesManager get() {
    return newInstance();
  }

  public static SupportedStatesManager_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SupportedStatesManager newInstance() {
    return new SupportedStatesManager();
  }

  /**
   * The holder class creates the shared factory only when create() first reads INSTANCE.
   */
  private static final class InstanceHolder {
    private static final SupportedStatesManager_Factory INSTANCE = new SupportedStatesManager_Factory();
  }
}
