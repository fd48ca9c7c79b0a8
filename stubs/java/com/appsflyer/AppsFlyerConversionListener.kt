// Stand-in for AppsFlyer's com.appsflyer.AppsFlyerConversionListener (af-android-sdk), which cannot
// run under Robolectric here. Only the four callbacks that AFListener implements.
package com.appsflyer

interface AppsFlyerConversionListener {
    fun onConversionDataSuccess(data: MutableMap<String, Any>?)

    fun onConversionDataFail(error: String?)

    fun onAppOpenAttribution(data: MutableMap<String, String>?)

    fun onAttributionFailure(error: String?)
}
