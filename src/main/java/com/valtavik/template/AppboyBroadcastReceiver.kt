package com.valtavik.template

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.braze.Constants
import com.valtavik.template.presentation.LandingActivity
import javax.inject.Inject

class AppboyBroadcastReceiver : BroadcastReceiver() {

    @Inject
    lateinit var casinoConfig: CasinoConfig

    /**
     * An opened push starts the landing with its deep link, or with the web app URL when it has
     * none; the landing takes the link on to the lobby. Other Braze broadcasts are ignored.
     */
    override fun onReceive(context: Context, intent: Intent) {
        // Injected here, not on construction: a manifest receiver can be built before CasinoApp
        // has built the graph.
        CasinoApp.appComponent.inject(this)
        if (intent.action == Constants.BRAZE_PUSH_INTENT_NOTIFICATION_OPENED) {
            val deepLink = intent.getStringExtra(Constants.BRAZE_PUSH_DEEP_LINK_KEY)
            val url = if (deepLink.isNullOrEmpty()) casinoConfig.webAppUrl else deepLink
            val landingIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url), context, LandingActivity::class.java)
            landingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(landingIntent)
        }
    }
}
