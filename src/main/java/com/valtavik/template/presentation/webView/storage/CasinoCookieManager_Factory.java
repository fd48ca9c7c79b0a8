/*
 * Dagger factory for CasinoCookieManager: create() returns one shared factory held in
 * InstanceHolder, and get() delegates to newInstance(), which calls the no-argument constructor.
 */
package com.valtavik.template.presentation.webView.storage;

import dagger.internal.Factory;

/**
 * Each get() builds a new cookie manager; no instance is cached.
 */
public final class CasinoCookieManager_Factory implements Factory<CasinoCookieManager> {
  @Override
  public CasinoCookieManager get() {
    return newInstance();
  }

  public static CasinoCookieManager_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CasinoCookieManager newInstance() {
    return new CasinoCookieManager();
  }

  /**
   * The JVM initializes this holder on first use by create(), once and without locking.
   */
  private static final class InstanceHolder {
    private static final CasinoCookieManager_Factory INSTANCE = new CasinoCookieManager_Factory();
  }
}
