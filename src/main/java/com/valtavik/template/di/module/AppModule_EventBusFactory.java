/*
 * Dagger factory that gets the FutureEventBus from AppModule.eventBus() on each get(). The static
 * eventBus lets the module method be called without a factory instance. Whether calls share one
 * bus rests on the module method.
 */
package com.valtavik.template.di.module;

import com.cylanix.android.core.FutureEventBus;

import dagger.internal.Factory;

public final class AppModule_EventBusFactory implements Factory<FutureEventBus> {
  private final AppModule module;

  public AppModule_EventBusFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public FutureEventBus get() {
    return eventBus(module);
  }

  public static AppModule_EventBusFactory create(AppModule module) {
    return new AppModule_EventBusFactory(module);
  }

  public static FutureEventBus eventBus(AppModule instance) {
    return instance.eventBus();
  }
}
