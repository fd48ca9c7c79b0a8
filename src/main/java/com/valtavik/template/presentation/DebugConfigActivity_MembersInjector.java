/*
 * Sets DebugConfigActivity's casinoConfig from a CasinoConfig provider when injectMembers runs.
 * The static injectCasinoConfig writes the field alone, so a caller can set it without the
 * injector.
 */
package com.valtavik.template.presentation;

import com.valtavik.template.CasinoConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DebugConfigActivity_MembersInjector implements MembersInjector<DebugConfigActivity> {
  private final Provider<CasinoConfig> casinoConfigProvider;

  public DebugConfigActivity_MembersInjector(Provider<CasinoConfig> casinoConfigProvider) {
    this.casinoConfigProvider = casinoConfigProvider;
  }

  public static MembersInjector<DebugConfigActivity> create(
      Provider<CasinoConfig> casinoConfigProvider) {
    return new DebugConfigActivity_MembersInjector(casinoConfigProvider);
  }

  @Override
  public void injectMembers(DebugConfigActivity instance) {
    // The provider is read on every injection, so each activity gets whatever it returns at that
    // moment.
    injectCasinoConfig(instance, casinoConfigProvider.get());
  }

  public static void injectCasinoConfig(DebugConfigActivity instance, CasinoConfig casinoConfig) {
    instance.casinoConfig = casinoConfig;
  }
}
