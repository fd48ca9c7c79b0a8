/*
 * Wires the app's object graph. It builds one provider for each shared dependency, then fills the
 * fields of app classes such as activities, the web view wrapper, a broadcast receiver and a
 * dialog when inject is called on them. Builder.build passes the Application and a new AppModule
 * to the constructor, whose initialize call sets every provider field before any inject method can
 * run. Shared dependencies are wrapped in DoubleCheck, so each yields one instance per component,
 * while the other helpers are created new at each injection. Most inject methods forward to a
 * private helper that calls the matching MembersInjector setters one by one.
 */
package com.valtavik.template.di.component;

import android.app.Application;
import android.content.Context;

import com.valtavik.template.AppboyBroadcastReceiver;
import com.valtavik.template.AppboyBroadcastReceiver_MembersInjector;
import com.valtavik.template.CasinoApp;
import com.valtavik.template.CasinoApp_MembersInjector;
import com.valtavik.template.CasinoConfig;
import com.valtavik.template.CasinoConfig_Factory;
import com.valtavik.template.analytics.config.AnalyticsConfigurator;
import com.valtavik.template.analytics.config.AppsFlyerConfigurator;
import com.valtavik.template.analytics.config.AppsFlyerConfigurator_Factory;
import com.valtavik.template.analytics.config.BrazeConfigurator;
import com.valtavik.template.analytics.config.BrazeConfigurator_Factory;
import com.valtavik.template.analytics.providers.AnalyticsDataProvider;
import com.valtavik.template.analytics.providers.FirebasePerformanceTracker;
import com.valtavik.template.analytics.providers.FirebasePerformanceTracker_Factory;
import com.valtavik.template.bll.SupportedStatesManager;
import com.valtavik.template.bll.geocomply.GeoComplyListener;
import com.valtavik.template.bll.geocomply.GeoComplyListener_MembersInjector;
import com.valtavik.template.bll.update.AppUpdatesPresenterImpl;
import com.valtavik.template.di.module.AppModule;
import com.valtavik.template.di.module.AppModule_EventBusFactory;
import com.valtavik.template.di.module.AppModule_ProvideAnalyticsDataProviderFactory;
import com.valtavik.template.di.module.AppModule_ProvideContext$app_StardustPlayStoreReleaseFactory;
import com.valtavik.template.di.module.AppModule_ProvideDataDogLoggerFactory;
import com.valtavik.template.presentation.DebugConfigActivity;
import com.valtavik.template.presentation.DebugConfigActivity_MembersInjector;
import com.valtavik.template.presentation.GamePlayActivity;
import com.valtavik.template.presentation.GamePlayActivity_MembersInjector;
import com.valtavik.template.presentation.LandingActivity;
import com.valtavik.template.presentation.LandingActivity_MembersInjector;
import com.valtavik.template.presentation.MainActivity;
import com.valtavik.template.presentation.MainActivity_MembersInjector;
import com.valtavik.template.presentation.common.base.BaseActivity_MembersInjector;
import com.valtavik.template.presentation.common.dialog.DialogSetCookie;
import com.valtavik.template.presentation.common.dialog.DialogSetCookie_MembersInjector;
import com.valtavik.template.presentation.common.network.NetworkStatusProvider;
import com.valtavik.template.presentation.webView.CasinoWebApp;
import com.valtavik.template.presentation.webView.CasinoWebAppInterface;
import com.valtavik.template.presentation.webView.CasinoWebAppInterface_MembersInjector;
import com.valtavik.template.presentation.webView.CasinoWebApp_MembersInjector;
import com.valtavik.template.presentation.webView.bridge.ExecuteJavaScripts;
import com.valtavik.template.presentation.webView.bridge.ExecuteJavaScripts_MembersInjector;
import com.valtavik.template.presentation.webView.storage.CasinoCookieManager;
import com.valtavik.template.presentation.webView.storage.CasinoCookieManager_Factory;
import com.valtavik.template.utils.AWUtils;
import com.datadog.android.log.Logger;
import com.cylanix.android.core.FutureEventBus;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
  /**
   * This is the only provider not wrapped in DoubleCheck. It hands back the Application given to
   * the builder and feeds the context and logger providers.
   */
  private Provider<Application> applicationProvider;

  private Provider<Context> provideContext$app_StardustPlayStoreReleaseProvider;

  private Provider<AnalyticsDataProvider> provideAnalyticsDataProvider;

  private Provider<BrazeConfigurator> brazeConfiguratorProvider;

  private Provider<AppsFlyerConfigurator> appsFlyerConfiguratorProvider;

  private Provider<CasinoConfig> casinoConfigProvider;

  private Provider<FirebasePerformanceTracker> firebasePerformanceTrackerProvider;

  private Provider<FutureEventBus> eventBusProvider;

  private Provider<Logger> provideDataDogLoggerProvider;

  private final DaggerAppComponent appComponent = this;

  /**
   * The constructor is private and is only called from build(), so every provider below exists
   * before the component is returned.
   */
  private DaggerAppComponent(AppModule appModuleParam, Application applicationParam) {

    initialize(appModuleParam, applicationParam);

  }

  /**
   * Entry point for creating the component; the returned builder needs application() to be called
   * before build().
   */
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * A new AnalyticsConfigurator is built on every call, but its Braze and AppsFlyer configurators
   * come from cached providers, so every AnalyticsConfigurator shares the same two objects.
   */
  private AnalyticsConfigurator analyticsConfigurator() {
    return new AnalyticsConfigurator(brazeConfiguratorProvider.get(), appsFlyerConfiguratorProvider.get());
  }

  private void initialize(final AppModule appModuleParam, final Application applicationParam) {
    // The nested assignments run innermost first: applicationProvider, then the context provider,
    // then the analytics provider. Later lines read the context and application providers, so this
    // line must stay first, or CasinoConfig and the logger would be wired to null providers.
    // DoubleCheck defers each factory until its first get(), so nothing is built here yet.
    this.provideAnalyticsDataProvider = DoubleCheck.provider(AppModule_ProvideAnalyticsDataProviderFactory.create(appModuleParam, provideContext$app_StardustPlayStoreReleaseProvider = DoubleCheck.provider(AppModule_ProvideContext$app_StardustPlayStoreReleaseFactory.create(appModuleParam, applicationProvider = InstanceFactory.create(applicationParam)))));
    this.brazeConfiguratorProvider = DoubleCheck.provider(BrazeConfigurator_Factory.create());
    this.appsFlyerConfiguratorProvider = DoubleCheck.provider(AppsFlyerConfigurator_Factory.create());
    // CasinoConfig depends on the Context provider set above and on a cookie manager factory.
    // DoubleCheck caches the result, so every class injected below receives the same CasinoConfig.
    this.casinoConfigProvider = DoubleCheck.provider(CasinoConfig_Factory.create(provideContext$app_StardustPlayStoreReleaseProvider, CasinoCookieManager_Factory.create()));
    this.firebasePerformanceTrackerProvider = DoubleCheck.provider(FirebasePerformanceTracker_Factory.create());
    this.eventBusProvider = DoubleCheck.provider(AppModule_EventBusFactory.create(appModuleParam));
    // Passes the raw applicationProvider rather than the Context provider, so the logger factory
    // receives the Application object itself.
    this.provideDataDogLoggerProvider = DoubleCheck.provider(AppModule_ProvideDataDogLoggerFactory.create(appModuleParam, applicationProvider));
  }

  @Override
  public void inject(CasinoApp app) {
    injectCasinoApp(app);
  }

  @Override
  public void inject(LandingActivity activity) {
    injectLandingActivity(activity);
  }

  @Override
  public void inject(GamePlayActivity activity) {
    injectGamePlayActivity(activity);
  }

  @Override
  public void inject(MainActivity activity) {
    injectMainActivity(activity);
  }

  @Override
  public void inject(CasinoWebApp webApp) {
    injectCasinoWebApp(webApp);
  }

  @Override
  public void inject(GeoComplyListener listener) {
    injectGeoComplyListener(listener);
  }

  @Override
  public void inject(CasinoWebAppInterface webAppInterface) {
    injectCasinoWebAppInterface(webAppInterface);
  }

  @Override
  public void inject(AppboyBroadcastReceiver receiver) {
    injectAppboyBroadcastReceiver(receiver);
  }

  @Override
  public void inject(DebugConfigActivity activity) {
    injectDebugConfigActivity(activity);
  }

  @Override
  public void inject(ExecuteJavaScripts executeJavaScripts) {
    injectExecuteJavaScripts(executeJavaScripts);
  }

  @Override
  public void inject(DialogSetCookie dialog) {
    injectDialogSetCookie(dialog);
  }

  /**
   * The app receives the cached analytics data provider and a newly built AnalyticsConfigurator;
   * the helper returns the same instance it was given.
   */
  private CasinoApp injectCasinoApp(CasinoApp instance) {
    CasinoApp_MembersInjector.injectAnalyticsDataProvider(instance, provideAnalyticsDataProvider.get());
    CasinoApp_MembersInjector.injectAnalyticsConfigurator(instance, analyticsConfigurator());
    return instance;
  }

  private LandingActivity injectLandingActivity(LandingActivity instance) {
    // Unlike GamePlayActivity and MainActivity, no BaseActivity setters run here, only the cached
    // config and tracker.
    LandingActivity_MembersInjector.injectCasinoConfig(instance, casinoConfigProvider.get());
    LandingActivity_MembersInjector.injectPerformanceTracker(instance, firebasePerformanceTrackerProvider.get());
    return instance;
  }

  private GamePlayActivity injectGamePlayActivity(GamePlayActivity instance) {
    // The base class fields are set before the GamePlayActivity ones. NetworkStatusProvider and
    // AWUtils are created new for this activity rather than shared.
    BaseActivity_MembersInjector.injectNetworkStatusProvider(instance, new NetworkStatusProvider());
    BaseActivity_MembersInjector.injectCasinoAppConfig(instance, casinoConfigProvider.get());
    BaseActivity_MembersInjector.injectAwUtils(instance, new AWUtils());
    // This returns the same cached CasinoConfig already set through the base class setter, so both
    // fields point to one object.
    GamePlayActivity_MembersInjector.injectCasinoConfig(instance, casinoConfigProvider.get());
    GamePlayActivity_MembersInjector.injectEventBus(instance, eventBusProvider.get());
    GamePlayActivity_MembersInjector.injectPerformanceTracker(instance, firebasePerformanceTrackerProvider.get());
    GamePlayActivity_MembersInjector.injectDataDogLogger(instance, provideDataDogLoggerProvider.get());
    return instance;
  }

  private MainActivity injectMainActivity(MainActivity instance) {
    // Same base class step as for GamePlayActivity: a fresh NetworkStatusProvider and AWUtils,
    // plus the shared CasinoConfig.
    BaseActivity_MembersInjector.injectNetworkStatusProvider(instance, new NetworkStatusProvider());
    BaseActivity_MembersInjector.injectCasinoAppConfig(instance, casinoConfigProvider.get());
    BaseActivity_MembersInjector.injectAwUtils(instance, new AWUtils());
    MainActivity_MembersInjector.injectCasinoConfig(instance, casinoConfigProvider.get());
    MainActivity_MembersInjector.injectEventBus(instance, eventBusProvider.get());
    MainActivity_MembersInjector.injectPerformanceTracker(instance, firebasePerformanceTrackerProvider.get());
    // Each MainActivity injection gets its own SupportedStatesManager, built directly instead of
    // through a cached provider.
    MainActivity_MembersInjector.injectSupportedStatesManager(instance, new SupportedStatesManager());
    MainActivity_MembersInjector.injectDatadogLogger(instance, provideDataDogLoggerProvider.get());
    return instance;
  }

  private CasinoWebApp injectCasinoWebApp(CasinoWebApp instance) {
    // The web view wrapper gets the same config, event bus and analytics data provider objects as
    // the activities, because all three providers are cached.
    CasinoWebApp_MembersInjector.injectCasinoConfig(instance, casinoConfigProvider.get());
    CasinoWebApp_MembersInjector.injectEventBus(instance, eventBusProvider.get());
    CasinoWebApp_MembersInjector.injectAnalyticsDataProvider(instance, provideAnalyticsDataProvider.get());
    return instance;
  }

  private GeoComplyListener injectGeoComplyListener(GeoComplyListener instance) {
    // Matches GeoComplyListener_MembersInjector.injectMembers, but passes this component's cached
    // tracker and config instead of going through separate providers.
    GeoComplyListener_MembersInjector.injectPerformanceTracker(instance, firebasePerformanceTrackerProvider.get());
    GeoComplyListener_MembersInjector.injectCasinoConfig(instance, casinoConfigProvider.get());
    return instance;
  }

  private CasinoWebAppInterface injectCasinoWebAppInterface(CasinoWebAppInterface instance) {
    CasinoWebAppInterface_MembersInjector.injectPerformanceTracker(instance, firebasePerformanceTrackerProvider.get());
    return instance;
  }

  private AppboyBroadcastReceiver injectAppboyBroadcastReceiver(AppboyBroadcastReceiver instance) {
    AppboyBroadcastReceiver_MembersInjector.injectCasinoConfig(instance, casinoConfigProvider.get());
    return instance;
  }

  private DebugConfigActivity injectDebugConfigActivity(DebugConfigActivity instance) {
    DebugConfigActivity_MembersInjector.injectCasinoConfig(instance, casinoConfigProvider.get());
    return instance;
  }

  private ExecuteJavaScripts injectExecuteJavaScripts(ExecuteJavaScripts instance) {
    // Only the event bus is set, so script execution shares the bus instance held by MainActivity,
    // GamePlayActivity and CasinoWebApp.
    ExecuteJavaScripts_MembersInjector.injectEventBus(instance, eventBusProvider.get());
    return instance;
  }

  private DialogSetCookie injectDialogSetCookie(DialogSetCookie instance) {
    DialogSetCookie_MembersInjector.injectCasinoConfig(instance, casinoConfigProvider.get());
    // The cookie manager is built here for each dialog and is not supplied by any cached provider.
    DialogSetCookie_MembersInjector.injectCookieManager(instance, new CasinoCookieManager());
    return instance;
  }

  @Override
  public void inject(AppUpdatesPresenterImpl presenter) {
  }

  /**
   * Holds the Application until build. Calling build without application() makes
   * checkBuilderRequirement throw.
   */
  private static final class Builder implements AppComponent.Builder {
    private Application application;

    @Override
    public Builder application(Application applicationParam) {
      // A null Application is rejected here at once with a NullPointerException, rather than later
      // at build time.
      this.application = Preconditions.checkNotNull(applicationParam);
      return this;
    }

    @Override
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(application, Application.class);
      // Every build call makes a new AppModule and a new component, so the DoubleCheck singletons
      // are per component, not per process.
      return new DaggerAppComponent(new AppModule(), application);
    }
  }
}
