/*
 * Dagger factory for CasinoConfig, built from a Context and a CasinoCookieManager supplied by
 * their providers.
 */
package com.valtavik.template;

import android.content.Context;

import com.valtavik.template.presentation.webView.storage.CasinoCookieManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new CasinoConfig on each get(); the component wraps this factory in DoubleCheck to keep
 * one.
 */
public final class CasinoConfig_Factory implements Factory<CasinoConfig> {
  private final Provider<Context> contextProvider;

  private final Provider<CasinoCookieManager> casinoCookieManagerProvider;

  public CasinoConfig_Factory(Provider<Context> contextProvider,
      Provider<CasinoCookieManager> casinoCookieManagerProvider) {
    this.contextProvider = contextProvider;
    this.casinoCookieManagerProvider = casinoCookieManagerProvider;
  }

  @Override
  public CasinoConfig get() {
    // Both dependencies are fetched from their providers on every call, Context first.
    return newInstance(contextProvider.get(), casinoCookieManagerProvider.get());
  }

  /**
   * create only stores the two providers and fetches nothing until get() runs.
   */
  public static CasinoConfig_Factory create(Provider<Context> contextProvider,
      Provider<CasinoCookieManager> casinoCookieManagerProvider) {
    return new CasinoConfig_Factory(contextProvider, casinoCookieManagerProvider);
  }

  /**
   * Builds directly from values already at hand, without going through the providers.
   */
  public static CasinoConfig newInstance(Context context, CasinoCookieManager casinoCookieManager) {
    return new CasinoConfig(context, casinoCookieManager);
  }
}
