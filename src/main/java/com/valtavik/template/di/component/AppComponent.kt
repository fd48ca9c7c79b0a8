/*
 * Declares the app-wide singleton Dagger graph built from AppModule. Callers build it through the
 * Builder, passing the Application first, then call the inject overload for their type so Dagger
 * fills that object's injected members; singleton-scoped providers give one instance per
 * component.
 */
package com.valtavik.template.di.component

import android.app.Application
import com.valtavik.template.AppboyBroadcastReceiver
import com.valtavik.template.CasinoApp
import com.valtavik.template.bll.geocomply.GeoComplyListener
import com.valtavik.template.bll.update.AppUpdatesPresenterImpl
import com.valtavik.template.di.module.AppModule
import com.valtavik.template.presentation.DebugConfigActivity
import com.valtavik.template.presentation.GamePlayActivity
import com.valtavik.template.presentation.LandingActivity
import com.valtavik.template.presentation.MainActivity
import com.valtavik.template.presentation.common.dialog.DialogSetCookie
import com.valtavik.template.presentation.webView.CasinoWebApp
import com.valtavik.template.presentation.webView.CasinoWebAppInterface
import com.valtavik.template.presentation.webView.bridge.ExecuteJavaScripts
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [AppModule::class])
interface AppComponent {
    @Component.Builder
    interface Builder {
        /**
         * Puts the given Application into the graph, so AppModule can turn it into the Context it
         * provides.
         */
        @BindsInstance
        fun application(application: Application): AppComponent.Builder

        fun build(): AppComponent
    }

    /**
     * Dagger picks an overload by the argument's declared type, so a subclass needs its own
     * overload to have its own members injected.
     */
    fun inject(app: CasinoApp)
    fun inject(activity: LandingActivity)
    fun inject(activity: MainActivity)
    fun inject(activity: GamePlayActivity)
    fun inject(listener: GeoComplyListener)
    fun inject(webApp: CasinoWebApp)
    fun inject(webAppInterface: CasinoWebAppInterface)
    fun inject(broadcastReceiver: AppboyBroadcastReceiver)
    fun inject(activity: DebugConfigActivity)
    fun inject(dialog: DialogSetCookie)
    fun inject(executeJavaScripts: ExecuteJavaScripts)
    fun inject(viewPresenter: AppUpdatesPresenterImpl)
}
