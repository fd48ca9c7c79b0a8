/*
 * Sets a DialogSetCookie's casinoConfig and cookieManager, in that order, reading each provider
 * once per injectMembers call. The static inject methods assign one field each and can be used
 * without an injector instance.
 */
package com.valtavik.template.presentation.common.dialog;

import com.valtavik.template.CasinoConfig;
import com.valtavik.template.presentation.webView.storage.CasinoCookieManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DialogSetCookie_MembersInjector implements MembersInjector<DialogSetCookie> {
  private final Provider<CasinoConfig> casinoConfigProvider;

  private final Provider<CasinoCookieManager> cookieManagerProvider;

  public DialogSetCookie_MembersInjector(
      Provider<CasinoConfig> casinoConfigProvider,
      Provider<CasinoCookieManager> cookieManagerProvider) {
    this.casinoConfigProvider = casinoConfigProvider;
    this.cookieManagerProvider = cookieManagerProvider;
  }

  public static MembersInjector<DialogSetCookie> create(
      Provider<CasinoConfig> casinoConfigProvider,
      Provider<CasinoCookieManager> cookieManagerProvider) {
    return new DialogSetCookie_MembersInjector(casinoConfigProvider, cookieManagerProvider);
  }

  @Override
  public void injectMembers(DialogSetCookie instance) {
    injectCasinoConfig(instance, casinoConfigProvider.get());
    // CasinoCookieManager's own factory builds a new one on each get(), so the dialog shares a
    // manager only if the component passes a provider that reuses one.
    injectCookieManager(instance, cookieManagerProvider.get());
  }

  public static void injectCasinoConfig(DialogSetCookie instance, CasinoConfig casinoConfig) {
    instance.casinoConfig = casinoConfig;
  }

  /**
   * Overwrites any earlier manager on the dialog.
   */
  public static void injectCookieManager(DialogSetCookie instance,
      CasinoCookieManager cookieManager) {
    instance.cookieManager = cookieManager;
  }
}
