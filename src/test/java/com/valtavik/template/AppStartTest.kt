/*
 * Boots the real application under Robolectric and checks three startup facts: it registers itself
 * as CasinoApp.app, its dependency graph supplies AnalyticsProvider.Multi, and the manifest's
 * launch intent points at LandingActivity.
 */
package com.valtavik.template

import com.valtavik.template.analytics.providers.AnalyticsProvider
import com.valtavik.template.presentation.LandingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun casinoAppBuildsTheGraphAndTheLauncherIsTheLanding() {
        val app = RuntimeEnvironment.getApplication() as CasinoApp
        assertSame(app, CasinoApp.app)
        // The graph injected the app itself, with the provider that fans out to every service.
        assertEquals(AnalyticsProvider.Multi, app.analyticsDataProvider.analyticsProvider())
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(LandingActivity::class.java.name, launch.component!!.className)
    }
}
