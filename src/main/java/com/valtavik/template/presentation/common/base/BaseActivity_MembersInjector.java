/*
 * Fills a BaseActivity's three injected fields in the order network status, app config, then
 * AWUtils, reading each provider once per injectMembers call. The public static inject methods
 * each set one field, which lets injectors in other packages set these fields from outside this
 * package.
 */
package com.valtavik.template.presentation.common.base;

import com.valtavik.template.CasinoConfig;
import com.valtavik.template.presentation.common.network.NetworkStatusProvider;
import com.valtavik.template.utils.AWUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Also used by the subclasses' injectors and by the component to set the base fields of
 * GamePlayActivity and MainActivity.
 */
public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<NetworkStatusProvider> networkStatusProviderProvider;

  private final Provider<CasinoConfig> casinoAppConfigProvider;

  private final Provider<AWUtils> awUtilsProvider;

  public BaseActivity_MembersInjector(
      Provider<NetworkStatusProvider> networkStatusProviderProvider,
      Provider<CasinoConfig> casinoAppConfigProvider,
      Provider<AWUtils> awUtilsProvider) {
    this.networkStatusProviderProvider = networkStatusProviderProvider;
    this.casinoAppConfigProvider = casinoAppConfigProvider;
    this.awUtilsProvider = awUtilsProvider;
  }

  public static MembersInjector<BaseActivity> create(
      Provider<NetworkStatusProvider> networkStatusProviderProvider,
      Provider<CasinoConfig> casinoAppConfigProvider,
      Provider<AWUtils> awUtilsProvider) {
    return new BaseActivity_MembersInjector(
        networkStatusProviderProvider, casinoAppConfigProvider, awUtilsProvider);
  }

  /**
   * Injects only the base fields. A subclass instance gets its own fields from that subclass's
   * injector instead.
   */
  @Override
  public void injectMembers(BaseActivity instance) {
    injectNetworkStatusProvider(instance, networkStatusProviderProvider.get());
    injectCasinoAppConfig(instance, casinoAppConfigProvider.get());
    injectAwUtils(instance, awUtilsProvider.get());
  }

  /**
   * Direct field assignment with no check, so injecting twice simply overwrites the earlier value.
   */
  public static void injectNetworkStatusProvider(BaseActivity instance,
      NetworkStatusProvider networkStatusProvider) {
    instance.networkStatusProvider = networkStatusProvider;
  }

  /**
   * Takes casinoAppConfig, the base field, which is separate from the casinoConfig fields that
   * subclasses declare.
   */
  public static void injectCasinoAppConfig(BaseActivity instance, CasinoConfig casinoAppConfig) {
    instance.casinoAppConfig = casinoAppConfig;
  }

  public static void injectAwUtils(BaseActivity instance, AWUtils awUtils) {
    instance.awUtils = awUtils;
  }
}
