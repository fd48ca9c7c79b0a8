/*
 * Dagger members injector that sets the receiver's casinoConfig field. injectMembers calls the
 * provider's get() once per injection, so whether receivers share one config depends on how the
 * component scopes that provider. The static injectCasinoConfig lets a given value be assigned
 * directly.
 */
package com.valtavik.template;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppboyBroadcastReceiver_MembersInjector implements MembersInjector<AppboyBroadcastReceiver> {
  private final Provider<CasinoConfig> casinoConfigProvider;

  public AppboyBroadcastReceiver_MembersInjector(Provider<CasinoConfig> casinoConfigProvider) {
    this.casinoConfigProvider = casinoConfigProvider;
  }

  public static MembersInjector<AppboyBroadcastReceiver> create(
      Provider<CasinoConfig> casinoConfigProvider) {
    return new AppboyBroadcastReceiver_MembersInjector(casinoConfigProvider);
  }

  @Override
  public void injectMembers(AppboyBroadcastReceiver instance) {
    injectCasinoConfig(instance, casinoConfigProvider.get());
  }

  public static void injectCasinoConfig(AppboyBroadcastReceiver instance,
      CasinoConfig casinoConfig) {
    instance.casinoConfig = casinoConfig;
  }
}
