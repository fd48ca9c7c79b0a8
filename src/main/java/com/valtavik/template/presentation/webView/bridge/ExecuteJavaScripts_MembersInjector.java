/*
 * Sets the FutureEventBus on an ExecuteJavaScripts object from one provider per injectMembers
 * call. The static injectEventBus sets it directly without an injector.
 */
package com.valtavik.template.presentation.webView.bridge;

import com.cylanix.android.core.FutureEventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExecuteJavaScripts_MembersInjector implements MembersInjector<ExecuteJavaScripts> {
  private final Provider<FutureEventBus> eventBusProvider;

  public ExecuteJavaScripts_MembersInjector(Provider<FutureEventBus> eventBusProvider) {
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<ExecuteJavaScripts> create(
      Provider<FutureEventBus> eventBusProvider) {
    return new ExecuteJavaScripts_MembersInjector(eventBusProvider);
  }

  @Override
  public void injectMembers(ExecuteJavaScripts instance) {
    injectEventBus(instance, eventBusProvider.get());
  }

  public static void injectEventBus(ExecuteJavaScripts instance, FutureEventBus eventBus) {
    // The bus is assigned after construction, so it is not yet set inside the object's
    // constructor.
    instance.eventBus = eventBus;
  }
}
